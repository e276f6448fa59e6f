/*
 * Declares asynchronous account and session calls under /api, among them the login and password
 * flows. Request bodies are written as JSON by the hub's Gson converter.
 */
package org.jalvonia.app.webservices;

import java.util.List;

import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.dao.UserInfo;
import org.jalvonia.app.models.support.EmailWrapper;
import org.jalvonia.app.models.support.LoginInfo;
import org.jalvonia.app.models.support.NestedTypes;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface UserAPI {
    @POST("/api/User/ChangePassword")
    void changePassword(@Body final NestedTypes.ChangePasswordQuery query, final BaseCallback<Boolean> cb);

    /**
     * With no arguments, the only token this request carries is the X-Authorization header, which
     * the interceptor leaves off when no token is stored.
     */
    @POST("/api/User/CheckAccessTokenStatus")
    void checkAccessTokenStatus(final BaseCallback<NestedTypes.CheckAccessTokenKeyResult> cb);

    /**
     * The email is URL-encoded into the query string; this call takes a plain Retrofit Callback.
     */
    @GET("/api/User/CheckIfEmailExist")
    void checkIfEmailExist(@Query("email") final String email, final Callback<Boolean> cb);

    @GET("/api/Shop/GetShopList")
    void getShopList(final Callback<List<Shop>> cb);

    /**
     * The interceptor runs here too, so a login request carries any token and shop id that are
     * already stored.
     */
    @POST("/api/User/Login")
    void login(@Body final LoginInfo loginInfo, final BaseCallback<NestedTypes.LoginResult> cb);

    @POST("/api/User/LoginByInviteToken")
    void loginByInviteToken(@Body final NestedTypes.InviteToken inviteToken, final BaseCallback<NestedTypes.LoginResult> cb);

    @POST("/api/User/Logout")
    void logout(final BaseCallback<Boolean> cb);

    @POST("/api/User/ResetPassword")
    void resetPassword(@Body final EmailWrapper emailWrapper, final Callback<Boolean> cb);

    @POST("/api/User/UpdateSelf")
    void updateSelf(@Body final UserInfo userInfo, final BaseCallback<User> cb);
}
