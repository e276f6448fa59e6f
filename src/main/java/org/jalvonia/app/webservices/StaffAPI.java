/*
 * Declares asynchronous staff-management calls under /station/api/Staff. They run through the
 * hub's RestAdapter, so each request carries the stored token and shop id headers when these are
 * set. Lookups and delete pass their arguments as query parameters, while register, update,
 * deactivation and role changes post a JSON body.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffInShop;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.dao.UserWithRoles;
import org.jalvonia.app.models.support.DeactivateStaffRequest;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.models.support.RolesAndShopConfiguration;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface StaffAPI {
    @DELETE("/station/api/Staff/Delete")
    void delete(@Query("staffId") final long staffId, final BaseCallback<Boolean> cb);

    @GET("/station/api/Staff/GetAll")
    void getAll(final BaseCallback<List<Staff>> cb);

    @GET("/station/api/Staff/GetAllStaffInShop")
    void getAllStaffInShop(final Callback<List<StaffInShop>> cb);

    @GET("/station/api/Staff/GetAllStaffWithConnectionStatus")
    void getAllStaffWithConnectionStatus(final Callback<List<User>> cb);

    /**
     * Takes no arguments, so nothing but the interceptor's headers goes with this request.
     */
    @GET("/station/api/Staff/GetMyRolesAndShopConfiguration")
    void getMyRolesAndShopConfiguration(final BaseCallback<RolesAndShopConfiguration> cb);

    @GET("/station/api/Staff/GetStaffById")
    void getStaffById(@Query("staffId") final int staffId, final BaseCallback<Staff> cb);

    /**
     * Retrofit URL-encodes the username into the query string, and a null value leaves the
     * parameter out.
     */
    @GET("/station/api/Staff/GetStaffByUsername")
    void getStaffByUsername(@Query("username") final String username, final BaseCallback<Staff> cb);

    /**
     * register and update share the UserWithRoles body and both return a StaffInShop.
     */
    @POST("/station/api/Staff/Register")
    void register(@Body final UserWithRoles userWithRoles, final BaseCallback<StaffInShop> cb);

    /**
     * The DeactivateStaffRequest is sent as the body, and the callback receives a Boolean.
     */
    @POST("/station/api/Staff/SetDeactivated")
    void setDeactivated(@Body final DeactivateStaffRequest request, final BaseCallback<Boolean> cb);

    @POST("/station/api/Staff/Update")
    void update(@Body final UserWithRoles userWithRoles, final BaseCallback<StaffInShop> cb);

    @POST("/station/api/Staff/UpdateStaffRoles")
    void updateStaffRoles(@Body final NestedTypes.StaffRolesInfo staffRolesInfo, final BaseCallback<Boolean> cb);
}
