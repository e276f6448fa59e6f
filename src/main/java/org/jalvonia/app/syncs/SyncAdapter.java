package org.jalvonia.app.syncs;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.BriefUser;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.Category;
import org.jalvonia.app.models.dao.ConfigurationInformation;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.DraftEditionImage;
import org.jalvonia.app.models.dao.EasyTariff;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.EditionWithAccessoryLinks;
import org.jalvonia.app.models.dao.EditionWithRelatedInfo;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.ImportSheetDetail;
import org.jalvonia.app.models.dao.ImportSheetItem;
import org.jalvonia.app.models.dao.ImportSheetReturnValue;
import org.jalvonia.app.models.dao.Model;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.dao.OrderDetail;
import org.jalvonia.app.models.dao.OrderLineDetail;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.models.dao.Product;
import org.jalvonia.app.models.dao.ProductResult;
import org.jalvonia.app.models.dao.ProductUpdateResult;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.models.dao.ShopDetail;
import org.jalvonia.app.models.dao.ShopWithUser;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffInShop;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.dao.TableTracking;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.dao.UserInfo;
import org.jalvonia.app.models.dao.UserShopLink;
import org.jalvonia.app.models.dao.UserWithRoles;
import org.jalvonia.app.models.dao.WarrantyPolicy;
import org.jalvonia.app.models.support.DeactivateStaffRequest;
import org.jalvonia.app.models.support.EmailWrapper;
import org.jalvonia.app.models.support.LODRequest;
import org.jalvonia.app.models.support.LoginInfo;
import org.jalvonia.app.models.support.MarketOrder;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.models.support.ProductPrice;
import org.jalvonia.app.models.support.SearchImportQuery;
import org.jalvonia.app.models.support.Week;
import org.jalvonia.app.provider.contract.AccessoryLinkContract;
import org.jalvonia.app.provider.contract.BusinessAreaContract;
import org.jalvonia.app.provider.contract.CategoryContract;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.EditionGroupContract;
import org.jalvonia.app.provider.contract.EditionGroupLinkContract;
import org.jalvonia.app.provider.contract.EditionImageContract;
import org.jalvonia.app.provider.contract.EditionItemContract;
import org.jalvonia.app.provider.contract.EditionOptionValueContract;
import org.jalvonia.app.provider.contract.EditionTagLinkContract;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.provider.contract.ImportSheetItemContract;
import org.jalvonia.app.provider.contract.ModelCategoryLinkContract;
import org.jalvonia.app.provider.contract.ModelContract;
import org.jalvonia.app.provider.contract.ModelOptionContract;
import org.jalvonia.app.provider.contract.ModelSpecItemContract;
import org.jalvonia.app.provider.contract.ModelTypeContract;
import org.jalvonia.app.provider.contract.NotificationContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.provider.contract.OrderLineContract;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.provider.contract.PriceDiscountContract;
import org.jalvonia.app.provider.contract.RoleContract;
import org.jalvonia.app.provider.contract.ShopContract;
import org.jalvonia.app.provider.contract.SpecGroupContract;
import org.jalvonia.app.provider.contract.SpecItemContract;
import org.jalvonia.app.provider.contract.SpecTemplateContract;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.provider.contract.StaffRoleLinkContract;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.provider.contract.TableTrackingContract;
import org.jalvonia.app.provider.contract.TagContract;
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.provider.contract.UserShopLinkContract;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;
import org.jalvonia.app.provider.support.IContentValuesSupport;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.webservices.BaseCallback;
import org.jalvonia.app.webservices.BillingAPI;
import org.jalvonia.app.webservices.CSVImportAPI;
import org.jalvonia.app.webservices.CategoryAPI;
import org.jalvonia.app.webservices.CustomerAPI;
import org.jalvonia.app.webservices.EditionAPI;
import org.jalvonia.app.webservices.EditionGroupAPI;
import org.jalvonia.app.webservices.ExportAPI;
import org.jalvonia.app.webservices.ImportAPI;
import org.jalvonia.app.webservices.ModelAPI;
import org.jalvonia.app.webservices.NgoAPI;
import org.jalvonia.app.webservices.OrderAPI;
import org.jalvonia.app.webservices.PriceDiscountAPI;
import org.jalvonia.app.webservices.ServiceHub;
import org.jalvonia.app.webservices.ShopAPI;
import org.jalvonia.app.webservices.StaffAPI;
import org.jalvonia.app.webservices.SupplierAPI;
import org.jalvonia.app.webservices.TariffAPI;
import org.jalvonia.app.webservices.UserAPI;
import org.jalvonia.app.webservices.WarrantyPolicyAPI;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    ContentResolver mContentResolver;

    public SyncAdapter(Context context) {
        super(context, true);

        mContentResolver = context.getContentResolver();
    }

    /**
     * Handles one sync run, routed by its extras. A "syncRequest" JSON takes precedence, then
     * "tableName", then "taskId" together with its "requestObject" JSON. When none is present,
     * local table tracking is compared with the server's. All work is started through Retrofit
     * callbacks, so this method returns before any result arrives, and syncResult is never filled.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // Both a missing and an empty "syncRequest" fall through to the next branch.
        String syncRequest = extras.getString("syncRequest", "");
        if (TextUtils.isEmpty(syncRequest)) {
            // -1 is the "no task" marker. A taskId of -1 without a table name triggers the full
            // tracking comparison.
            int taskId = extras.getInt("taskId", -1);
            String tableName = extras.getString("tableName", "");
            if (TextUtils.isEmpty(tableName)) {
                if (taskId == -1) {
                    // On failure nothing is synced and no retry is scheduled here. A null list is
                    // also skipped.
                    ServiceHub.getInstance().getContentProviderAPI().getTableTracking(new Callback<List<TableTracking>>() {
                        @Override
                        public void success(List<TableTracking> tableTrackingList, Response response) {
                            if (tableTrackingList != null) {
                                checkTableTracking(tableTrackingList);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                        }
                    });
                } else {
                    // The JSON type of requestObject depends on the task. Each case is the only
                    // place that parses its own payload, so sender and case must agree on both the
                    // id and the type.
                    String requestObject = extras.getString("requestObject", "");
                    // Unknown ids reach default and do nothing. Nearby ids share an API, for
                    // example 769 to 771 all use SupplierAPI.
                    switch (taskId) {
                        case 1: {
                            LoginInfo loginInfo = Utils.fromJson(requestObject, LoginInfo.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            // The indicator is shown before the call. Each success override calls
                            // super first, so BaseCallback's shared handling runs before the event
                            // is posted or local rows change.
                            EventBusUtils.showActivityIndicator();
                            userAPI.login(loginInfo, new BaseCallback<UserInfo>() {
                                @Override
                                public void success(UserInfo userInfo, Response response) {
                                    super.success(userInfo, response);
                                    // A null UserInfo is reported as a failed login, with the null
                                    // object passed along.
                                    EventBusUtils.post(new Events.LoginFinishedEvent(userInfo != null, userInfo));
                                }
                            });
                            break;
                        }
                        case 2: {
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.logout(new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean aBoolean, Response response) {
                                    super.success(aBoolean, response);
                                    EventBusUtils.post(new Events.LogoutFinished());
                                }
                            });
                            break;
                        }
                        case 3: {
                            UserWithRoles userWithRoles = Utils.fromJson(requestObject, UserWithRoles.class);
                            StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
                            EventBusUtils.showActivityIndicator();

                            // The local path is read before the fields are cleared, because it is
                            // needed for encoding.
                            String imagePath = userWithRoles.getImagePath();
                            // The staff id is taken from the request, not the response. The
                            // callback uses it to replace that staff member's role links.
                            final long staffId = userWithRoles.getStaffId();
                            if (imagePath != null) {
                                // The URL and path are cleared so that only the inline base64
                                // image and its extension describe the new picture.
                                userWithRoles.setImageUrl(null);
                                userWithRoles.setImagePath(null);
                                userWithRoles.setImageBase64(ImageUtils.encodeImageToBase64(imagePath));
                                userWithRoles.setImageExt(Utils.getFileExtension(imagePath));
                            }

                            staffAPI.update(userWithRoles, new BaseCallback<UserWithRoles>() {

                                @Override
                                public void success(UserWithRoles result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.UpdateStaffFinishedEvent(result != null));
                                    // On success the user row is upserted and the role links of
                                    // this staff member are replaced. Then the whole Staff table
                                    // is refetched, which clears and rebuilds it.
                                    if (result != null) {
                                        insertOrUpdateUser(result.getUser());
                                        replaceStaffRoleLinks(staffId, result.getStaffRoleLinks());
                                        syncStaffInShops();
                                    }
                                }
                            });
                            break;
                        }
                        case 5: {
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            // The raw callback ignores the result here. Only BaseCallback's own
                            // handling runs.
                            userAPI.checkAccessTokenStatus(new BaseCallback() {
                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                }
                            });
                            break;
                        }
                        case 6: {
                            UserInfo userInfo = Utils.fromJson(requestObject, UserWithRoles.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();

                            // The image is inlined as base64 with its extension. The path itself
                            // is left set on this request.
                            String imagePath = userInfo.getImagePath();
                            if (imagePath != null) {
                                userInfo.setImageBase64(ImageUtils.encodeImageToBase64(imagePath));
                                userInfo.setImageExt(Utils.getFileExtension(imagePath));
                            }

                            userAPI.updateSelf(userInfo, new BaseCallback<UserInfo>() {
                                @Override
                                public void success(UserInfo userInfo, Response response) {
                                    super.success(userInfo, response);

                                    // A null response counts as failure, and the user row is
                                    // upserted only on success.
                                    EventBusUtils.post(new Events.UpdateUserFinishedEvent(userInfo != null));
                                    if (userInfo != null) {
                                        insertOrUpdateUser(userInfo.getUser());
                                    }
                                }

                                // Failure also posts the finished event, so listeners get an
                                // answer on both outcomes.
                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);

                                    EventBusUtils.post(new Events.UpdateUserFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 7: {
                            // requestObject is a bare JSON number here. Long.TYPE yields a
                            // primitive long that the callback can capture.
                            final long staffId = Utils.fromJson(requestObject, Long.TYPE);
                            ServiceHub.getInstance().getStaffAPI().delete(staffId, new BaseCallback<Boolean>() {

                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.DeleteStaffFinishedEvent(result));
                                    // Only the local Staff row is removed. The user row and role
                                    // links are kept.
                                    if (result) {
                                        deleteStaff(staffId);
                                    }
                                }
                            });
                            break;
                        }
                        case 8: {
                            UserWithRoles userWithRoles = Utils.fromJson(requestObject, UserWithRoles.class);
                            StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
                            EventBusUtils.showActivityIndicator();

                            String imagePath = userWithRoles.getImagePath();
                            if (imagePath != null) {
                                userWithRoles.setImageUrl(null);
                                userWithRoles.setImagePath(null);
                                userWithRoles.setImageBase64(ImageUtils.encodeImageToBase64(imagePath));
                                userWithRoles.setImageExt(Utils.getFileExtension(imagePath));
                            }
                            staffAPI.register(userWithRoles, new BaseCallback<UserWithRoles>() {

                                @Override
                                public void success(UserWithRoles userWithRoles, Response response) {
                                    super.success(userWithRoles, response);
                                    EventBusUtils.post(new Events.CreateStaffFinishedEvent(userWithRoles != null));
                                    if (userWithRoles != null) {
                                        // The user row is inserted first, because the Staff row
                                        // points at it through the user id.
                                        mContentResolver.insert(UserContract.CONTENT_URI, userWithRoles.getUser().getContentValues());

                                        // With no staff id from the server, the Staff row is
                                        // skipped and the user row stays on its own.
                                        if (userWithRoles.getStaffId() == null) return;
                                        // The new Staff row starts as not deactivated, and its
                                        // created date is taken from the user.
                                        mContentResolver.insert(
                                                StaffContract.CONTENT_URI,
                                                new Staff(userWithRoles.getStaffId(), userWithRoles.getUser().getCreatedDate(), false, userWithRoles.getUser().getUserId()).getContentValues());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    // A failure reports false so the create screen always gets a
                                    // result.
                                    EventBusUtils.post(new Events.CreateStaffFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 9: {
                            NestedTypes.ChangePasswordQuery changePasswordQuery = Utils.fromJson(requestObject, NestedTypes.ChangePasswordQuery.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.changePassword(changePasswordQuery, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.ChangePasswordFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 10:
                            // Only connection statuses are written, each one to the existing user
                            // row with the same userId. A null list writes nothing.
                            ServiceHub.getInstance().getStaffAPI().getAllStaffWithConnectionStatus(new BaseCallback<List<User>>() {
                                @Override
                                public void success(List<User> users, Response response) {
                                    super.success(users, response);
                                    if (users != null) {
                                        updateConnectionStatuses(users);
                                    }
                                }
                            });
                            break;
                        case 11: {
                            DeactivateStaffRequest deactivateStaffRequest = Utils.fromJson(requestObject, DeactivateStaffRequest.class);
                            StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
                            EventBusUtils.showActivityIndicator();
                            // The ids are read before the request, because the callback applies
                            // the flag to exactly these rows.
                            final List<Long> staffIds = deactivateStaffRequest.staffIds;
                            staffAPI.setDeactivated(deactivateStaffRequest, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.SetDeactivatedStaffFinishedEvent(result));

                                    if (result) {
                                        ContentValues contentValues = new ContentValues();
                                        // Every listed staff row gets deactivated set to true.
                                        // Rows not in the list keep their value.
                                        contentValues.put("deactivated", true);
                                        updateByIds(StaffContract.CONTENT_URI, contentValues, staffIds);
                                    }
                                }
                            });
                            break;
                        }
                        case 12: {
                            EmailWrapper resetPasswordQuery = Utils.fromJson(requestObject, EmailWrapper.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();

                            EventBusUtils.showActivityIndicator();
                            userAPI.resetPassword(resetPasswordQuery, new BaseCallback<String>() {
                                @Override
                                public void success(String result, Response response) {
                                    super.success(result, response);
                                    // Success means a non-null string came back. The string itself
                                    // is not passed on.
                                    EventBusUtils.post(new Events.ResetPasswordFinishedEvent(result != null));
                                }
                            });
                            break;
                        }
                        case 2564: {
                            // requestObject holds a JSON string, so the email arrives already
                            // unquoted.
                            String email = Utils.fromJson(requestObject, String.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            userAPI.checkIfEmailExist(email, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.CheckIfEmailExistFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 2563: {
                            StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
                            EventBusUtils.showActivityIndicator();
                            staffAPI.getMyRolesAndShopConfiguration(new BaseCallback() {

                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                }
                            });
                            break;
                        }
                        case 2562: {
                            NestedTypes.InviteToken inviteToken = Utils.fromJson(requestObject, NestedTypes.InviteToken.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.loginByInviteToken(inviteToken, new BaseCallback<UserInfo>() {

                                @Override
                                public void success(final UserInfo result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.LoginByInviteTokenFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 2561: {
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            userAPI.getShopList(new BaseCallback<List<ShopWithUser>>() {

                                @Override
                                public void success(List<ShopWithUser> result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.GetShopListFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 259: {
                            EditionWithRelatedInfo editionWithRelatedInfo = Utils.fromJson(requestObject, EditionWithRelatedInfo.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();

                            EventBusUtils.showActivityIndicator();

                            // convert edition image to base64
                            editionWithRelatedInfo.serializeImages(getContext());

                            editionAPI.insertEditionWithDetail(editionWithRelatedInfo, new BaseCallback() {
                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                }
                            });
                            break;
                        }
                        case 258: {
                            EditionWithRelatedInfo editionWithRelatedInfo = Utils.fromJson(requestObject, EditionWithRelatedInfo.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();

                            EventBusUtils.showActivityIndicator();

                            // convert edition image to base64
                            editionWithRelatedInfo.serializeImages(getContext());
                            editionAPI.updateEditionWithDetail(editionWithRelatedInfo, new BaseCallback<Edition>() {
                                @Override
                                public void success(Edition result, Response response) {
                                    super.success(result, response);

                                    EventBusUtils.post(new Events.UpdateEditionFinishedEvent(result));

                                    // The local edition row is matched by its editionId column and
                                    // overwritten with the server's version.
                                    if (result != null) {
                                        mContentResolver.update(EditionContract.CONTENT_URI, result.getContentValues(),
                                                "editionId=?", new String[]{String.valueOf(result.getEditionId())});
                                    }
                                }
                            });
                            break;
                        }
                        case 260: {
                            final Long editionId = Utils.fromJson(requestObject, Long.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            editionAPI.deleteEdition(editionId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.DeleteEditionFinishedEvent(result));

                                    if (result) {
                                        // The row is removed through the edition's item URI.
                                        deleteById(EditionContract.CONTENT_URI, editionId);
                                    }
                                }
                            });
                            break;
                        }
                        case 261: {
                            NestedTypes.GetEditionItemQuery getEditionItemQuery = Utils.fromJson(requestObject, NestedTypes.GetEditionItemQuery.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            // Both the edition id and the serial come from the parsed query
                            // object. The item found is only posted, not stored.
                            editionAPI.getEditionItemBySerial(getEditionItemQuery.editionId, getEditionItemQuery.serial, new BaseCallback<EditionItem>() {
                                @Override
                                public void success(EditionItem result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.GetEditionItemBySerialFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 262: {
                            final NestedTypes.EditionAndImageId editionAndImageId = Utils.fromJson(requestObject, NestedTypes.EditionAndImageId.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            editionAPI.setEditionImageAsPrimary(editionAndImageId.editionImageId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    // The local row is updated before the event is posted, so
                                    // listeners reading the edition see the new primary image.
                                    if (result) {
                                        setPrimaryImage(editionAndImageId.editionId, editionAndImageId.editionImageId);
                                    }
                                    EventBusUtils.post(new Events.SetEditionImageAsPrimaryFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 1797: {
                            Long editionId = Utils.fromJson(requestObject, Long.TYPE);
                            ServiceHub.getInstance().getEditionAPI().getEditionItemInventoryOfEdition(editionId, new BaseCallback<List<EditionItem>>() {

                                @Override
                                public void success(List<EditionItem> result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.GetEditionItemInventoryOfEditionFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 1796: {
                            // An empty query object is sent, and requestObject is not read in this
                            // case.
                            NestedTypes.SearchEditionInventoryQuery request = new NestedTypes.SearchEditionInventoryQuery();
                            ServiceHub.getInstance().getEditionAPI().searchEditionInventory(request, new BaseCallback<List<EditionItem>>() {

                                @Override
                                public void success(List<EditionItem> result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.SearchEditionInventoryFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 769: {
                            Supplier supplier = Utils.fromJson(requestObject, Supplier.class);
                            SupplierAPI supplierAPI = ServiceHub.getInstance().getSupplierAPI();

                            EventBusUtils.showActivityIndicator();
                            supplierAPI.insert(supplier, new BaseCallback<Supplier>() {

                                @Override
                                public void success(Supplier result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.CreateSupplierFinishedEvent(result));
                                    // Only a non-null server result is inserted, and it carries
                                    // the server's id.
                                    if (result != null) {
                                        mContentResolver.insert(SupplierContract.CONTENT_URI, result.getContentValues());
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    // A failure posts null, which listeners must treat as a failed
                                    // insert.
                                    EventBusUtils.post(new Events.CreateSupplierFinishedEvent(null));
                                }
                            });
                            break;
                        }
                        case 770: {
                            final Supplier supplier = Utils.fromJson(requestObject, Supplier.class);
                            SupplierAPI supplierAPI = ServiceHub.getInstance().getSupplierAPI();
                            EventBusUtils.showActivityIndicator();
                            supplierAPI.update(supplier, new BaseCallback<Boolean>() {

                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.UpdateSupplierFinishedEvent(result));

                                    if (result) {
                                        // The local row is matched by supplierId and rewritten
                                        // from the request object, not from a server copy.
                                        mContentResolver.update(SupplierContract.CONTENT_URI,
                                                supplier.getContentValues(),
                                                "supplierId=?",
                                                new String[]{String.valueOf(supplier.getSupplierId())});
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.UpdateSupplierFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 771: {
                            final long supplierId = Utils.fromJson(requestObject, Long.TYPE);
                            SupplierAPI supplierAPI = ServiceHub.getInstance().getSupplierAPI();
                            EventBusUtils.showActivityIndicator();
                            supplierAPI.delete(supplierId, new BaseCallback<Boolean>() {

                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.DeleteSupplierFinishedEvent(result));

                                    if (result) {
                                        deleteById(SupplierContract.CONTENT_URI, supplierId);
                                    }
                                }
                            });
                            break;
                        }
                        case 1025: {
                            ServiceHub serviceHub = ServiceHub.getInstance();
                            // The NGO API is created lazily from the shared RestAdapter and then
                            // reused through ServiceHub.
                            if (serviceHub.ngoAPI == null) {
                                serviceHub.ngoAPI = serviceHub.restAdapter.create(NgoAPI.class);
                            }
                            NgoAPI ngoAPI = serviceHub.ngoAPI;
                            EventBusUtils.showActivityIndicator();
                            ngoAPI.getApprovedModels(new BaseCallback() {
                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                }
                            });
                            break;
                        }
                        case 3073: {
                            Category category = Utils.fromJson(requestObject, Category.class);
                            CategoryAPI categoryAPI = ServiceHub.getInstance().getCategoryAPI();
                            EventBusUtils.showActivityIndicator();
                            categoryAPI.insert(category, new BaseCallback<Category>() {
                                @Override
                                public void success(Category result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.CreateCategoryFinishedEvent(result));
                                    // A null category means failure. The event still carries it.
                                    if (result != null) mContentResolver.insert(CategoryContract.CONTENT_URI, result.getContentValues());
                                }
                            });
                            break;
                        }
                        case 3074: {
                            final Category category = Utils.fromJson(requestObject, Category.class);
                            CategoryAPI categoryAPI = ServiceHub.getInstance().getCategoryAPI();
                            EventBusUtils.showActivityIndicator();

                            categoryAPI.update(category, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.UpdateCategoryFinishedEvent(result));
                                    if (result) {
                                        // As with suppliers, the request object's values are
                                        // written locally once the server returns true.
                                        mContentResolver.update(CategoryContract.CONTENT_URI,
                                                category.getContentValues(),
                                                "categoryId=?",
                                                new String[]{String.valueOf(category.getCategoryId())});
                                    }
                                }
                            });
                            break;
                        }
                        case 3075: {
                            final Long categoryId = Utils.fromJson(requestObject, Long.TYPE);
                            CategoryAPI categoryAPI = ServiceHub.getInstance().getCategoryAPI();
                            EventBusUtils.showActivityIndicator();
                            categoryAPI.delete(categoryId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.DeleteCategoryFinishedEvent(result));
                                    if (result) {
                                        deleteById(CategoryContract.CONTENT_URI, categoryId);
                                    }
                                }
                            });
                            break;
                        }
                        case 2055: {
                            ImportSheetDetail importSheetDetail = Utils.fromJson(requestObject, ImportSheetDetail.class);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
                            EventBusUtils.showActivityIndicator();
                            importAPI.createImportSheetWithItems(importSheetDetail, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.CreateImportSheetFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 2056: {
                            ImportSheetDetail importSheetDetail = Utils.fromJson(requestObject, ImportSheetDetail.class);
                            // The request goes through updateImportSheet, which also removes the
                            // local draft items involved.
                            updateImportSheet(importSheetDetail);
                            break;
                        }
                        case 2052: {
                            long importSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            // The true flag selects the week-view finished event.
                            syncImportSheetDetail(importSheetId, true);
                            break;
                        }
                        case 2054: {
                            long importSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            // The false flag selects the search-view finished event.
                            syncImportSheetDetail(importSheetId, false);
                            break;
                        }
                        case 2057: {
                            final Long id = Utils.fromJson(requestObject, Long.TYPE);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
                            EventBusUtils.showActivityIndicator();

                            importAPI.deleteImportSheet(id, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.DeleteImportSheetFinishedEvent(result));
                                    if (result) {
                                        deleteById(ImportSheetContract.CONTENT_URI, id);
                                    }
                                }
                            });
                            break;
                        }
                        case 2051: {
                            NestedTypes.WeekAndStaff weekAndStaff = Utils.fromJson(requestObject, NestedTypes.WeekAndStaff.class);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();

                            SearchImportQuery searchImportQuery = new SearchImportQuery();
                            // The week is kept for the event, so listeners can tell which week the
                            // result belongs to.
                            final Week week = weekAndStaff.mWeek;
                            Long staffId = weekAndStaff.mStaffId;
                            searchImportQuery.dateRange = Utils.getWeekRange(week.mKey1, week.mKey2);
                            // A null staff id adds no staff filter, so sheets of every staff
                            // member in the range are requested.
                            if (staffId != null) searchImportQuery.importStaffId.add(staffId);

                            importAPI.searchImportSheets(searchImportQuery, new BaseCallback<List<ImportSheet>>() {
                                @Override
                                public void success(List<ImportSheet> result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.GetAllImportSheetOfWeekFinishedEvent(week, result != null, result));
                                    if (result != null) {
                                        // Each sheet is inserted one by one. Whether an existing
                                        // row is replaced depends on the provider.
                                        for (ImportSheet importSheet : result) {
                                            mContentResolver.insert(
                                                    ImportSheetContract.CONTENT_URI,
                                                    importSheet.getContentValues());
                                        }
                                    }
                                }
                            });
                            break;
                        }
                        case 2053: {
                            SearchImportQuery searchImportQuery = Utils.fromJson(requestObject, SearchImportQuery.class);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
                            EventBusUtils.showActivityIndicator();

                            importAPI.searchImportSheets(searchImportQuery, new BaseCallback<List<ImportSheet>>() {

                                @Override
                                public void success(List<ImportSheet> result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.GetAllImportSheetOfSearchResultFinishedEvent(result != null, result));
                                    if (result != null) {
                                        for (ImportSheet importSheet : result) {
                                            mContentResolver.insert(ImportSheetContract.CONTENT_URI, importSheet.getContentValues());
                                        }
                                    }
                                }
                            });
                            break;
                        }
                        case 2305: {
                            Cart cart = Utils.fromJson(requestObject, Cart.class);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.createOrderWithOrderLines(cart, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);

                                    EventBusUtils.post(new Events.CreateOrderWithOrderLinesFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 2313: {
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.cancelOrder(orderId, new BaseCallback<Boolean>() {

                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);

                                    EventBusUtils.post(new Events.CancelOrdenFinishedEvent(result));

                                    if (result) {
                                        // delete from local database
                                        deleteById(OrderContract.CONTENT_URI, orderId);

                                        // The order lines are deleted by orderId after the order
                                        // row itself, so no local lines of a cancelled order
                                        // remain.
                                        mContentResolver.delete(
                                                OrderLineContract.CONTENT_URI,
                                                "orderId=?",
                                                new String[]{orderId + ""});
                                    }
                                }
                            });
                            break;
                        }
                        case 2307:
                            ServiceHub.getInstance().getOrderAPI().findPendingOrdersForCashier(new BaseCallback<List<Order>>() {
                                @Override
                                public void success(List<Order> result, Response response) {
                                    super.success(result, response);
                                    if (result != null) {
                                        // The cashier list replaces all local orders with status
                                        // "New". Orders with other statuses stay. The event is
                                        // posted even when the list is null.
                                        deleteNewOrders();
                                        for (Order order : result) {
                                            mContentResolver.insert(OrderContract.CONTENT_URI, order.getContentValues());
                                        }
                                        fetchMissingCustomers(result);
                                    }

                                    EventBusUtils.post(new Events.FindPendingOrdersForCashierFinishedEvent(result));
                                }
                            });
                            break;
                        case 2309:
                            ServiceHub.getInstance().getOrderAPI().findPendingOrdersForStoreKeeper(new BaseCallback<List<Order>>() {
                                @Override
                                public void success(List<Order> orders, Response response) {
                                    super.success(orders, response);
                                    if (orders != null) {
                                        // The storekeeper list replaces all local orders with
                                        // status "Paid". These include rows that case 2314 marked
                                        // Paid locally.
                                        deletePaidOrders();
                                        for (Order order : orders) {
                                            mContentResolver.insert(OrderContract.CONTENT_URI, order.getContentValues());
                                        }
                                        fetchMissingCustomers(orders);
                                    }

                                    EventBusUtils.post(new Events.FindPendingOrdersForStoreKeeperFinishedEvent(orders));
                                }
                            });
                            break;
                        case 2315: {
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            ExportAPI exportSheetAPI = ServiceHub.getInstance().getExportAPI();
                            EventBusUtils.showActivityIndicator();

                            exportSheetAPI.createExportSheetForOrder(orderId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.CreateExportSheetForOrderFinishedEvent(result));
                                    if (result) {
                                        // Once an export sheet exists for the order, the order row
                                        // is dropped locally.
                                        deleteById(OrderContract.CONTENT_URI, orderId);
                                    }
                                }
                            });
                            break;
                        }
                        case 2312: {
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.setDelivered(orderId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean aBoolean, Response response) {
                                    super.success(aBoolean, response);
                                    EventBusUtils.post(new Events.SetDeliveredFinishedEvent(aBoolean));
                                    if (aBoolean) {
                                        // A delivered order is removed from the local table, while
                                        // its lines stay.
                                        deleteById(OrderContract.CONTENT_URI, orderId);
                                    }
                                }
                            });
                            break;
                        }
                        case 2314: {
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.setPaid(orderId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean aBoolean, Response response) {
                                    super.success(aBoolean, response);
                                    EventBusUtils.post(new Events.SetPaidFinishedEvent(aBoolean));
                                    if (aBoolean) {
                                        // A paid order is kept and only re-marked as "Paid". It
                                        // disappears on the next storekeeper fetch, which deletes
                                        // Paid rows first.
                                        updateOrderStatus(orderId, "Paid");
                                    }
                                }
                            });
                            break;
                        }
                        case 2306: {
                            LODRequest findRelatedOrdersForSalesmanLODRequest = Utils.fromJson(requestObject, LODRequest.class);
                            ServiceHub.getInstance().getOrderAPI().findRelatedOrdersForSalesmanLOD(
                                    findRelatedOrdersForSalesmanLODRequest,
                                    new BaseCallback() {
                                        @Override
                                        public void success(Object orderLODReturnValue, Response response) {
                                            super.success(orderLODReturnValue, response);
                                        }
                                    });
                            break;
                        }
                        case 2317: {
                            LODRequest findRelatedOrdersForCashierLODRequest = Utils.fromJson(requestObject, LODRequest.class);
                            ServiceHub.getInstance().getOrderAPI().findRelatedOrdersForCashierLOD(
                                    findRelatedOrdersForCashierLODRequest,
                                    new BaseCallback() {
                                        @Override
                                        public void success(Object orderLODReturnValue, Response response) {
                                            super.success(orderLODReturnValue, response);
                                        }
                                    });
                            break;
                        }
                        case 2311: {
                            Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            syncOrderDetail(orderId);
                            break;
                        }
                        case 513: {
                            final Customer customer = Utils.fromJson(requestObject, Customer.class);
                            CustomerAPI customerAPI = ServiceHub.getInstance().getCustomerAPI();
                            EventBusUtils.showActivityIndicator();
                            customerAPI.insertOrUpdate(customer, new BaseCallback<Customer>() {
                                @Override
                                public void success(Customer result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.InsertOrUpdateCustomerFinishedEvent(result));
                                    if (result != null) {
                                        // A negative id in the request marks a customer not yet on
                                        // the server. The server copy is inserted as a new row.
                                        // Otherwise the row with the request's id is overwritten
                                        // with the server copy.
                                        if (customer.getCustomerId() < 0) {  // insert
                                            mContentResolver.insert(CustomerContract.CONTENT_URI, result.getContentValues());
                                        } else { // update
                                            mContentResolver.update(CustomerContract.CONTENT_URI, result.getContentValues(), "customerId=?", new String[]{customer.getCustomerId() + ""});
                                        }
                                    }
                                }
                            });
                            break;
                        }
                        case 2316: {
                            Long exportSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            ExportAPI exportSheetAPI = ServiceHub.getInstance().getExportAPI();
                            EventBusUtils.showActivityIndicator();

                            exportSheetAPI.getExportSheetPdf(exportSheetId, new BaseCallback<String>() {
                                @Override
                                public void success(String result, Response response) {
                                    super.success(result, response);
                                    // Success means a non-null string came back. The string is
                                    // passed to listeners as it is.
                                    EventBusUtils.post(new Events.GetExportSheetPdfFinishedEvent(result != null, result));
                                }
                            });
                            break;
                        }
                        case 2318: {
                            long exportSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            ExportAPI exportSheetAPI = ServiceHub.getInstance().getExportAPI();
                            EventBusUtils.showActivityIndicator();

                            exportSheetAPI.sendExportSheetViaEmail(exportSheetId, new BaseCallback<Boolean>() {

                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.SendExportSheetViaEmailFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 2310: {
                            LODRequest searchExportSheetLODRequest = Utils.fromJson(requestObject, LODRequest.class);
                            ServiceHub.getInstance().getExportAPI().searchExportSheetsLOD(searchExportSheetLODRequest, new BaseCallback() {
                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                }
                            });
                            break;
                        }
                        case 2319: {
                            long exportSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            ServiceHub.getInstance().getExportAPI().getExportSheetById(exportSheetId, new BaseCallback() {
                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                }
                            });
                            break;
                        }
                        case 4609: {
                            String filePath = Utils.fromJson(requestObject, String.class);
                            File csv = new File(filePath);
                            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
                            // The CSV file is sent as a single multipart part named "file". The
                            // path must point to a readable file.
                            multipartTypedOutput.addPart("file", new TypedFile("import/", csv));
                            ServiceHub serviceHub = ServiceHub.getInstance();
                            // The CSV API is created lazily in the same way as the NGO API.
                            if (serviceHub.csvImportAPI == null) {
                                serviceHub.csvImportAPI = serviceHub.restAdapter.create(CSVImportAPI.class);
                            }
                            CSVImportAPI csvImportAPI = serviceHub.csvImportAPI;
                            EventBusUtils.showActivityIndicator();
                            csvImportAPI.importCSV(multipartTypedOutput, new BaseCallback() {

                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                }
                            });
                            break;
                        }
                        case 3841: {
                            WarrantyPolicy warrantyPolicy = Utils.fromJson(requestObject, WarrantyPolicy.class);
                            WarrantyPolicyAPI warrantyPolicyAPI = ServiceHub.getInstance().getWarrantyPolicyAPI();
                            EventBusUtils.showActivityIndicator();
                            warrantyPolicyAPI.insert(warrantyPolicy, new BaseCallback<WarrantyPolicy>() {
                                @Override
                                public void success(WarrantyPolicy warrantyPolicy, Response response) {
                                    super.success(warrantyPolicy, response);
                                    EventBusUtils.post(new Events.CreateWarrantyPolicyFinishedEvent(warrantyPolicy));
                                    if (warrantyPolicy != null) {
                                        mContentResolver.insert(WarrantyPolicyContract.CONTENT_URI, warrantyPolicy.getContentValues());
                                    }
                                }
                            });
                            break;
                        }
                        case 3842: {
                            final WarrantyPolicy warrantyPolicy = Utils.fromJson(requestObject, WarrantyPolicy.class);
                            WarrantyPolicyAPI warrantyPolicyAPI = ServiceHub.getInstance().getWarrantyPolicyAPI();
                            EventBusUtils.showActivityIndicator();
                            warrantyPolicyAPI.update(warrantyPolicy, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    EventBusUtils.post(new Events.UpdateWarrantyPolicyFinishedEvent(bool));
                                    if (bool) {

                                        mContentResolver.update(
                                                WarrantyPolicyContract.CONTENT_URI,
                                                warrantyPolicy.getContentValues(),
                                                "_id=?",
                                                new String[]{String.valueOf(warrantyPolicy.getWarrantyPolicyId())}
                                        );
                                    }
                                }
                            });
                            break;
                        }
                        case 3843: {
                            final Long warrantyPolicyId = Utils.fromJson(requestObject, Long.TYPE);
                            WarrantyPolicyAPI warrantyPolicyAPI = ServiceHub.getInstance().getWarrantyPolicyAPI();
                            EventBusUtils.showActivityIndicator();
                            warrantyPolicyAPI.delete(warrantyPolicyId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    EventBusUtils.post(new Events.DeleteWarrantyPolicyFinishedEvent(bool));
                                    if (bool) {
                                        deleteById(WarrantyPolicyContract.CONTENT_URI, warrantyPolicyId);
                                    }
                                }
                            });
                            break;
                        }
                        case 4865: {
                            Product product = Utils.fromJson(requestObject, Product.class);

                            insertProduct(product);
                            break;
                        }
                        case 4866: {
                            Product product = Utils.fromJson(requestObject, Product.class);

                            updateProduct(product);
                            break;
                        }
                        case 4867: {
                            final long editionId = Utils.fromJson(requestObject, Long.TYPE);
                            ModelAPI modelAPI = ServiceHub.getInstance().getModelAPI();
                            EventBusUtils.showActivityIndicator();
                            modelAPI.deleteEdition(editionId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    if (result) {
                                        // Only the local edition row is removed, and no event is
                                        // posted for this task.
                                        deleteById(EditionContract.CONTENT_URI, editionId);
                                    }
                                }
                            });
                            break;
                        }
                        case 4868: {
                            ProductPrice[] productPrices = Utils.fromJson(requestObject, ProductPrice[].class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            editionAPI.updatePrices(productPrices, new BaseCallback() {
                                @Override
                                public void success(Object result, Response response) {
                                    super.success(result, response);
                                    // Prices are not written from the response. The PriceDetail
                                    // table is refetched instead.
                                    syncPriceDetails();
                                }
                            });
                            break;
                        }
                        case 3585: {
                            PriceDiscount priceDiscount = Utils.fromJson(requestObject, PriceDiscount.class);
                            PriceDiscountAPI priceDiscountAPI = ServiceHub.getInstance().getPriceDiscountAPI();
                            EventBusUtils.showActivityIndicator();
                            priceDiscountAPI.insert(priceDiscount, new BaseCallback<PriceDiscount>() {
                                @Override
                                public void success(PriceDiscount priceDiscount, Response response) {
                                    super.success(priceDiscount, response);
                                    EventBusUtils.post(new Events.CreatePriceDiscountFinishedEvent(priceDiscount));
                                    if (priceDiscount != null) {
                                        mContentResolver.insert(PriceDiscountContract.CONTENT_URI, priceDiscount.getContentValues());
                                    }
                                }
                            });
                            break;
                        }
                        case 3586: {
                            final PriceDiscount priceDiscount = Utils.fromJson(requestObject, PriceDiscount.class);
                            PriceDiscountAPI priceDiscountAPI = ServiceHub.getInstance().getPriceDiscountAPI();
                            EventBusUtils.showActivityIndicator();
                            priceDiscountAPI.update(priceDiscount, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    EventBusUtils.post(new Events.UpdatePriceDiscountFinishedEvent(bool));
                                    if (bool) {
                                        mContentResolver.update(
                                                PriceDiscountContract.CONTENT_URI,
                                                priceDiscount.getContentValues(),
                                                "_id=?",
                                                new String[]{String.valueOf(priceDiscount.getPriceDiscountId())}
                                        );
                                    }
                                }
                            });
                            break;
                        }
                        case 3587: {
                            final Long priceDiscountId = Utils.fromJson(requestObject, Long.TYPE);
                            PriceDiscountAPI priceDiscountAPI = ServiceHub.getInstance().getPriceDiscountAPI();
                            EventBusUtils.showActivityIndicator();
                            priceDiscountAPI.delete(priceDiscountId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    EventBusUtils.post(new Events.DeletePriceDiscountFinishedEvent(bool));
                                    if (bool) {
                                        deleteById(PriceDiscountContract.CONTENT_URI, priceDiscountId);
                                    }
                                }
                            });
                            break;
                        }
                        case 4354: {
                            ShopDetail shopDetail = Utils.fromJson(requestObject, ShopDetail.class);
                            String imgPath = shopDetail.getImagePath();
                            if (imgPath != null) {
                                // The image is inlined while the path stays set on the request.
                                shopDetail.setImageBase64(ImageUtils.encodeImageToBase64(imgPath));
                                shopDetail.setImageExt(Utils.getFileExtension(imgPath));
                            }
                            ShopAPI shopAPI = ServiceHub.getInstance().getShopAPI();
                            EventBusUtils.showActivityIndicator();
                            shopAPI.updateShopInfo(shopDetail, new BaseCallback<ShopDetail>() {
                                @Override
                                public void success(ShopDetail shopDetail, Response response) {
                                    super.success(shopDetail, response);
                                    EventBusUtils.post(new Events.UpdateShopInfoFinishedEvent(shopDetail != null, shopDetail));
                                    if (shopDetail != null) {
                                        // The shop row is matched by shopId and overwritten with
                                        // the returned detail.
                                        updateShop(shopDetail);
                                    }
                                }
                            });
                            break;
                        }
                        case 4357:
                            syncShopConfiguration();
                            break;
                        case 4356: {
                            ConfigurationInformation configurationInformation = Utils.fromJson(requestObject, ConfigurationInformation.class);
                            EventBusUtils.showActivityIndicator();
                            ServiceHub.getInstance().getShopAPI().insertOrUpdateShopConfiguration(configurationInformation, new BaseCallback<ShopConfiguration>() {
                                @Override
                                public void success(ShopConfiguration shopConfiguration, Response response) {
                                    super.success(shopConfiguration, response);
                                    EventBusUtils.post(new Events.InsertOrUpdateShopConfigurationFinishedEvent(shopConfiguration != null, shopConfiguration));
                                }
                            });
                            break;
                        }
                        case 4358: {
                            ShopWithUser shopWithUser = Utils.fromJson(requestObject, ShopWithUser.class);
                            // Both paths are read before any field is cleared. The shop and its
                            // new user each get their own base64 image.
                            String imgPath = shopWithUser.getImagePath();
                            String userImgPath = shopWithUser.getUser().getImagePath();
                            if (imgPath != null) {
                                shopWithUser.setImageBase64(ImageUtils.encodeImageToBase64(imgPath));
                                shopWithUser.setImagePath(null);
                                shopWithUser.setImageUrl(null);
                            }
                            if (userImgPath != null) {
                                BriefUser user = shopWithUser.getUser();
                                user.setImageBase64(ImageUtils.encodeImageToBase64(userImgPath));
                                user.setImagePath(null);
                                user.setImageUri(null);
                            }
                            EventBusUtils.showActivityIndicator();
                            ServiceHub.getInstance().getShopAPI().createWithNewUser(shopWithUser, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.CreateShopFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 1544: {
                            EasyTariff easyTariff = Utils.fromJson(requestObject, EasyTariff.class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.createEasyTariff(easyTariff, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.CreateEasyTariffFinishedEvent(result));

                                    if (result) {
                                        // Through syncTableById these ids refresh editions (5),
                                        // categories (1) and business areas (30). The tariff price
                                        // detail links are then fetched, so the tracking row for
                                        // those links moves forward too.
                                        syncTableById(5);
                                        syncTableById(1);
                                        syncTableById(30);
                                        syncTariffPriceDetailLinks();
                                    }
                                }
                            });
                            break;
                        }
                        case 1793: {
                            EditionGroup editionGroup = Utils.fromJson(requestObject, EditionGroup.class);
                            EditionGroupAPI editionGroupAPI = ServiceHub.getInstance().getEditionGroupAPI();
                            EventBusUtils.showActivityIndicator();
                            editionGroupAPI.insert(editionGroup, new BaseCallback<EditionGroup>() {
                                @Override
                                public void success(EditionGroup result, Response response) {
                                    super.success(result, response);
                                    if (result != null) {
                                        // Only the returned group row is inserted. Its links are
                                        // not fetched here.
                                        insertValues(EditionGroupContract.CONTENT_URI, result);
                                    }
                                }
                            });
                            break;
                        }
                        case 1794: {
                            final long editionGroupId = Utils.fromJson(requestObject, Long.TYPE);
                            EditionGroupAPI editionGroupAPI = ServiceHub.getInstance().getEditionGroupAPI();
                            EventBusUtils.showActivityIndicator();
                            editionGroupAPI.delete(editionGroupId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    if (result) {
                                        // The group row is removed first and then its link rows,
                                        // so no link points at a deleted group.
                                        deleteById(EditionGroupContract.CONTENT_URI, editionGroupId);
                                        deleteEditionGroupLinks(editionGroupId);
                                    }
                                }
                            });
                            break;
                        }
                        case 1795: {
                            EditionGroup editionGroup = Utils.fromJson(requestObject, EditionGroup.class);
                            EditionGroupAPI editionGroupAPI = ServiceHub.getInstance().getEditionGroupAPI();
                            EventBusUtils.showActivityIndicator();
                            editionGroupAPI.update(editionGroup, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    // Nothing is written from the request. Groups and links are
                                    // both refetched from the server instead.
                                    if (result) {
                                        syncEditionGroups();
                                        syncEditionGroupLinks();
                                    }
                                }
                            });
                            break;
                        }
                        case 5121: {
                            MarketOrder marketOrder = Utils.fromJson(requestObject, MarketOrder.class);
                            ServiceHub.getInstance().getBillingAPI().createMarketOrder(marketOrder, new BaseCallback() {
                                @Override
                                public void success(Object subscription, Response response) {
                                    super.success(subscription, response);
                                }
                            });
                            break;
                        }
                        case 5122: {
                            BillingAPI billingAPI = ServiceHub.getInstance().getBillingAPI();
                            EventBusUtils.showActivityIndicator();
                            billingAPI.getActiveSubscription(new BaseCallback() {
                                @Override
                                public void success(Object subscription, Response response) {
                                    super.success(subscription, response);
                                }
                            });
                            break;
                        }
                        case 1538: {
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.getCurrentPriceDetails(new BaseCallback<List<PriceDetail>>() {
                                @Override
                                public void success(List<PriceDetail> priceDetails, Response response) {
                                    super.success(priceDetails, response);
                                    EventBusUtils.post(new Events.GetCurrentPriceDetailListFinishedEvent(priceDetails));
                                }
                            });
                            break;
                        }
                        case 1539: {
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.getDraftPriceDetails(new BaseCallback<List<PriceDetail>>() {
                                @Override
                                public void success(List<PriceDetail> priceDetails, Response response) {
                                    super.success(priceDetails, response);
                                    EventBusUtils.post(new Events.GetDraftPriceDetailListFinishedEvent(priceDetails));
                                }
                            });
                            break;
                        }
                        case 1543: {
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.applyDraftTariff(priceDetails, new BaseCallback() {
                                @Override
                                public void success(Object returnValue, Response response) {
                                    super.success(returnValue, response);
                                }
                            });
                            break;
                        }
                        case 1542: {
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.applyNewTariff(priceDetails, new BaseCallback() {
                                @Override
                                public void success(Object returnValue, Response response) {
                                    super.success(returnValue, response);
                                }
                            });
                            break;
                        }
                        case 1541: {
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.updateTariffDraft(priceDetails, new BaseCallback() {
                                @Override
                                public void success(Object returnValue, Response response) {
                                    super.success(returnValue, response);
                                }
                            });
                            break;
                        }
                        case 1540: {
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.saveTariffAsDraft(priceDetails, new BaseCallback() {
                                @Override
                                public void success(Object returnValue, Response response) {
                                    super.success(returnValue, response);
                                }
                            });
                            break;
                        }
                        case 1537: {
                            int offsetInDays = Utils.fromJson(requestObject, int.class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            // now is captured before the request, for the same reason as in the
                            // regular table syncs.
                            final Calendar now = Utils.getNow();
                            tariffAPI.getRecentTariffs(offsetInDays,
                                    new Callback<List<PriceDetail>>() {
                                        @Override
                                        public void success(List<PriceDetail> priceDetails, Response response) {
                                            Uri uri = PriceDetailContract.CONTENT_URI;
                                            // The table is changed only on a non-null list with
                                            // status 200.
                                            if (priceDetails != null && response.getStatus() == 200) {
                                                // Only rows with a negative drawerId are removed
                                                // before the insert, and all other PriceDetail rows
                                                // are kept.
                                                mContentResolver.delete(uri, "drawerId<0", null);
                                                bulkInsertAll(uri, priceDetails);

                                                // The tracking row is written under the PriceDetail
                                                // URI's segment, which moves the regular PriceDetail
                                                // sync forward as well.
                                                String tableName = uri.getLastPathSegment();
                                                TableTracking tableTracking = new TableTracking(tableName, now);
                                                ContentValues values = tableTracking.getContentValues();
                                                int row = mContentResolver.update(
                                                        TableTrackingContract.CONTENT_URI,
                                                        values,
                                                        "tableName=?",
                                                        new String[]{tableName});
                                                if (row == 0) {
                                                    mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                                                }
                                            }
                                        }

                                        @Override
                                        public void failure(RetrofitError retrofitError) {
                                        }
                                    });
                            break;
                        }
                        case 3329:
                            ServiceHub.getInstance().getNotificationAPI().getNewNotifications(new BaseCallback() {
                                @Override
                                public void success(Object notifications, Response response) {
                                    super.success(notifications, response);
                                }
                            });
                            break;
                        case 3330: {
                            // The unread ids are read from the local table before any request is
                            // made. With none, no request is sent.
                            final List<Long> notificationIds = getUnreadNotificationIds();
                            if (notificationIds.size() > 0) {
                                ServiceHub.getInstance().getNotificationAPI().markNotificationAsRead(notificationIds, new BaseCallback<Boolean>() {
                                    @Override
                                    public void success(Boolean result, Response response) {
                                        super.success(result, response);
                                        if (result) {
                                            // update local database
                                            final ContentValues values = new ContentValues();
                                            // The same captured ids are marked read, so
                                            // notifications that arrive during the request stay
                                            // unread.
                                            values.put("isRead", true);
                                            updateByIds(NotificationContract.CONTENT_URI, values, notificationIds);
                                            // post the event so that UI can receive it
                                            EventBusUtils.post(new Events.MarkNotificatonAsHadReadFinishedEvent(true));
                                        }
                                    }
                                });
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            } else {
                // A table name takes precedence over taskId and runs a single table sync.
                syncTableByName(tableName);
            }
        } else {
            SyncRequestParams syncRequestParams = Utils.fromJson(syncRequest, SyncRequestParams.class);
            // The JSON holds a list of table ids, and each id is started independently through
            // syncTableById.
            for (int id : syncRequestParams.ids) {
                syncTableById(id);
            }
        }
    }

    /**
     * Maps a tracking table name to its sync method. The names must match checkTableTracking and
     * the contract URIs. Unknown names are ignored.
     */
    final void syncTableByName(String tableName) {

        if (tableName.equals("Category")) {
            syncCategories();
        } else if (tableName.equals("Staff")) {
            syncStaffInShops();
        } else if (tableName.equals("Role")) {
            syncRoles();
        } else if (tableName.equals("StaffRoleLink")) {
            syncStaffRoleLinks();
        } else if (tableName.equals("Role")) {
            syncRoles();
        } else if (tableName.equals("Supplier")) {
            syncSuppliers();
        } else if (tableName.equals("Edition")) {
            syncEditions();
        } else if (tableName.equals("Model")) {
            syncModels();
        } else if (tableName.equals("Customer")) {
            syncCustomers();
        } else if (tableName.equals("AccessoryLink")) {
            syncAccessoryLinks();
        } else if (tableName.equals("EditionDetail")) {
            syncEditionDetails();
        } else if (tableName.equals("EditionGroup")) {
            syncEditionGroups();
        } else if (tableName.equals("EditionGroupLink")) {
            syncEditionGroupLinks();
        } else if (tableName.equals("EditionImage")) {
            syncEditionImages();
        } else if (tableName.equals("EditionOptionValue")) {
            syncEditionOptionValues();
        } else if (tableName.equals("EditionTagLink")) {
            syncEditionTagLinks();
        } else if (tableName.equals("ModelCategoryLink")) {
            syncModelCategoryLinks();
        } else if (tableName.equals("ModelOption")) {
            syncModelOptions();
        } else if (tableName.equals("ModelSpecItem")) {
            syncModelSpecItems();
        } else if (tableName.equals("ModelType")) {
            syncModelTypes();
        } else if (tableName.equals("Notification")) {
            syncNotifications();
        } else if (tableName.equals("PriceDiscount")) {
            syncPriceDiscounts();
        } else if (tableName.equals("PriceDetail")) {
            syncPriceDetails();
        } else if (tableName.equals("SpecGroup")) {
            syncSpecGroups();
        } else if (tableName.equals("SpecItem")) {
            syncSpecItems();
        } else if (tableName.equals("SpecTemplate")) {
            syncSpecTemplates();
        } else if (tableName.equals("Tag")) {
            syncTags();
        } else if (tableName.equals("WarrantyPolicy")) {
            syncWarrantyPolicies();
        } else if (tableName.equals("ShopConfiguration")) {
            syncShopConfiguration();
        } else if (tableName.equals("BusinessArea")) {
            syncBusinessAreas();
        }
    }

    /**
     * Maps numeric table ids to their sync methods, using the same numbering as
     * checkTableTracking. Id 3, ids above 30 and other unknown ids do nothing.
     */
    final void syncTableById(int status) {
        switch (status) {
            case 1:
                syncCategories();
                break;
            case 2:
                syncStaffInShops();
                break;
            case 4:
                syncSuppliers();
                break;
            case 5:
                syncEditions();
                break;
            case 6:
                syncModels();
                break;
            case 7:
                syncRoles();
                break;
            case 8:
                syncStaffRoleLinks();
                break;
            case 9:
                syncCustomers();
                break;
            case 10:
                syncAccessoryLinks();
                break;
            case 11:
                syncEditionDetails();
                break;
            case 12:
                syncEditionGroups();
                break;
            case 13:
                syncEditionGroupLinks();
                break;
            case 14:
                syncEditionImages();
                break;
            case 15: {
                final Calendar now = Utils.getNow();
                // Edition items are never cleared or inserted here. Each returned item only
                // updates the tariff columns of the existing row with the same _id, so items not
                // yet stored stay missing.
                ServiceHub.getInstance().getContentProviderAPI().getEditionItems(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionItem")),
                        new Callback<List<EditionItem>>() {
                            @Override
                            public void success(List<EditionItem> editionItems, Response response) {
                                Uri uri = EditionItemContract.CONTENT_URI;
                                if (editionItems != null) {
                                    for (EditionItem editionItem : editionItems) {
                                        mContentResolver.update(
                                                uri,
                                                editionItem.getContentValuesForUpdateTariff(),
                                                "_id=?",
                                                new String[]{String.valueOf(editionItem.getEditionItemId())});
                                    }

                                    // The tracking row is written even if some items matched no
                                    // row.
                                    String tableName = uri.getLastPathSegment();
                                    TableTracking tableTracking = new TableTracking(tableName, now);
                                    ContentValues values = tableTracking.getContentValues();
                                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values,
                                            "tableName=?",
                                            new String[]{tableName});
                                    if (row == 0) {
                                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                            }
                        });

                break;
            }
            case 16:
                syncEditionOptionValues();
                break;
            case 17:
                syncEditionTagLinks();
                break;
            case 18:
                syncModelCategoryLinks();
                break;
            case 19:
                syncModelOptions();
                break;
            case 20:
                syncModelSpecItems();
                break;
            case 21:
                syncModelTypes();
                break;
            case 22:
                syncNotifications();
                break;
            case 23:
                syncPriceDetails();
                break;
            case 24:
                syncPriceDiscounts();
                break;
            case 25:
                syncSpecGroups();
                break;
            case 26:
                syncSpecItems();
                break;
            case 27:
                syncSpecTemplates();
                break;
            case 28:
                syncTags();
                break;
            case 29:
                syncWarrantyPolicies();
                break;
            case 30:
                syncBusinessAreas();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the local WarrantyPolicy table from the server, sending the time of the last
     * recorded sync.
     */
    private void syncWarrantyPolicies() {
        // now is taken before the request, and that value, not the time of the response, is stored
        // as the table's update time. Anything the server changes while the request is in flight
        // is newer than the stored time, so it comes back on the next run.
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getWarrantyPolicies(Utils.formatDateTimeOrNull(getLastUpdateTime("WarrantyPolicy")), new Callback<List<WarrantyPolicy>>() {
            @Override
            public void success(List<WarrantyPolicy> warrantyPolicies, Response response) {
                Uri uri = WarrantyPolicyContract.CONTENT_URI;
                // A null list leaves both the table and its tracking row untouched, so the next
                // check fetches again. A non-null list replaces the whole table even though a
                // since-time was sent. An empty list leaves the table empty and still records the
                // sync time.
                if (warrantyPolicies != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, warrantyPolicies);

                    // Tracking rows are keyed by the URI's last path segment, and it must equal
                    // the name given to getLastUpdateTime ("WarrantyPolicy"). If the two differ,
                    // the lookup never finds the row and every fetch is made with a null last
                    // update time.
                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    // The row is updated first and inserted only when nothing matched, so each
                    // table keeps a single tracking row.
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            // Errors are dropped and nothing is written. The old tracking time stays, so the next
            // check retries.
            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Follows the same clear, insert and track steps as syncWarrantyPolicies, for Tag. The
     * callback is untyped, so the result is cast to a raw List. Its elements must implement
     * IContentValuesSupport, otherwise bulkInsertAll throws ClassCastException.
     */
    private void syncTags() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getTags(Utils.formatDateTimeOrNull(getLastUpdateTime("Tag")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List tags = (List) result;
                Uri uri = TagContract.CONTENT_URI;
                if (tags != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, tags);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for SpecTemplate, with the raw List cast.
     */
    private void syncSpecTemplates() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getSpecTemplates(Utils.formatDateTimeOrNull(getLastUpdateTime("SpecTemplate")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List specTemplates = (List) result;
                Uri uri = SpecTemplateContract.CONTENT_URI;
                if (specTemplates != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, specTemplates);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for SpecItem, with the raw List cast.
     */
    private void syncSpecItems() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getSpecItems(Utils.formatDateTimeOrNull(getLastUpdateTime("SpecItem")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List specItems = (List) result;
                Uri uri = SpecItemContract.CONTENT_URI;
                if (specItems != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, specItems);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for SpecGroup, with the raw List cast.
     */
    private void syncSpecGroups() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getSpecGroups(Utils.formatDateTimeOrNull(getLastUpdateTime("SpecGroup")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List specGroups = (List) result;
                Uri uri = SpecGroupContract.CONTENT_URI;
                if (specGroups != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, specGroups);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for PriceDiscount, with a typed list.
     */
    private void syncPriceDiscounts() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getPriceDiscounts(Utils.formatDateTimeOrNull(getLastUpdateTime("PriceDiscount")), new Callback<List<PriceDiscount>>() {
            @Override
            public void success(List<PriceDiscount> priceDiscounts, Response response) {
                Uri uri = PriceDiscountContract.CONTENT_URI;
                if (priceDiscounts != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, priceDiscounts);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for PriceDetail. It also runs after price
     * updates and product changes.
     */
    final void syncPriceDetails() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getPriceDetails(Utils.formatDateTimeOrNull(getLastUpdateTime("PriceDetail")), new Callback<List<PriceDetail>>() {
            @Override
            public void success(List<PriceDetail> priceDetails, Response response) {
                Uri uri = PriceDetailContract.CONTENT_URI;
                if (priceDetails != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, priceDetails);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * No since-time is sent, so the full list replaces the Notification table. The tracking row is
     * still written and is used by checkTableTracking.
     */
    private void syncNotifications() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getNotificationAPI().getNotifications(new Callback() {
            @Override
            public void success(Object result, Response response) {
                List notifications = (List) result;
                Uri uri = NotificationContract.CONTENT_URI;
                if (notifications != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, notifications);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for ModelType, with the raw List cast.
     */
    private void syncModelTypes() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelTypes(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelType")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List modelTypes = (List) result;
                Uri uri = ModelTypeContract.CONTENT_URI;
                if (modelTypes != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, modelTypes);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for ModelSpecItem, with the raw List cast.
     */
    private void syncModelSpecItems() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelSpecItems(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelSpecItem")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List modelSpecItems = (List) result;
                Uri uri = ModelSpecItemContract.CONTENT_URI;
                if (modelSpecItems != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, modelSpecItems);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for ModelOption, with the raw List cast.
     */
    private void syncModelOptions() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelOptions(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelOption")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List modelOptions = (List) result;
                Uri uri = ModelOptionContract.CONTENT_URI;
                if (modelOptions != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, modelOptions);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for ModelCategoryLink, with the raw List cast.
     */
    private void syncModelCategoryLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelCategoryLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelCategoryLink")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List modelCategoryLinks = (List) result;
                Uri uri = ModelCategoryLinkContract.CONTENT_URI;
                if (modelCategoryLinks != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, modelCategoryLinks);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for EditionTagLink, with the raw List cast.
     */
    private void syncEditionTagLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionTagLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionTagLink")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List editionTagLinks = (List) result;
                Uri uri = EditionTagLinkContract.CONTENT_URI;
                if (editionTagLinks != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, editionTagLinks);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for EditionOptionValue, with the raw List cast.
     */
    final void syncEditionOptionValues() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionOptionValues(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionOptionValue")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List editionOptionValues = (List) result;
                Uri uri = EditionOptionValueContract.CONTENT_URI;
                if (editionOptionValues != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, editionOptionValues);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for EditionImage. It also runs after product
     * inserts and updates.
     */
    final void syncEditionImages() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionImages(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionImage")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List editionImages = (List) result;
                Uri uri = EditionImageContract.CONTENT_URI;
                if (editionImages != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, editionImages);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for EditionGroupLink, with the raw List cast.
     */
    private void syncEditionGroupLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionGroupLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionGroupLink")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List editionGroupLinks = (List) result;
                Uri uri = EditionGroupLinkContract.CONTENT_URI;
                if (editionGroupLinks != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, editionGroupLinks);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for EditionGroup, with a typed list.
     */
    private void syncEditionGroups() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionGroups(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionGroup")), new Callback<List<EditionGroup>>() {
            @Override
            public void success(List<EditionGroup> editionGroups, Response response) {
                Uri uri = EditionGroupContract.CONTENT_URI;
                if (editionGroups != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, editionGroups);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for EditionDetail. It also runs after import
     * sheet updates and product changes.
     */
    final void syncEditionDetails() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionDetails(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionDetail")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List editionDetails = (List) result;
                Uri uri = EditionDetailContract.CONTENT_URI;
                if (editionDetails != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, editionDetails);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for AccessoryLink, with the raw List cast.
     */
    private void syncAccessoryLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getAccessoryLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("AccessoryLink")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List accessoryLinks = (List) result;
                Uri uri = AccessoryLinkContract.CONTENT_URI;
                if (accessoryLinks != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, accessoryLinks);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for StaffRoleLink. This includes links just
     * replaced by task 3.
     */
    private void syncStaffRoleLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getStaffRoleLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("StaffRoleLink")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List staffRoleLinks = (List) result;
                Uri uri = StaffRoleLinkContract.CONTENT_URI;
                if (staffRoleLinks != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, staffRoleLinks);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for Role, with the raw List cast.
     */
    private void syncRoles() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getRoles(Utils.formatDateTimeOrNull(getLastUpdateTime("Role")), new Callback() {
            @Override
            public void success(Object result, Response response) {
                List roles = (List) result;
                Uri uri = RoleContract.CONTENT_URI;
                if (roles != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, roles);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for Model, with a typed list.
     */
    final void syncModels() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModels(Utils.formatDateTimeOrNull(getLastUpdateTime("Model")),
                new Callback<List<Model>>() {
                    @Override
                    public void success(List<Model> models, Response response) {
                        Uri uri = ModelContract.CONTENT_URI;
                        if (models != null) {
                            clearTable(uri);

                            bulkInsertAll(uri, models);

                            String tableName = uri.getLastPathSegment();
                            TableTracking tableTracking = new TableTracking(tableName, now);
                            ContentValues values = tableTracking.getContentValues();
                            int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                                    new String[]{tableName});
                            if (row == 0) {
                                mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                });
    }

    /**
     * Uses the same clear, insert and track steps for Category, with a typed list.
     */
    private void syncCategories() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getCategories(Utils.formatDateTimeOrNull(getLastUpdateTime("Category")), new Callback<List<Category>>() {
            @Override
            public void success(List<Category> categories, Response response) {
                Uri uri = CategoryContract.CONTENT_URI;
                if (categories != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, categories);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Rebuilds Staff from the server's staff-in-shop list. Users are inserted without clearing the
     * User table, while Staff is cleared and refilled from the same response. No tracking row is
     * written here.
     */
    private void syncStaffInShops() {
        StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
        staffAPI.getAllStaffInShop(new Callback<List<StaffInShop>>() {
            @Override
            public void success(List<StaffInShop> staffInShops, Response response) {
                List<Staff> staffs = new ArrayList<Staff>();
                List<User> users = new ArrayList<User>();
                for (StaffInShop staffInShop : staffInShops) {
                    User user = staffInShop.getUser();
                    users.add(user);
                    // Each Staff row takes its created date and user id from the nested user, and
                    // its deactivated flag from the entry.
                    staffs.add(new Staff(
                            staffInShop.getStaffId(),
                            user.getCreatedDate(),
                            staffInShop.isDeactivated(),
                            user.getUserId()));
                }

                bulkInsertAll(UserContract.CONTENT_URI, users);

                clearTable(StaffContract.CONTENT_URI);
                bulkInsertAll(StaffContract.CONTENT_URI, staffs);

                // The event is posted after both tables are written.
                EventBusUtils.post(new Events.GetAllStaffInShopFinishedEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for Supplier, with a typed list.
     */
    private void syncSuppliers() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getSuppliers(Utils.formatDateTimeOrNull(getLastUpdateTime("Supplier")), new Callback<List<Supplier>>() {
            @Override
            public void success(List<Supplier> suppliers, Response response) {
                Uri uri = SupplierContract.CONTENT_URI;
                if (suppliers != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, suppliers);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for Customer. After this, fetchMissingCustomers
     * finds every listed customer locally.
     */
    private void syncCustomers() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getCustomers(Utils.formatDateTimeOrNull(getLastUpdateTime("Customer")), new Callback<List<Customer>>() {
            @Override
            public void success(List<Customer> customers, Response response) {
                Uri uri = CustomerContract.CONTENT_URI;
                if (customers != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, customers);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses the same clear, insert and track steps for Edition, with a typed list.
     */
    final void syncEditions() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditions(Utils.formatDateTimeOrNull(getLastUpdateTime("Edition")), new Callback<List<Edition>>() {
            @Override
            public void success(List<Edition> editions, Response response) {
                Uri uri = EditionContract.CONTENT_URI;
                if (editions != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, editions);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Uses ShopAPI with no since-time. The full list replaces BusinessArea and its tracking row is
     * written.
     */
    private void syncBusinessAreas() {
        final Calendar now = Utils.getNow();
        final ShopAPI shopAPI = ServiceHub.getInstance().getShopAPI();
        shopAPI.getBusinessAreas(new Callback() {
            @Override
            public void success(Object result, Response response) {
                List businessAreas = (List) result;
                Uri uri = BusinessAreaContract.CONTENT_URI;
                if (businessAreas != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, businessAreas);

                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                            new String[]{tableName});
                    if (row == 0) {
                        mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Stores nothing locally. The configuration, or on failure the HTTP status, reaches listeners
     * only through the event.
     */
    private void syncShopConfiguration() {
        ShopAPI shopAPI = ServiceHub.getInstance().getShopAPI();
        shopAPI.getShopConfiguration(new Callback<ShopConfiguration>() {
            @Override
            public void success(ShopConfiguration shopConfiguration, Response response) {
                EventBusUtils.post(new Events.GetShopConfigurationFinishedEvent(shopConfiguration != null, shopConfiguration));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                EventBusUtils.post(new Events.GetShopConfigurationFinishedEvent(retrofitError.getResponse().getStatus()));
            }
        });
    }

    /**
     * Only the tracking row is written, and the result itself is not stored. The name is a literal
     * because there is no contract URI to take it from.
     */
    private void syncTariffPriceDetailLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getTariffPriceDetailLinks(
                Utils.formatDateTimeOrNull(getLastUpdateTime("TariffPriceDetailLink")), new Callback() {
                    @Override
                    public void success(Object result, Response response) {
                        if (result != null) {
                            String tableName = "TariffPriceDetailLink";
                            ContentValues values = new TableTracking(tableName, now).getContentValues();
                            int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                                    new String[]{tableName});
                            if (row == 0) {
                                mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                });
    }

    /**
     * Sends an edited product. Local image paths are inlined as base64, and options are set to
     * null so none are sent with the update.
     */
    private void updateProduct(Product product) {
        for (DraftEditionImage draftEditionImage : product.getImages()) {
            String editionImagePath = draftEditionImage.getImagePath();
            if (editionImagePath != null) {
                draftEditionImage.setImageBase64(ImageUtils.encodeImageToBase64(editionImagePath));
            }
        }
        product.setOptions(null);

        ModelAPI modelAPI = ServiceHub.getInstance().getModelAPI();
        EventBusUtils.showActivityIndicator();
        modelAPI.updateProduct(product, new BaseCallback<ProductUpdateResult>() {
            @Override
            public void success(ProductUpdateResult productUpdateResult, Response response) {
                super.success(productUpdateResult, response);

                Model model = productUpdateResult.getModel();
                Edition edition = productUpdateResult.getEdition();
                // The model and edition rows are rewritten through their item URIs without
                // touching their ids.
                updateValuesById(ModelContract.CONTENT_URI, model, model.getModelId());
                updateValuesById(EditionContract.CONTENT_URI, edition, edition.getEditionId());

                // These refetches are asynchronous, so the finished event below can arrive before
                // they complete.
                syncSpecItems();
                syncEditionDetails();
                syncEditionGroupLinks();
                syncEditionImages();
                syncPriceDetails();

                EventBusUtils.post(new Events.UpdateProductFinishedEvent(true));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);

                EventBusUtils.post(new Events.UpdateProductFinishedEvent(false));
            }
        });
    }

    /**
     * Creates a product. Images are inlined as in updateProduct, but the options are sent.
     */
    private void insertProduct(Product product) {
        for (DraftEditionImage draftEditionImage : product.getImages()) {
            String editionImagePath = draftEditionImage.getImagePath();
            if (editionImagePath != null) {
                draftEditionImage.setImageBase64(ImageUtils.encodeImageToBase64(editionImagePath));
            }
        }

        ModelAPI modelAPI = ServiceHub.getInstance().getModelAPI();
        EventBusUtils.showActivityIndicator();
        modelAPI.insertProducts(product, new BaseCallback<ProductResult>() {
            @Override
            public void success(ProductResult result, Response response) {
                super.success(result, response);

                Model model = result.getModel();

                // One model row and all returned edition rows are inserted, then the dependent
                // tables are refetched.
                insertValues(ModelContract.CONTENT_URI, model);
                bulkInsertAll(EditionContract.CONTENT_URI, result.getEditions());

                syncSpecItems();
                syncEditionDetails();
                syncPriceDetails();
                syncEditionGroupLinks();
                syncEditionImages();

                EventBusUtils.post(new Events.InsertProductFinishedEvent(true));
            }

            @Override
            public void failure(RetrofitError error) {
                super.failure(error);
                EventBusUtils.post(new Events.InsertProductFinishedEvent(false));
            }
        });
    }

    /**
     * Stores the items of one import sheet and posts the event chosen by forWeekView. Existing
     * item rows are not cleared first.
     */
    private void syncImportSheetDetail(long importSheetId, final boolean forWeekView) {
        ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
        EventBusUtils.showActivityIndicator();
        importAPI.getImportSheetDetail(importSheetId, new BaseCallback<ImportSheetDetail>() {
            @Override
            public void success(ImportSheetDetail importSheetDetail, Response response) {
                super.success(importSheetDetail, response);
                bulkInsertAll(
                        ImportSheetItemContract.CONTENT_URI,
                        importSheetDetail.getImportSheetItems());

                if (forWeekView) {
                    EventBusUtils.post(new Events.GetImportSheetDetailForWeekViewFinishedEvent(importSheetDetail.getImportSheetId()));
                } else {
                    EventBusUtils.post(new Events.GetImportSheetDetailForSearchViewFinishedEvent(importSheetDetail.getImportSheetId()));
                }
            }
        });
    }

    /**
     * Sends an edited import sheet. On server success it refreshes edition details, rewrites the
     * sheet row and deletes the local draft items that were included.
     */
    private void updateImportSheet(ImportSheetDetail ImportSheetDetail) {
        ImportAPI ImportAPI = ServiceHub.getInstance().getImportAPI();
        EventBusUtils.showActivityIndicator();

        // The draft ids are collected before the request and captured by the callback. Only drafts
        // that are part of this update can be deleted afterwards.
        final List<Long> relatedDraftItems = new ArrayList<Long>();
        for (ImportSheetItem importSheetItem : ImportSheetDetail.getImportSheetItems()) {
            Long importSheetItemId = importSheetItem.getImportSheetItemId();
            // Items with a negative id are drafts that also exist as local rows. Negating the id
            // gives that local _id, so an item sent as -12 removes local row 12 once the server
            // accepts the sheet. Null and non-negative ids are left out and their rows are kept.
            if (importSheetItemId != null && importSheetItemId < 0) {
                relatedDraftItems.add(-1 * importSheetItemId);
            }
        }

        ImportAPI.updateImportSheet(ImportSheetDetail, new BaseCallback<ImportSheetReturnValue>() {
            @Override
            public void success(ImportSheetReturnValue importSheetResult, Response response) {
                super.success(importSheetResult, response);
                // Local changes are applied only when the server reports error 0. Any other code
                // leaves the local sheet, its items and the drafts as they were. The finished
                // event is posted in both cases and carries the whole result.
                if (importSheetResult.getError() == 0) {
                    syncEditionDetails();

                    ImportSheet importSheet = importSheetResult.getImportSheet();
                    updateValuesById(ImportSheetContract.CONTENT_URI, importSheet, importSheet.getImportSheetId());

                    // The guard is needed because the IN clause must hold at least one
                    // placeholder.
                    if (relatedDraftItems.size() > 0) {
                        //delete all related draft items
                        StringBuilder sb = new StringBuilder("(");
                        String[] selectionArgs = new String[relatedDraftItems.size()];
                        int i = 0;
                        for (Long drawerId : relatedDraftItems) {
                            sb.append("?,");
                            selectionArgs[i++] = String.valueOf(drawerId);
                        }
                        // This drops the trailing comma, so two drafts give "_id IN (?,?)".
                        sb = sb.deleteCharAt(sb.length() - 1);
                        sb.append(")");
                        mContentResolver.delete(ImportSheetItemContract.CONTENT_URI, "_id IN " + sb.toString(),
                                selectionArgs);
                    }
                }

                EventBusUtils.post(new Events.UpdateImportSheetFinishedEvent(importSheetResult));
            }
        });
    }

    /**
     * Stores an order with its lines. Edition items from the lines are inserted first, then the
     * order row is upserted and the lines are bulk-inserted without removing older lines.
     */
    final void syncOrderDetail(Long orderId) {
        final OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
        orderAPI.getOrderById(orderId, new Callback<OrderDetail>() {
            @Override
            public void success(OrderDetail orderDetail, Response response) {
                List<EditionItem> editionItems = new ArrayList<EditionItem>();
                for (OrderLineDetail ol : orderDetail.getOrderLines()) {
                    EditionItem editionItem = ol.getEditionItem();
                    // Lines without an edition item are skipped, and an empty result inserts
                    // nothing.
                    if (editionItem != null) {
                        editionItems.add(editionItem);
                    }
                }
                bulkInsertAll(EditionItemContract.CONTENT_URI, editionItems);

                ContentValues mContentValues = orderDetail.getContentValues();
                // The id is read from the same values that will be written, so the lookup and the
                // stored row use one key.
                Object id = mContentValues.get("_id");
                Cursor c = queryById(OrderContract.CONTENT_URI, id);
                if (c.getCount() == 0) {
                    insertValues(OrderContract.CONTENT_URI, orderDetail);
                } else {
                    updateValuesById(OrderContract.CONTENT_URI, orderDetail, id);
                }
                c.close();

                bulkInsertAll(OrderLineContract.CONTENT_URI, orderDetail.getOrderLines());

                EventBusUtils.post(new Events.GetOrderDetailFinishedEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Only the Staff row is removed. The user row and role links stay.
     */
    private void deleteStaff(long staffId) {
        mContentResolver.delete(StaffContract.CONTENT_URI, "_id=?", new String[]{String.valueOf(staffId)});
    }

    /**
     * Stores the new primary image id on the edition row matched by _id.
     */
    private void setPrimaryImage(long editionId, long editionImageId) {
        ContentValues values = new ContentValues();
        values.put("primaryImageId", Long.valueOf(editionImageId));
        mContentResolver.update(EditionContract.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(editionId)});
    }

    /**
     * Changes only the status of the order found through its item URI. No selection is needed.
     */
    private void updateOrderStatus(long orderId, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        mContentResolver.update(Uri.withAppendedPath(OrderContract.CONTENT_URI, String.valueOf(orderId)), values,
                null, null);
    }

    /**
     * Removes every role link of staffId, then inserts the given links. The list should hold links
     * of that staff member only, because links of others would be added without removing their old
     * rows.
     */
    private void replaceStaffRoleLinks(long staffId, List<? extends IContentValuesSupport> staffRoleLinks) {
        mContentResolver.delete(StaffRoleLinkContract.CONTENT_URI, "staffId=?", new String[]{String.valueOf(staffId)});
        bulkInsertAll(StaffRoleLinkContract.CONTENT_URI, staffRoleLinks);
    }

    /**
     * Deletes through the item URI. The empty selection adds no further condition.
     */
    private void deleteById(Uri baseUri, long id) {
        mContentResolver.delete(Uri.withAppendedPath(baseUri, String.valueOf(id)), "", null);
    }

    /**
     * Applies the given values to every row whose _id is in the given list.
     */
    private void updateByIds(Uri uri, ContentValues values, List<Long> ids) {
        // The list must not be empty, because the statement gets one placeholder per id. For
        // example, three ids give "_id IN (?,?,?)".
        StringBuilder sb = new StringBuilder("(");
        String[] selectionArgs = new String[ids.size()];
        int i = 0;
        for (Long id : ids) {
            sb.append("?,");
            selectionArgs[i] = String.valueOf(id);
            i++;
        }
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        mContentResolver.update(uri, values, "_id IN " + sb.toString(), selectionArgs);
    }

    /**
     * Clears the whole UserShopLink table, not only this user's rows, and refills it with one link
     * per shop.
     */
    private void replaceUserShopLinks(String userId, List<Shop> shops) {
        List<UserShopLink> userShopLinks = new ArrayList<UserShopLink>();
        for (Shop shop : shops) {
            userShopLinks.add(new UserShopLink(userId, shop.getShopId()));
        }
        clearTable(UserShopLinkContract.CONTENT_URI);
        bulkInsertAll(UserShopLinkContract.CONTENT_URI, userShopLinks);
    }

    /**
     * Downloads every customer referenced by the given orders that is not stored locally yet.
     */
    private void fetchMissingCustomers(Collection<Order> orders) {
        for (Order order : orders) {
            Long customerId = order.getCustomerId();
            if (customerId != null) {
                long id = customerId;
                Cursor cursor = queryById(CustomerContract.CONTENT_URI, Long.valueOf(id));
                int count = cursor.getCount();
                cursor.close();
                if (count == 0) {
                    ServiceHub.getInstance().getCustomerAPI().getById(id, new Callback<Customer>() {
                        @Override
                        public void success(Customer customer, Response response) {
                            if (customer != null) {
                                insertValues(CustomerContract.CONTENT_URI, customer);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Compares the server's table tracking with the local one and syncs every table
     * that was never synced or is out of date.
     */
    private void checkTableTracking(List<TableTracking> tableTrackings) {
        // SyncData.TABLE_IDS decides which tables are checked. Each id is mapped to the name used
        // for tracking rows. That name must equal the last path segment of the table's contract
        // URI, because the sync methods write tracking rows under that segment.
        for (int tableId : SyncData.TABLE_IDS) {
            String tableName;
            switch (tableId) {
                case 1:
                    tableName = "Category";
                    break;
                case 2:
                    tableName = "Staff";
                    break;
                case 4:
                    tableName = "Supplier";
                    break;
                case 5:
                    tableName = "Edition";
                    break;
                case 6:
                    tableName = "Model";
                    break;
                case 7:
                    tableName = "Role";
                    break;
                case 8:
                    tableName = "StaffRoleLink";
                    break;
                case 9:
                    tableName = "Customer";
                    break;
                case 10:
                    tableName = "AccessoryLink";
                    break;
                case 11:
                    tableName = "EditionDetail";
                    break;
                case 12:
                    tableName = "EditionGroup";
                    break;
                case 13:
                    tableName = "EditionGroupLink";
                    break;
                case 14:
                    tableName = "EditionImage";
                    break;
                case 15:
                    tableName = "EditionItem";
                    break;
                case 16:
                    tableName = "EditionOptionValue";
                    break;
                case 17:
                    tableName = "EditionTagLink";
                    break;
                case 18:
                    tableName = "ModelCategoryLink";
                    break;
                case 19:
                    tableName = "ModelOption";
                    break;
                case 20:
                    tableName = "ModelSpecItem";
                    break;
                case 21:
                    tableName = "ModelType";
                    break;
                case 22:
                    tableName = "Notification";
                    break;
                case 23:
                    tableName = "PriceDetail";
                    break;
                case 24:
                    tableName = "PriceDiscount";
                    break;
                case 25:
                    tableName = "SpecGroup";
                    break;
                case 26:
                    tableName = "SpecItem";
                    break;
                case 27:
                    tableName = "SpecTemplate";
                    break;
                case 28:
                    tableName = "Tag";
                    break;
                case 29:
                    tableName = "WarrantyPolicy";
                    break;
                case 30:
                    tableName = "BusinessArea";
                    break;
                default:
                    tableName = "";
                    break;
            }
            Calendar lastUpdateTime = getLastUpdateTime(tableName);
            TableTracking tableTracking = null;
            for (TableTracking candidate : tableTrackings) {
                String candidateName = candidate.getTableName();
                // Only the part after the first dot is compared, so a server name "x.Category"
                // matches "Category". With no dot, indexOf gives -1, the substring starts at 0,
                // and the whole name is compared.
                if (candidateName.substring(candidateName.indexOf(".") + 1).equals(tableName)) {
                    tableTracking = candidate;
                    break;
                }
            }
            // The server does not list this table. It is fetched only if it has never been synced
            // here. Once a local tracking row exists, this path does not fetch it again.
            if (tableTracking == null) {
                if (lastUpdateTime == null) {
                    // Tables missing from the server list go through the id mapping, and listed
                    // ones go through the name mapping. For each table, both mappings must lead to
                    // the same sync method.
                    syncTableById(tableId);
                }
            } else {
                Calendar updateTime = tableTracking.getUpdateTime();
                // A listed table is fetched when there is no local time or the local time is
                // strictly earlier than the server's. Equal times count as up to date.
                if (lastUpdateTime == null || lastUpdateTime.before(updateTime)) {
                    syncTableByName(tableName);
                }
            }
        }
    }

    private void replaceAccessoryLinks(EditionWithAccessoryLinks editionWithAccessoryLinks) {
        long editionId = editionWithAccessoryLinks.getEditionId();
        Uri uri = AccessoryLinkContract.CONTENT_URI;
        Long id = editionId;
        mContentResolver.delete(uri, new StringBuilder().append("editionId").append("=?").toString(),
                new String[]{String.valueOf(id)});
        mContentResolver.delete(AccessoryLinkContract.CONTENT_URI, "editionId=?",
                new String[]{String.valueOf(editionId)});
        bulkInsertAll(AccessoryLinkContract.CONTENT_URI, editionWithAccessoryLinks.getAccessoryLinks());
    }

    /**
     * Matches the shop row on its shopId column.
     */
    private void updateShop(Shop shop) {
        mContentResolver.update(ShopContract.CONTENT_URI, shop.getContentValues(), "shopId=?",
                new String[]{shop.getShopId()});
    }

    /**
     * Upserts by userId with a separate query and write, so the two steps are not one transaction.
     */
    private void insertOrUpdateUser(User user) {
        Cursor cursor = mContentResolver.query(UserContract.CONTENT_URI, null, "userId=?", new String[]{user.getUserId()},
                null);
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            insertValues(UserContract.CONTENT_URI, user);
        } else {
            mContentResolver.update(UserContract.CONTENT_URI, user.getContentValues(), "userId=?",
                    new String[]{user.getUserId()});
        }
    }

    /**
     * Removes only the links of this group, and the group row is not touched.
     */
    private void deleteEditionGroupLinks(long editionGroupId) {
        mContentResolver.delete(EditionGroupLinkContract.CONTENT_URI, "editionGroupId=?",
                new String[]{String.valueOf(editionGroupId)});
    }

    /**
     * All status updates are applied as one batch against the provider authority given here, which
     * must be the authority of UserContract. Errors are only printed, and no event is posted
     * either way.
     */
    private void updateConnectionStatuses(List<User> users) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (User user : users) {
            ContentValues values = new ContentValues();
            // userId is written back with its own value, so the row key does not change.
            values.put("userId", user.getUserId());
            values.put("connectionStatus", user.getConnectionStatus());
            operations.add(ContentProviderOperation.newUpdate(UserContract.CONTENT_URI)
                    .withSelection("userId=?", new String[]{user.getUserId()}).withValues(values).build());
        }
        try {
            mContentResolver.applyBatch("org.jalvonia.app.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the table holding exactly the one given row.
     */
    private void replaceTableWith(Uri uri, IContentValuesSupport object) {
        clearTable(uri);
        insertValues(uri, object);
    }

    /**
     * Removes local orders whose status is "Paid", the same text written by updateOrderStatus.
     */
    private void deletePaidOrders() {
        mContentResolver.delete(OrderContract.CONTENT_URI, "status=?", new String[]{"Paid"});
    }

    private void deleteNewOrders() {
        mContentResolver.delete(OrderContract.CONTENT_URI, "status=?", new String[]{"New"});
    }

    /**
     * Queries one row through the item URI. The caller must close the returned cursor.
     */
    private Cursor queryById(Uri baseUri, Object id) {
        Uri uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        return mContentResolver.query(uri, null, "", null, "");
    }

    /**
     * A null or empty collection sends nothing to the provider. Otherwise all rows go in a single
     * bulkInsert call.
     */
    private void bulkInsertAll(Uri uri, Collection<? extends IContentValuesSupport> objects) {
        if (objects != null) {
            if (objects.size() > 0) {
                ContentValues[] contentValues = new ContentValues[objects.size()];

                int i = 0;
                for (IContentValuesSupport obj : objects) {
                    contentValues[i] = obj.getContentValues();
                    ++i;
                }

                mContentResolver.bulkInsert(uri, contentValues);

            }
        }
    }

    /**
     * A null selection deletes every row of the table.
     */
    final void clearTable(Uri uri) {
        mContentResolver.delete(uri, null, null);
    }

    private void insertValues(Uri uri, IContentValuesSupport object) {
        mContentResolver.insert(uri, object.getContentValues());
    }

    /**
     * Uses the values without the id, so the key of the row named in the URI is never rewritten.
     */
    final void updateValuesById(Uri baseUri, IContentValuesSupport object, Object id) {
        Uri uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        mContentResolver.update(uri, object.getContentValuesWithoutId(), null, null);
    }

    /**
     * Returns null when the table has no tracking row, which means it was never synced. updateTime
     * is stored as epoch millis, and only the first matching row is read.
     */
    final Calendar getLastUpdateTime(String tableName) {
        Cursor cursor = mContentResolver.query(
                TableTrackingContract.CONTENT_URI,
                null,
                "tableName=?",
                new String[]{tableName},
                null);
        Calendar calendar = null;
        if (cursor.moveToNext()) {
            int updateTimeIndex = cursor.getColumnIndex("updateTime");
            long millis = cursor.getLong(updateTimeIndex);
            calendar = Utils.calendarFromMillis(millis);
        }
        cursor.close();
        return calendar;
    }

    /**
     * Collects the ids of all notifications stored locally that are not marked as read.
     *
     * @return the list of unread notification Ids
     */
    private List<Long> getUnreadNotificationIds() {
        // Boolean flags are stored as 0 or 1, so "0" selects the unread notifications.
        Cursor c = mContentResolver.query(
                NotificationContract.CONTENT_URI,
                null,
                "isRead=?", new String[]{"0"},
                null);

        List<Long> ids = new ArrayList<Long>();
        while (c.moveToNext()) {
            ids.add(c.getLong(c.getColumnIndex("_id")));
        }
        c.close();
        return ids;
    }

}
