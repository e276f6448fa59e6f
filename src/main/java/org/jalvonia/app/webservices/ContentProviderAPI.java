/*
 * Retrofit interface for bulk reads of reference data, one GET per table, each delivering a list
 * of rows to its callback asynchronously. All but getTableTracking send an updateTime string as a
 * query parameter; Retrofit leaves out a query parameter whose value is null. The methods take a
 * plain Callback, so BaseCallback's indicator and error handling run only when the caller passes a
 * BaseCallback or a subclass of it.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.AccessoryLink;
import org.jalvonia.app.models.dao.Category;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.models.dao.EditionGroupLink;
import org.jalvonia.app.models.dao.EditionImage;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.EditionOptionValue;
import org.jalvonia.app.models.dao.EditionTagLink;
import org.jalvonia.app.models.dao.Model;
import org.jalvonia.app.models.dao.ModelCategoryLink;
import org.jalvonia.app.models.dao.ModelOption;
import org.jalvonia.app.models.dao.ModelSpecItem;
import org.jalvonia.app.models.dao.ModelType;
import org.jalvonia.app.models.dao.Notification;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.models.dao.Role;
import org.jalvonia.app.models.dao.SpecGroup;
import org.jalvonia.app.models.dao.SpecItem;
import org.jalvonia.app.models.dao.SpecTemplate;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffRoleLink;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.dao.TableTracking;
import org.jalvonia.app.models.dao.Tag;
import org.jalvonia.app.models.dao.TariffPriceDetailLink;
import org.jalvonia.app.models.dao.WarrantyPolicy;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ContentProviderAPI {

    /**
     * StaffAdapter renders Staff together with StaffRoleLink and Role objects, the types this call
     * and the next two return.
     */
    @GET("/station/api/ContentProvider/GetStaff")
    void getStaffs(@Query("updateTime") String updateTime,
                   Callback<List<Staff>> callback);

    /**
     * Each link pairs a staff member with a role; StaffAdapter joins the linked role names into
     * one line of text.
     */
    @GET("/station/api/ContentProvider/GetStaffRoleLinks")
    void getStaffRoleLinks(@Query("updateTime") String updateTime,
                           Callback<List<StaffRoleLink>> callback);

    @GET("/station/api/ContentProvider/GetRoles")
    void getRoles(@Query("updateTime") String updateTime,
                  Callback<List<Role>> callback);

    /**
     * Model types, models and model options come from three separate calls, each returning its own
     * row type.
     */
    @GET("/station/api/ContentProvider/GetModelTypes")
    void getModelTypes(@Query("updateTime") String updateTime,
                       Callback<List<ModelType>> callback);

    @GET("/station/api/ContentProvider/GetModels")
    void getModels(@Query("updateTime") String updateTime,
                   Callback<List<Model>> callback);

    @GET("/station/api/ContentProvider/GetModelOptions")
    void getModelOptions(@Query("updateTime") String updateTime,
                         Callback<List<ModelOption>> callback);

    /**
     * Edition data is split across details, option values, editions, images, tag links and items,
     * with one call each.
     */
    @GET("/station/api/ContentProvider/GetEditionDetails")
    void getEditionDetails(@Query("updateTime") String updateTime,
                           Callback<List<EditionDetail>> callback);

    @GET("/station/api/ContentProvider/GetEditionOptionValues")
    void getEditionOptionValues(@Query("updateTime") String updateTime,
                                Callback<List<EditionOptionValue>> callback);

    @GET("/station/api/ContentProvider/GetEditions")
    void getEditions(@Query("updateTime") String updateTime,
                     Callback<List<Edition>> callback);

    @GET("/station/api/ContentProvider/GetEditionImages")
    void getEditionImages(@Query("updateTime") String updateTime,
                          Callback<List<EditionImage>> callback);

    @GET("/station/api/ContentProvider/GetEditionTagLinks")
    void getEditionTagLinks(@Query("updateTime") String updateTime,
                            Callback<List<EditionTagLink>> callback);

    @GET("/station/api/ContentProvider/GetEditionItems")
    void getEditionItems(@Query("updateTime") String updateTime,
                         Callback<List<EditionItem>> callback);

    /**
     * Spec rows come from model spec items, spec groups and spec items, with spec templates
     * fetched by the last method.
     */
    @GET("/station/api/ContentProvider/GetModelSpecItems")
    void getModelSpecItems(@Query("updateTime") String updateTime,
                           Callback<List<ModelSpecItem>> callback);

    @GET("/station/api/ContentProvider/GetSpecGroups")
    void getSpecGroups(@Query("updateTime") String updateTime,
                       Callback<List<SpecGroup>> callback);

    @GET("/station/api/ContentProvider/GetSpecItems")
    void getSpecItems(@Query("updateTime") String updateTime,
                      Callback<List<SpecItem>> callback);

    /**
     * Customer rows in bulk; CustomerAPI has the single-record reads and writes.
     */
    @GET("/station/api/ContentProvider/GetCustomers")
    void getCustomers(@Query("updateTime") String updateTime,
                      Callback<List<Customer>> callback);

    /**
     * Link tables such as this one and accessory links are fetched separately from the rows they
     * join.
     */
    @GET("/station/api/ContentProvider/GetModelCategoryLinks")
    void getModelCategoryLinks(@Query("updateTime") String updateTime,
                               Callback<List<ModelCategoryLink>> callback);

    @GET("/station/api/ContentProvider/GetAccessoryLinks")
    void getAccessoryLinks(@Query("updateTime") String updateTime,
                           Callback<List<AccessoryLink>> callback);

    @GET("/station/api/ContentProvider/GetSuppliers")
    void getSuppliers(@Query("updateTime") String updateTime,
                      Callback<List<Supplier>> callback);

    /**
     * Edition groups are only read here; EditionGroupAPI does inserts, updates and deletes.
     */
    @GET("/station/api/ContentProvider/GetEditionGroups")
    void getEditionGroups(@Query("updateTime") String updateTime,
                          Callback<List<EditionGroup>> callback);

    @GET("/station/api/ContentProvider/GetEditionGroupLinks")
    void getEditionGroupLinks(@Query("updateTime") String updateTime,
                              Callback<List<EditionGroupLink>> callback);

    /**
     * Shares its last path segment with NotificationAPI.getNotifications, but lives under
     * ContentProvider and sends updateTime.
     */
    @GET("/station/api/ContentProvider/GetNotifications")
    void getNotifications(@Query("updateTime") String updateTime,
                          Callback<List<Notification>> callback);

    /**
     * The only method without updateTime, so every call sends the same request with no query
     * string.
     */
    @GET("/station/api/ContentProvider/GetTableTracking")
    void getTableTracking(Callback<List<TableTracking>> callback);

    /**
     * Price details, discounts and tariff links come from three calls; EditionAPI.updatePrices
     * also returns PriceDetail lists.
     */
    @GET("/station/api/ContentProvider/GetPriceDetails")
    void getPriceDetails(@Query("updateTime") String updateTime,
                         Callback<List<PriceDetail>> callback);

    @GET("/station/api/ContentProvider/GetPriceDiscounts")
    void getPriceDiscounts(@Query("updateTime") String updateTime,
                           Callback<List<PriceDiscount>> callback);

    @GET("/station/api/ContentProvider/GetTariffPriceDetailLinks")
    void getTariffPriceDetailLinks(@Query("updateTime") String updateTime,
                                   Callback<List<TariffPriceDetailLink>> callback);

    /**
     * Tag rows; the links from editions to tags come from getEditionTagLinks.
     */
    @GET("/station/api/ContentProvider/GetTags")
    void getTags(@Query("updateTime") String updateTime,
                 Callback<List<Tag>> callback);

    @GET("/station/api/ContentProvider/GetWarrantyPolicies")
    void getWarrantyPolicies(@Query("updateTime") String updateTime,
                             Callback<List<WarrantyPolicy>> callback);

    /**
     * Category rows in bulk; CategoryAPI handles single-category lookups and edits.
     */
    @GET("/station/api/ContentProvider/GetCategories")
    void getCategories(@Query("updateTime") String updateTime,
                       Callback<List<Category>> callback);

    /**
     * Spec templates, like every table except table tracking, take updateTime.
     */
    @GET("/station/api/ContentProvider/GetSpecTemplates")
    void getSpecTemplates(@Query("updateTime") String updateTime,
                          Callback<List<SpecTemplate>> callback);
}
