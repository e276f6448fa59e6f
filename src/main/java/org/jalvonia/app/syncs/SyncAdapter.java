/*
 * Runs every server exchange of the app as an Android sync adapter and mirrors the answers into
 * the local content provider. onPerformSync reads the sync extras and takes exactly one path: a
 * list of table ids, a single table name, a numbered task whose argument arrives as JSON text, or,
 * when none of these is given, a comparison of the server's table tracking with the local one.
 * Each path only starts Retrofit requests, and the matching callback later writes through the
 * shared mContentResolver helpers near the end of the class. Most task callbacks then post an
 * event through EventBusUtils for the screens waiting on the result. Table syncs ask for rows
 * changed since the time stored in the tracking table, replace the local table, and then store the
 * time taken just before the request.
 */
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
import java.util.Collections;
import java.util.List;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.AccessoryLink;
import org.jalvonia.app.models.dao.BriefUser;
import org.jalvonia.app.models.dao.BusinessArea;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.Category;
import org.jalvonia.app.models.dao.ConfigurationInformation;
import org.jalvonia.app.models.dao.CreateOrderReturnValue;
import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.DraftEditionImage;
import org.jalvonia.app.models.dao.EasyTariff;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDetail;
import org.jalvonia.app.models.dao.EditionGroup;
import org.jalvonia.app.models.dao.EditionGroupLink;
import org.jalvonia.app.models.dao.EditionImage;
import org.jalvonia.app.models.dao.EditionInventory;
import org.jalvonia.app.models.dao.EditionInventoryDetail;
import org.jalvonia.app.models.dao.EditionItem;
import org.jalvonia.app.models.dao.EditionOptionValue;
import org.jalvonia.app.models.dao.EditionTagLink;
import org.jalvonia.app.models.dao.EditionWithAccessoryLinks;
import org.jalvonia.app.models.dao.EditionWithPrice;
import org.jalvonia.app.models.dao.EditionWithRelatedInfo;
import org.jalvonia.app.models.dao.ExportSheet;
import org.jalvonia.app.models.dao.ExportSheetWithOrder;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.ImportSheetDetail;
import org.jalvonia.app.models.dao.ImportSheetItem;
import org.jalvonia.app.models.dao.ImportSheetReturnValue;
import org.jalvonia.app.models.dao.Model;
import org.jalvonia.app.models.dao.ModelCategoryLink;
import org.jalvonia.app.models.dao.ModelOption;
import org.jalvonia.app.models.dao.ModelSpecItem;
import org.jalvonia.app.models.dao.ModelType;
import org.jalvonia.app.models.dao.Notification;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.dao.OrderDetail;
import org.jalvonia.app.models.dao.OrderLineDetail;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.PriceDiscount;
import org.jalvonia.app.models.dao.Product;
import org.jalvonia.app.models.dao.ProductResult;
import org.jalvonia.app.models.dao.ProductUpdateResult;
import org.jalvonia.app.models.dao.Role;
import org.jalvonia.app.models.dao.Shop;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.models.dao.ShopDetail;
import org.jalvonia.app.models.dao.ShopWithUser;
import org.jalvonia.app.models.dao.SpecGroup;
import org.jalvonia.app.models.dao.SpecItem;
import org.jalvonia.app.models.dao.SpecTemplate;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffInShop;
import org.jalvonia.app.models.dao.StaffRoleLink;
import org.jalvonia.app.models.dao.Subscription;
import org.jalvonia.app.models.dao.Supplier;
import org.jalvonia.app.models.dao.TableTracking;
import org.jalvonia.app.models.dao.Tag;
import org.jalvonia.app.models.dao.TariffPriceDetailLink;
import org.jalvonia.app.models.dao.TariffWithPriceDetail;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.dao.UserInfo;
import org.jalvonia.app.models.dao.UserShopLink;
import org.jalvonia.app.models.dao.UserWithRoles;
import org.jalvonia.app.models.dao.WarrantyPolicy;
import org.jalvonia.app.models.support.DeactivateStaffRequest;
import org.jalvonia.app.models.support.EmailWrapper;
import org.jalvonia.app.models.support.LODExportSheetListResult;
import org.jalvonia.app.models.support.LODOrderListResult;
import org.jalvonia.app.models.support.LODRequest;
import org.jalvonia.app.models.support.LoginInfo;
import org.jalvonia.app.models.support.MarketOrder;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.models.support.ProductPrice;
import org.jalvonia.app.models.support.RolesAndShopConfiguration;
import org.jalvonia.app.models.support.SearchImportQuery;
import org.jalvonia.app.models.support.UserWithPublicKey;
import org.jalvonia.app.models.support.Week;
import org.jalvonia.app.provider.NgoMobileProvider;
import org.jalvonia.app.provider.contract.AccessoryLinkContract;
import org.jalvonia.app.provider.contract.BusinessAreaContract;
import org.jalvonia.app.provider.contract.CategoryContract;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.EditionGroupContract;
import org.jalvonia.app.provider.contract.EditionGroupLinkContract;
import org.jalvonia.app.provider.contract.EditionImageContract;
import org.jalvonia.app.provider.contract.EditionInventoryContract;
import org.jalvonia.app.provider.contract.EditionItemContract;
import org.jalvonia.app.provider.contract.EditionOptionValueContract;
import org.jalvonia.app.provider.contract.EditionTagLinkContract;
import org.jalvonia.app.provider.contract.ExportSheetContract;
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
import org.jalvonia.app.provider.contract.SubscriptionContract;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.provider.contract.TableTrackingContract;
import org.jalvonia.app.provider.contract.TagContract;
import org.jalvonia.app.provider.contract.TariffContract;
import org.jalvonia.app.provider.contract.TariffPriceDetailLinkContract;
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.provider.contract.UserShopLinkContract;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;
import org.jalvonia.app.provider.support.IContentValuesSupport;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.PrefUtils;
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

/**
 * Only the framework's onPerformSync entry point is overridden; the other methods are helpers for
 * the callbacks. Several are package-visible final methods, and the separate callback classes used
 * by some tasks are handed this adapter when they are built.
 */
public class SyncAdapter extends AbstractThreadedSyncAdapter {

    /**
     * Resolver taken from the constructor's context. Every content provider read and write in the
     * class goes through it, including those made from Retrofit callbacks that may run after
     * onPerformSync has returned, so it has to stay set for the adapter's whole lifetime.
     */
    ContentResolver mContentResolver;

    public SyncAdapter(Context context) {
        // The true argument is the framework's autoInitialize flag: initialization-only sync
        // requests are then handled by the base class, which marks the account syncable when its
        // state is unset, rather than being passed to onPerformSync.
        super(context, true);

        mContentResolver = context.getContentResolver();
    }

    /**
     * Picks one path from the extras, in this order: a non-empty syncRequest wins, otherwise a
     * non-empty tableName, otherwise taskId, whose default -1 means compare table tracking. For
     * example, extras holding tableName "Tag" and taskId 5 sync the Tag table and ignore the task.
     * Every branch only starts requests, so the method can return before any data is written. The
     * account, authority, provider and syncResult arguments are not read, and nothing is reported
     * back through syncResult.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // A missing syncRequest extra is treated like an empty one, which sends control on to the
        // table-name and task checks.
        String syncRequest = extras.getString("syncRequest", "");
        if (TextUtils.isEmpty(syncRequest)) {
            // -1 marks the absence of a task. It is only tested once tableName has also been found
            // empty, so a table name always takes precedence over a task id.
            int taskId = extras.getInt("taskId", -1);
            String tableName = extras.getString("tableName", "");
            if (TextUtils.isEmpty(tableName)) {
                if (taskId == -1) {
                    // With neither a table name nor a task, the server's list of per-table update
                    // times is fetched, and checkTableTracking compares it with the local tracking
                    // rows table by table.
                    ServiceHub.getInstance().getContentProviderAPI().getTableTracking(new Callback<List<TableTracking>>() {
                        @Override
                        public void success(List<TableTracking> list, Response response) {
                            checkTableTracking(list);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // Unless the network is down, fall back to syncing each table on its own
                            if (retrofitError.getKind() != RetrofitError.Kind.NETWORK) {
                                // Without tracking data, every table listed in SyncData.TABLE_IDS
                                // is requested through syncTableById, whatever its local update
                                // time. A network failure skips this fallback, so nothing is
                                // synced until a later run.
                                for (int tableId : SyncData.TABLE_IDS) {
                                    syncTableById(tableId);
                                }
                            }
                        }
                    });
                } else {
                    // JSON text of the task's argument. Each case parses it into the type that
                    // task sends to the server, and tasks without an argument, such as 2, 5 or
                    // 1796, never read it.
                    String requestObject = extras.getString("requestObject", "");
                    switch (taskId) {
                        // Task 1, login. The activity indicator is shown before the request; the
                        // failure branch below hides it directly when it does not hand the error
                        // to the base handler.
                        case 1: {
                            LoginInfo loginInfo = Utils.fromJson(requestObject, LoginInfo.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.login(loginInfo, new BaseCallback<NestedTypes.LoginResult>() {
                                public void failure(RetrofitError error) {
                                    // A network failure goes to the base handler and no
                                    // LoginFinishedEvent is posted here. Any other failure hides
                                    // the indicator and posts the event built with no arguments,
                                    // unlike the success path, which passes the public key and
                                    // billing license key.
                                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                        super.failure(error);
                                        return;
                                    } else {
                                        EventBusUtils.hideActivityIndicator();
                                        EventBusUtils.post(new Events.LoginFinishedEvent());
                                        return;
                                    }
                                }

                                public void success(NestedTypes.LoginResult loginResult, Response response) {
                                    super.success(loginResult, response);
                                    UserWithPublicKey user = loginResult.user;
                                    // Order matters here. The user and shop tables are cleared
                                    // before the new rows go in, so rows from an earlier session
                                    // cannot survive. The links are rebuilt from the same shop
                                    // list, and the session is saved before the event is posted,
                                    // so a listener handling it finds the session already stored.
                                    clearTable(UserContract.CONTENT_URI);
                                    clearTable(ShopContract.CONTENT_URI);
                                    insertValues(UserContract.CONTENT_URI, user);
                                    bulkInsertAll(ShopContract.CONTENT_URI, loginResult.shops);
                                    // bulkInsertAll ignores a null or empty shop list, but
                                    // replaceUserShopLinks iterates it directly, so the login
                                    // result has to carry a shop list, even an empty one.
                                    replaceUserShopLinks(user.getUserId(), loginResult.shops);
                                    PrefUtils.saveUserSession(getContext(), user.getUserId(), loginResult.token);
                                    EventBusUtils.post(new Events.LoginFinishedEvent(user.publicKey, loginResult.billingLicenseKey));
                                }
                            });
                            break;
                        }
                        // Task 2, logout. Only the server session is ended: no local table or
                        // preference is cleared in this method. The failure path reports false and
                        // the success path reports the server's Boolean.
                        case 2: {
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.logout(new BaseCallback<Boolean>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.LogoutFinishedEvent(false));
                                }

                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.LogoutFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        // Task 3 updates a staff member's profile and roles. The answer is handled
                        // by UpdateStaffCallback, which is given this adapter and the staff id
                        // captured below.
                        case 3: {
                            UserWithRoles userWithRoles = Utils.fromJson(requestObject, UserWithRoles.class);
                            StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
                            EventBusUtils.showActivityIndicator();

                            String imagePath = userWithRoles.getImagePath();
                            // The staff id is taken from the request, not the response. The
                            // callback reports it when the update fails.
                            final long staffId = userWithRoles.getStaffId();
                            // When a local image path is set, the file is sent base64-encoded
                            // together with its extension. The image URL and path are cleared
                            // first, so only the encoded image goes into the request.
                            if (imagePath != null) {
                                userWithRoles.setImageUrl(null);
                                userWithRoles.setImagePath(null);
                                userWithRoles.setImageBase64(ImageUtils.encodeImageToBase64(imagePath));
                                userWithRoles.setImageExt(Utils.getFileExtension(imagePath));
                            }

                            staffAPI.update(userWithRoles, new UpdateStaffCallback(this, staffId));
                            break;
                        }
                        // Task 5 sends no argument, so requestObject is not read.
                        // CheckTokenStatusCallback receives this adapter for its result handling.
                        case 5: {
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.checkAccessTokenStatus(new CheckTokenStatusCallback(this));
                            break;
                        }
                        case 6: {
                            // Task 6 sends the user record through updateSelf. The JSON is read as
                            // UserWithRoles but used only through its UserInfo type.
                            UserInfo userInfo = Utils.fromJson(requestObject, UserWithRoles.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();

                            String imagePath = userInfo.getImagePath();
                            // Unlike task 3, the image URL and path stay in the request next to
                            // the encoded image and its extension.
                            if (imagePath != null) {
                                userInfo.setImageBase64(ImageUtils.encodeImageToBase64(imagePath));
                                userInfo.setImageExt(Utils.getFileExtension(imagePath));
                            }

                            /**
                             * Callback for a user update. The server's user record is written locally through insertOrUpdateUser
                             * before UpdateUserFinishedEvent is posted.
                             */
                            userAPI.updateSelf(userInfo, new BaseCallback<User>() {
                                public void success(User user, Response response) {
                                    super.success(user, response);
                                    insertOrUpdateUser(user);
                                    EventBusUtils.post(new Events.UpdateUserFinishedEvent());
                                }
                            });
                            break;
                        }
                        // Task 7 deletes a staff member. The id is parsed as a primitive long and
                        // handed to DeleteStaffCallback along with this adapter; unlike most
                        // tasks, no activity indicator is shown before the call.
                        case 7: {
                            final long staffId = Utils.fromJson(requestObject, Long.TYPE);
                            ServiceHub.getInstance().getStaffAPI().delete(staffId, new DeleteStaffCallback(this, staffId));
                            break;
                        }
                        // Task 8 registers a new staff member. The image is prepared exactly as in
                        // task 3 before the request is sent.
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
                            staffAPI.register(userWithRoles, new BaseCallback<StaffInShop>() {
                                // A network failure goes to the base handler only. Any other
                                // failure hides the indicator itself and posts
                                // RegisterFinishedEvent with the error body text returned by
                                // Utils.readErrorBody, not with a staff id.
                                public void failure(RetrofitError error) {
                                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                        super.failure(error);
                                        return;
                                    } else {
                                        EventBusUtils.hideActivityIndicator();
                                        String s = Utils.readErrorBody(error);
                                        EventBusUtils.post(new Events.RegisterFinishedEvent(s));
                                        return;
                                    }
                                }

                                public void success(StaffInShop staffInShop, Response response) {
                                    super.success(staffInShop, response);
                                    // The answer holds the staff record and its user. The local
                                    // Staff row is built from both, taking the creation date and
                                    // user id from the user: staff 12 of user "u-3" gives
                                    // Staff(12, user's created date, deactivated flag, "u-3"). The
                                    // user row is stored beside it, the role links for that staff
                                    // id are replaced, and the event carries the new staff id.
                                    User user = staffInShop.getUser();
                                    Staff staff = new Staff(staffInShop.getStaffId(), user.getCreatedDate(), staffInShop.isDeactivated(), user.getUserId());
                                    insertValues(StaffContract.CONTENT_URI, staff);
                                    insertValues(UserContract.CONTENT_URI, user);
                                    replaceStaffRoleLinks(staffInShop.getStaffId(), staffInShop.getRoleLinks());
                                    EventBusUtils.post(new Events.RegisterFinishedEvent(staffInShop.getStaffId()));
                                }
                            });
                            break;
                        }
                        // Task 9 changes the password. The parsed query and this adapter go to
                        // ChangePasswordCallback.
                        case 9: {
                            NestedTypes.ChangePasswordQuery changePasswordQuery = Utils.fromJson(requestObject, NestedTypes.ChangePasswordQuery.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.changePassword(changePasswordQuery, new ChangePasswordCallback(this));
                            break;
                        }
                        case 10:
                            // Only connection statuses are written, each one to the existing user
                            // row with the same userId.
                            /**
                             * Plain Callback. The user list goes to updateConnectionStatuses. Failure does nothing, and no event is
                             * posted on either path.
                             */
                            ServiceHub.getInstance().getStaffAPI().getAllStaffWithConnectionStatus(new Callback<List<User>>() {
                                public void failure(RetrofitError error) {
                                }

                                public void success(List<User> list, Response response) {
                                    updateConnectionStatuses(list);
                                }
                            });
                            break;
                        case 11: {
                            // Task 11 switches the deactivated flag of a set of staff members. The
                            // id list is kept in a final local, so DeactivateStaffsCallback is
                            // given the same ids that were sent.
                            DeactivateStaffRequest deactivateStaffRequest = Utils.fromJson(requestObject, DeactivateStaffRequest.class);
                            StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
                            EventBusUtils.showActivityIndicator();
                            final List<Long> staffIds = deactivateStaffRequest.staffIds;
                            staffAPI.setDeactivated(deactivateStaffRequest, new DeactivateStaffsCallback(this, staffIds));
                            break;
                        }
                        // Task 12 asks the server to reset the password for the wrapped email.
                        // Nothing is stored locally; the failure path posts false and success
                        // posts the server's Boolean.
                        case 12: {
                            EmailWrapper resetPasswordQuery = Utils.fromJson(requestObject, EmailWrapper.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();

                            EventBusUtils.showActivityIndicator();
                            userAPI.resetPassword(resetPasswordQuery, new BaseCallback<Boolean>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.ResetPasswordFinishedEvent(false));
                                }

                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.ResetPasswordFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        // Task 2564 asks whether an email already exists on the server. It uses a
                        // plain Callback and shows no indicator, and a failed request is reported
                        // as false, the same value as an email that does not exist.
                        case 2564: {
                            String email = Utils.fromJson(requestObject, String.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            userAPI.checkIfEmailExist(email, new Callback<Boolean>() {
                                public void failure(RetrofitError error) {
                                    EventBusUtils.post(new Events.CheckIfEmailExistFinishedEvent(false));
                                }

                                public void success(Boolean result, Response response) {
                                    EventBusUtils.post(new Events.CheckIfEmailExistFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        // Task 2563 fetches the current user's roles and shop configuration and
                        // passes them on inside the event; nothing is written locally. A failure
                        // posts the event without a payload.
                        case 2563: {
                            StaffAPI staffAPI = ServiceHub.getInstance().getStaffAPI();
                            EventBusUtils.showActivityIndicator();
                            staffAPI.getMyRolesAndShopConfiguration(new BaseCallback<RolesAndShopConfiguration>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.GetMyRolesAndShopConfigurationFinishedEvent());
                                }

                                public void success(RolesAndShopConfiguration rolesAndShopConfiguration, Response response) {
                                    super.success(rolesAndShopConfiguration, response);
                                    EventBusUtils.post(new Events.GetMyRolesAndShopConfigurationFinishedEvent(rolesAndShopConfiguration));
                                }
                            });
                            break;
                        }
                        // Task 2562 logs in with an invite token. Its failure and success handling
                        // match task 1 step for step, clearing the same tables and saving the
                        // session, and differ only in the event type posted.
                        case 2562: {
                            NestedTypes.InviteToken inviteToken = Utils.fromJson(requestObject, NestedTypes.InviteToken.class);
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            EventBusUtils.showActivityIndicator();
                            userAPI.loginByInviteToken(inviteToken, new BaseCallback<NestedTypes.LoginResult>() {
                                public void failure(RetrofitError error) {
                                    if (error.getKind() == RetrofitError.Kind.NETWORK) {
                                        super.failure(error);
                                        return;
                                    } else {
                                        EventBusUtils.hideActivityIndicator();
                                        EventBusUtils.post(new Events.LoginByInviteTokenFinishedEvent());
                                        return;
                                    }
                                }

                                public void success(NestedTypes.LoginResult loginResult, Response response) {
                                    super.success(loginResult, response);
                                    UserWithPublicKey user = loginResult.user;
                                    clearTable(UserContract.CONTENT_URI);
                                    clearTable(ShopContract.CONTENT_URI);
                                    insertValues(UserContract.CONTENT_URI, user);
                                    bulkInsertAll(ShopContract.CONTENT_URI, loginResult.shops);
                                    replaceUserShopLinks(user.getUserId(), loginResult.shops);
                                    PrefUtils.saveUserSession(getContext(), user.getUserId(), loginResult.token);
                                    EventBusUtils.post(new Events.LoginByInviteTokenFinishedEvent(user.publicKey, loginResult.billingLicenseKey));
                                }
                            });
                            break;
                        }
                        // Task 2561 refreshes the shop list without an indicator. Success replaces
                        // the whole shop table but leaves the user-shop links as they were; a
                        // failure changes nothing and posts nothing.
                        case 2561: {
                            UserAPI userAPI = ServiceHub.getInstance().getUserAPI();
                            userAPI.getShopList(new Callback<List<Shop>>() {
                                public void failure(RetrofitError error) {
                                }

                                public void success(List<Shop> list, Response response) {
                                    clearTable(ShopContract.CONTENT_URI);
                                    bulkInsertAll(ShopContract.CONTENT_URI, list);
                                }
                            });
                            break;
                        }
                        // Task 259 creates an edition together with its related data.
                        // serializeImages must run before the request, so the converted images are
                        // part of the object sent; InsertEditionCallback handles the answer.
                        case 259: {
                            EditionWithRelatedInfo editionWithRelatedInfo = Utils.fromJson(requestObject, EditionWithRelatedInfo.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();

                            EventBusUtils.showActivityIndicator();

                            // convert edition image to base64
                            editionWithRelatedInfo.serializeImages(getContext());

                            editionAPI.insertEditionWithDetail(editionWithRelatedInfo, new InsertEditionCallback(this));
                            break;
                        }
                        // Task 258 is the update counterpart of task 259, with the same image step
                        // and UpdateEditionCallback handling the answer.
                        case 258: {
                            EditionWithRelatedInfo editionWithRelatedInfo = Utils.fromJson(requestObject, EditionWithRelatedInfo.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();

                            EventBusUtils.showActivityIndicator();

                            // convert edition image to base64
                            editionWithRelatedInfo.serializeImages(getContext());
                            editionAPI.updateEditionWithDetail(editionWithRelatedInfo, new UpdateEditionCallback(this));
                            break;
                        }
                        // Task 260 deletes an edition. The id is parsed as a boxed Long and passed
                        // both to the request and to DeleteEditionCallback.
                        case 260: {
                            final Long editionId = Utils.fromJson(requestObject, Long.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            editionAPI.deleteEdition(editionId, new DeleteEditionCallback(this, editionId));
                            break;
                        }
                        // Task 261 looks up a single edition item by its serial; the answer goes
                        // to GetEditionItemBySerialCallback together with this adapter.
                        case 261: {
                            NestedTypes.GetEditionItemQuery getEditionItemQuery = Utils.fromJson(requestObject, NestedTypes.GetEditionItemQuery.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            // Both the edition id and the serial come from the parsed query
                            // object.
                            editionAPI.getEditionItemBySerial(getEditionItemQuery.editionId, getEditionItemQuery.serial, new GetEditionItemBySerialCallback(this));
                            break;
                        }
                        case 262: {
                            // Task 262 makes an image the primary one of its edition. The pair is
                            // final so that the callback can use the edition id, which the server
                            // call does not receive, to find the local edition row.
                            final NestedTypes.EditionAndImageId editionAndImageId = Utils.fromJson(requestObject, NestedTypes.EditionAndImageId.class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            editionAPI.setEditionImageAsPrimary(editionAndImageId.editionImageId, new BaseCallback<Boolean>() {
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    // The local primaryImageId is written whatever Boolean the
                                    // server returns, and the event then carries that Boolean.
                                    // Only success is overridden, so a failed request posts no
                                    // event.
                                    setPrimaryImage(editionAndImageId.editionId, editionAndImageId.editionImageId);
                                    EventBusUtils.post(new Events.SetEditionImageAsPrimaryFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        // Task 1797 loads the sold and in-stock items of one edition into the
                        // edition item table. Both lists go to the same table, nothing is cleared
                        // first, no event is posted, and a failure is ignored.
                        case 1797: {
                            Long editionId = Utils.fromJson(requestObject, Long.TYPE);
                            ServiceHub.getInstance().getEditionAPI().getEditionItemInventoryOfEdition(editionId, new Callback<EditionInventoryDetail>() {
                                public void failure(RetrofitError error) {
                                }

                                public void success(EditionInventoryDetail editionInventoryDetail, Response response) {
                                    bulkInsertAll(EditionItemContract.CONTENT_URI, editionInventoryDetail.getSoldEditionItems());
                                    bulkInsertAll(EditionItemContract.CONTENT_URI, editionInventoryDetail.getStockEditionItems());
                                }
                            });
                            break;
                        }
                        case 1796: {
                            // Task 1796 sends a freshly built query with no fields set here, so
                            // requestObject is not read. Success replaces the whole inventory
                            // table and reports true; failure reports false and leaves the table
                            // as it was.
                            NestedTypes.SearchEditionInventoryQuery request = new NestedTypes.SearchEditionInventoryQuery();
                            ServiceHub.getInstance().getEditionAPI().searchEditionInventory(request, new Callback<List<EditionInventory>>() {
                                public void failure(RetrofitError error) {
                                    EventBusUtils.post(new Events.GetEditionInventoryListFinishedEvent(false));
                                }

                                public void success(List<EditionInventory> list, Response response) {
                                    clearTable(EditionInventoryContract.CONTENT_URI);
                                    bulkInsertAll(EditionInventoryContract.CONTENT_URI, list);
                                    EventBusUtils.post(new Events.GetEditionInventoryListFinishedEvent(true));
                                }
                            });
                            break;
                        }
                        // Task 769 adds a supplier; AddSupplierCallback handles the answer and any
                        // local write.
                        case 769: {
                            Supplier supplier = Utils.fromJson(requestObject, Supplier.class);
                            SupplierAPI supplierAPI = ServiceHub.getInstance().getSupplierAPI();

                            EventBusUtils.showActivityIndicator();
                            supplierAPI.insert(supplier, new AddSupplierCallback(this));
                            break;
                        }
                        // Task 770 updates a supplier through UpdateSupplierCallback, which is
                        // given only this adapter.
                        case 770: {
                            final Supplier supplier = Utils.fromJson(requestObject, Supplier.class);
                            SupplierAPI supplierAPI = ServiceHub.getInstance().getSupplierAPI();
                            EventBusUtils.showActivityIndicator();
                            supplierAPI.update(supplier, new UpdateSupplierCallback(this));
                            break;
                        }
                        // Task 771 deletes a supplier; the id goes both to the request and to
                        // DeleteSupplierCallback.
                        case 771: {
                            final long supplierId = Utils.fromJson(requestObject, Long.TYPE);
                            SupplierAPI supplierAPI = ServiceHub.getInstance().getSupplierAPI();
                            EventBusUtils.showActivityIndicator();
                            supplierAPI.delete(supplierId, new DeleteSupplierCallback(this, supplierId));
                            break;
                        }
                        // Task 1025 loads the approved models; GetApprovedModelsCallback handles
                        // the list.
                        case 1025: {
                            ServiceHub serviceHub = ServiceHub.getInstance();
                            // The API proxy is created once from the shared REST adapter and
                            // cached in the ServiceHub field, so later runs of this task reuse it
                            // instead of creating another.
                            if (serviceHub.ngoAPI == null) {
                                serviceHub.ngoAPI = serviceHub.restAdapter.create(NgoAPI.class);
                            }
                            NgoAPI ngoAPI = serviceHub.ngoAPI;
                            EventBusUtils.showActivityIndicator();
                            ngoAPI.getApprovedModels(new GetApprovedModelsCallback(this));
                            break;
                        }
                        // Task 3073 creates a category. The row stored locally is the one returned
                        // by the server, not the parsed request, so it carries the server's id.
                        case 3073: {
                            Category category = Utils.fromJson(requestObject, Category.class);
                            CategoryAPI categoryAPI = ServiceHub.getInstance().getCategoryAPI();
                            EventBusUtils.showActivityIndicator();
                            categoryAPI.insert(category, new BaseCallback<Category>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.InsertCategoryFinishedEvent(false));
                                }

                                public void success(Category category, Response response) {
                                    super.success(category, response);
                                    insertValues(CategoryContract.CONTENT_URI, category);
                                    EventBusUtils.post(new Events.InsertCategoryFinishedEvent(true));
                                }
                            });
                            break;
                        }
                        // Task 3074 updates a category. The local row is found by the id in the
                        // server's answer and rewritten without its id column.
                        case 3074: {
                            final Category category = Utils.fromJson(requestObject, Category.class);
                            CategoryAPI categoryAPI = ServiceHub.getInstance().getCategoryAPI();
                            EventBusUtils.showActivityIndicator();

                            categoryAPI.update(category, new BaseCallback<Category>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.UpdateCategoryFinishedEvent(false));
                                }

                                public void success(Category category, Response response) {
                                    super.success(category, response);
                                    updateValuesById(CategoryContract.CONTENT_URI, category, category.getCategoryId());
                                    EventBusUtils.post(new Events.UpdateCategoryFinishedEvent(true));
                                }
                            });
                            break;
                        }
                        // Task 3075 deletes a category. On an answered request the local row is
                        // removed whatever Boolean comes back, while the event carries that
                        // Boolean.
                        case 3075: {
                            final Long categoryId = Utils.fromJson(requestObject, Long.TYPE);
                            CategoryAPI categoryAPI = ServiceHub.getInstance().getCategoryAPI();
                            EventBusUtils.showActivityIndicator();
                            categoryAPI.delete(categoryId, new BaseCallback<Boolean>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.DeleteCategoryFinishedEvent(false));
                                }

                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    deleteById(CategoryContract.CONTENT_URI, categoryId);
                                    EventBusUtils.post(new Events.DeleteCategoryFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        // Task 2055 creates an import sheet with its items. Edition details are
                        // resynced on every answered request, but the sheet row is stored only
                        // when the return value reports error 0; the event carries the whole
                        // return value, so listeners can read the error code.
                        case 2055: {
                            ImportSheetDetail importSheetDetail = Utils.fromJson(requestObject, ImportSheetDetail.class);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
                            EventBusUtils.showActivityIndicator();
                            importAPI.createImportSheetWithItems(importSheetDetail, new BaseCallback<ImportSheetReturnValue>() {
                                @Override
                                public void success(ImportSheetReturnValue returnValue, Response response) {
                                    super.success(returnValue, response);
                                    syncEditionDetails();
                                    if (returnValue.getError() == 0)
                                    {
                                        insertOrReplaceData(ImportSheetContract.CONTENT_URI, returnValue.getImportSheet());
                                    }
                                    EventBusUtils.post(new Events.CreateImportSheetWithItemsFinishedEvent(returnValue));
                                }
                            });
                            break;
                        }
                        case 2056: {
                            // Task 2056 sends an edited import sheet; updateImportSheet also
                            // removes the local draft items the edit replaced.
                            ImportSheetDetail importSheetDetail = Utils.fromJson(requestObject, ImportSheetDetail.class);
                            updateImportSheet(importSheetDetail);
                            break;
                        }
                        case 2052: {
                            // Tasks 2052 and 2054 load the same sheet detail and differ only in
                            // the event that follows: 2052 posts the week-view event and 2054 the
                            // search-view one.
                            long importSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            syncImportSheetDetail(importSheetId, true);
                            break;
                        }
                        case 2054: {
                            long importSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            syncImportSheetDetail(importSheetId, false);
                            break;
                        }
                        // Task 2057 deletes an import sheet. A network failure goes to the base
                        // handler; any other failure hides the indicator here and posts false.
                        // Success resyncs edition details first and removes the local sheet only
                        // when the server answers true.
                        case 2057: {
                            final Long id = Utils.fromJson(requestObject, Long.TYPE);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
                            EventBusUtils.showActivityIndicator();

                            importAPI.deleteImportSheet(id, new BaseCallback<Boolean>() {
                                @Override
                                public void failure(RetrofitError error) {
                                    if (error.getKind() == RetrofitError.Kind.NETWORK)
                                    {
                                        super.failure(error);
                                    } else
                                    {
                                        EventBusUtils.hideActivityIndicator();
                                        EventBusUtils.post(new Events.DeleteImportSheetFinishedEvent(false));
                                    }
                                }

                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    syncEditionDetails();
                                    if (result)
                                    {
                                        deleteById(ImportSheetContract.CONTENT_URI, id);
                                    }
                                    EventBusUtils.post(new Events.DeleteImportSheetFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 2051: {
                            // Task 2051 loads the import sheets of one week, optionally limited to
                            // one importing staff member. No indicator is shown, and both paths
                            // post the same event carrying the requested week.
                            NestedTypes.WeekAndStaff weekAndStaff = Utils.fromJson(requestObject, NestedTypes.WeekAndStaff.class);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();

                            SearchImportQuery searchImportQuery = new SearchImportQuery();
                            final Week week = weekAndStaff.mWeek;
                            Long staffId = weekAndStaff.mStaffId;
                            // The date range comes from Utils.getWeekRange applied to the week's
                            // two keys. A null staff id leaves importStaffId untouched, so the
                            // search is not limited to one staff member.
                            searchImportQuery.dateRange = Utils.getWeekRange(week.mKey1, week.mKey2);
                            if (staffId != null) searchImportQuery.importStaffId.add(staffId);

                            importAPI.searchImportSheets(searchImportQuery, new Callback<List<ImportSheet>>() {
                                @Override
                                public void failure(RetrofitError error) {
                                    EventBusUtils.post(new Events.GetImportSheetByWeekFinishedEvent(week));
                                }

                                @Override
                                public void success(List<ImportSheet> importSheets, Response response) {
                                    // Found sheets are added without clearing the table, so sheets
                                    // stored for other weeks stay in place.
                                    bulkInsertAll(ImportSheetContract.CONTENT_URI, importSheets);
                                    EventBusUtils.post(new Events.GetImportSheetByWeekFinishedEvent(week));
                                }
                            });
                            break;
                        }
                        case 2053: {
                            // Task 2053 runs a search with the query sent by the caller and stores
                            // the found sheets alongside any already stored; only this path
                            // reports false on failure.
                            SearchImportQuery searchImportQuery = Utils.fromJson(requestObject, SearchImportQuery.class);
                            ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
                            EventBusUtils.showActivityIndicator();

                            importAPI.searchImportSheets(searchImportQuery, new BaseCallback<List<ImportSheet>>() {
                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.SearchImportSheetFinishedEvent(false));
                                }

                                @Override
                                public void success(List<ImportSheet> importSheets, Response response) {
                                    super.success(importSheets, response);
                                    bulkInsertAll(ImportSheetContract.CONTENT_URI, importSheets);
                                    EventBusUtils.post(new Events.SearchImportSheetFinishedEvent(true));
                                }
                            });
                            break;
                        }
                        case 2305: {
                            // Task 2305 turns a cart into an order. The order row is stored only
                            // when the server reports error 0, yet the event says true for any
                            // answered request and carries the return value, so listeners have to
                            // check its error code themselves.
                            Cart cart = Utils.fromJson(requestObject, Cart.class);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.createOrderWithOrderLines(cart, new BaseCallback<CreateOrderReturnValue>() {
                                @Override
                                public void success(CreateOrderReturnValue createOrderReturnValue, Response response) {
                                    super.success(createOrderReturnValue, response);
                                    if (createOrderReturnValue.getError() == 0) {
                                        insertValues(OrderContract.CONTENT_URI, createOrderReturnValue.getOrder());
                                    }
                                    EventBusUtils.post(new Events.CreateOrderWithOrderLinesFinishedEvent(true, createOrderReturnValue));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.CreateOrderWithOrderLinesFinishedEvent(false, null));
                                }
                            });
                            break;
                        }
                        case 2313: {
                            // Task 2313 cancels an order. The local status becomes "Cancelled" on
                            // any answered request, whatever Boolean comes back; the event carries
                            // that Boolean and the order id.
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.cancelOrder(orderId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    updateOrderStatus(orderId, "Cancelled");
                                    EventBusUtils.post(new Events.CancelOrderFinishedEvent(bool, orderId));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.CancelOrderFinishedEvent(false, orderId));
                                }
                            });
                            break;
                        }
                        // Task 2307 loads the cashier's pending orders without an indicator.
                        // Stored orders with status "New" are deleted and the server's list
                        // written, so a New order missing from that list is gone locally
                        // afterwards.
                        case 2307:
                            ServiceHub.getInstance().getOrderAPI().findPendingOrdersForCashier(new Callback<List<Order>>() {
                                @Override
                                public void success(List<Order> list, Response response) {
                                    // deleteNewOrders must run before the orders are inserted, and missing customers are
                                    // fetched only once the order rows exist.
                                    deleteNewOrders();
                                    bulkInsertAll(OrderContract.CONTENT_URI, list);
                                    fetchMissingCustomers(list);
                                    EventBusUtils.post(new Events.GetPaymentRequestOrderFinishedEvent(true));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    EventBusUtils.post(new Events.GetPaymentRequestOrderFinishedEvent(false));
                                }
                            });
                            break;
                        // Task 2309 does the same for the storekeeper's pending orders, but the
                        // rows deleted first are those with status "Paid".
                        case 2309:
                            ServiceHub.getInstance().getOrderAPI().findPendingOrdersForStoreKeeper(new Callback<List<Order>>() {
                                @Override
                                public void success(List<Order> list, Response response) {
                                    // Order matters: deletePaidOrders runs before the new orders are inserted, and missing
                                    // customers are fetched only after them. The finished event reports true only once all three steps
                                    // return.
                                    deletePaidOrders();
                                    bulkInsertAll(OrderContract.CONTENT_URI, list);
                                    fetchMissingCustomers(list);
                                    EventBusUtils.post(new Events.GetExportRequestOrdersFinishedEvent(true));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    EventBusUtils.post(new Events.GetExportRequestOrdersFinishedEvent(false));
                                }
                            });
                            break;
                        case 2315: {
                            // Task 2315 creates the export sheet of an order; the event carries
                            // the order id on both paths, with true only after the local writes.
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            ExportAPI exportSheetAPI = ServiceHub.getInstance().getExportAPI();
                            EventBusUtils.showActivityIndicator();

                            exportSheetAPI.createExportSheetForOrder(orderId, new BaseCallback<ExportSheet>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.CreateExportSheetForOrderFinishedEvent(false, orderId));
                                }

                                public void success(ExportSheet exportSheet, Response response) {
                                    super.success(exportSheet, response);
                                    // updateOrderStatus with "Shipping" runs before the server's sheet is inserted, and both
                                    // happen before the success event.
                                    updateOrderStatus(orderId, "Shipping");
                                    insertValues(ExportSheetContract.CONTENT_URI, exportSheet);
                                    EventBusUtils.post(new Events.CreateExportSheetForOrderFinishedEvent(true, orderId));
                                }
                            });
                            break;
                        }
                        case 2312: {
                            // Task 2312 marks an order delivered, setting the local status to
                            // "Delivered" on any answered request; both events carry the order id.
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.setDelivered(orderId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    updateOrderStatus(orderId, "Delivered");
                                    EventBusUtils.post(new Events.SetOrderAsDeliveredFinishedEvent(bool, orderId));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.SetOrderAsDeliveredFinishedEvent(false, orderId));
                                }
                            });
                            break;
                        }
                        case 2314: {
                            // Task 2314 marks an order paid. Only success is overridden, so a
                            // failed request posts no SetOrderAsPaidFinishedEvent. On success the
                            // full returned detail is written and edition details are resynced.
                            final Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
                            EventBusUtils.showActivityIndicator();

                            orderAPI.setPaid(orderId, new BaseCallback<OrderDetail>() {
                                @Override
                                public void success(OrderDetail orderDetail, Response response) {
                                    super.success(orderDetail, response);
                                    // The row is matched by the order id inside the returned detail, while the event carries
                                    // the captured orderId.
                                    updateValuesById(OrderContract.CONTENT_URI, orderDetail, orderDetail.getOrderId());
                                    syncEditionDetails();
                                    EventBusUtils.post(new Events.SetOrderAsPaidFinishedEvent(true, orderId));
                                }
                            });
                            break;
                        }
                        case 2306: {
                            // Task 2306 loads the salesman's related orders for the given request.
                            // A null order list skips the writes but still reports true, and the
                            // event forwards the server's rowCount; a failure reports 0.
                            LODRequest findRelatedOrdersForSalesmanLODRequest = Utils.fromJson(requestObject, LODRequest.class);
                            ServiceHub.getInstance().getOrderAPI().findRelatedOrdersForSalesmanLOD(
                                    findRelatedOrdersForSalesmanLODRequest,
                                    new Callback<LODOrderListResult>() {
                                        @Override
                                        public void success(LODOrderListResult lODOrderListResult, Response response) {
                                            List<Order> list = lODOrderListResult.orders;
                                            if (list != null) {
                                                bulkInsertAll(OrderContract.CONTENT_URI, list);
                                                fetchMissingCustomers(list);
                                            }
                                            EventBusUtils.post(new Events.FindRelatedOrdersForSalesmanFinishedEvent(true, lODOrderListResult.rowCount));
                                        }

                                        @Override
                                        public void failure(RetrofitError retrofitError) {
                                            EventBusUtils.post(new Events.FindRelatedOrdersForSalesmanFinishedEvent(false, 0));
                                        }
                                    });
                            break;
                        }
                        case 2317: {
                            // Task 2317 loads the cashier's related orders. Unlike task 2306 the
                            // order list is used without a null check, and a failure reports a row
                            // count of -1 instead of 0.
                            LODRequest findRelatedOrdersForCashierLODRequest = Utils.fromJson(requestObject, LODRequest.class);
                            ServiceHub.getInstance().getOrderAPI().findRelatedOrdersForCashierLOD(
                                    findRelatedOrdersForCashierLODRequest,
                                    new Callback<LODOrderListResult>() {
                                        @Override
                                        public void success(LODOrderListResult lODOrderListResult, Response response) {
                                            List<Order> list = lODOrderListResult.orders;
                                            // Orders are inserted straight away, with no deletePaidOrders or deleteNewOrders call
                                            // before them as the other order callbacks have.
                                            bulkInsertAll(OrderContract.CONTENT_URI, list);
                                            fetchMissingCustomers(list);
                                            EventBusUtils.post(new Events.GetPaidOrdersFinishedEvent(true, lODOrderListResult.rowCount));
                                        }

                                        @Override
                                        public void failure(RetrofitError retrofitError) {
                                            EventBusUtils.post(new Events.GetPaidOrdersFinishedEvent(false, -1));
                                        }
                                    });
                            break;
                        }
                        case 2311: {
                            // Task 2311 reloads one order with its lines through syncOrderDetail.
                            Long orderId = Utils.fromJson(requestObject, Long.TYPE);
                            syncOrderDetail(orderId);
                            break;
                        }
                        case 513: {
                            // Task 513 inserts or updates a customer. A failure posts -1L as the
                            // customer id, while success posts the id from the server's answer.
                            final Customer customer = Utils.fromJson(requestObject, Customer.class);
                            CustomerAPI customerAPI = ServiceHub.getInstance().getCustomerAPI();
                            EventBusUtils.showActivityIndicator();
                            customerAPI.insertOrUpdate(customer, new BaseCallback<Customer>() {
                                @Override
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.InsertOrUpdateCustomerFinishedEvent(false, -1L));
                                }

                                @Override
                                public void success(Customer customer, Response response) {
                                    super.success(customer, response);
                                    // The customer is written through insertOrReplaceData before the event, so
                                    // listeners can read it.
                                    insertOrReplaceData(CustomerContract.CONTENT_URI, customer);
                                    EventBusUtils.post(new Events.InsertOrUpdateCustomerFinishedEvent(true, customer.getCustomerId()));
                                }
                            });
                            break;
                        }
                        case 2316: {
                            // Task 2316 fetches the export sheet as a PDF. The raw Response is
                            // handed to listeners inside the event and not stored; only success is
                            // overridden, so a failure posts no event.
                            Long exportSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            ExportAPI exportSheetAPI = ServiceHub.getInstance().getExportAPI();
                            EventBusUtils.showActivityIndicator();

                            exportSheetAPI.getExportSheetPdf(exportSheetId, new BaseCallback<Response>() {
                                public void success(Response sheetResponse, Response response) {
                                    super.success(sheetResponse, response);
                                    EventBusUtils.post(new Events.GetPrintedExportSheetFinishedEvent(sheetResponse));
                                }
                            });
                            break;
                        }
                        case 2318: {
                            // Task 2318 asks the server to email the export sheet. Nothing local
                            // changes, and the event carries false on failure or the server's
                            // Boolean.
                            long exportSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            ExportAPI exportSheetAPI = ServiceHub.getInstance().getExportAPI();
                            EventBusUtils.showActivityIndicator();

                            exportSheetAPI.sendExportSheetViaEmail(exportSheetId, new BaseCallback<Boolean>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.SendInvoiceEmailFinishedEvent(false));
                                }

                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    EventBusUtils.post(new Events.SendInvoiceEmailFinishedEvent(result));
                                }
                            });
                            break;
                        }
                        case 2310: {
                            // Task 2310 searches export sheets. Each result wraps a sheet with its
                            // order, so the order table and the sheet table are both filled from
                            // one answer; the server's rowCount is forwarded, and a failure
                            // reports -1.
                            LODRequest searchExportSheetLODRequest = Utils.fromJson(requestObject, LODRequest.class);
                            ServiceHub.getInstance().getExportAPI().searchExportSheetsLOD(searchExportSheetLODRequest, new Callback<LODExportSheetListResult>() {
                                @Override
                                public void success(LODExportSheetListResult lODExportSheetListResult, Response response) {
                                    // The orders are pulled out of the sheets into a separate
                                    // list: the order table takes the order rows, while the sheet
                                    // objects themselves go to the export sheet table.
                                    List arrayList = new ArrayList();
                                    List<ExportSheetWithOrder> list = lODExportSheetListResult.sheets;
                                    for (ExportSheetWithOrder order : list) {
                                        arrayList.add(order.getOrder());
                                    }
                                    // Here missing customers are fetched before the orders are inserted, the reverse of the
                                    // other order callbacks.
                                    fetchMissingCustomers(arrayList);
                                    bulkInsertAll(OrderContract.CONTENT_URI, arrayList);
                                    bulkInsertAll(ExportSheetContract.CONTENT_URI, list);
                                    EventBusUtils.post(new Events.SearchExportSheetsFinishedEvent(true, lODExportSheetListResult.rowCount));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    EventBusUtils.post(new Events.SearchExportSheetsFinishedEvent(false, -1));
                                }
                            });
                            break;
                        }
                        case 2319: {
                            // Task 2319 stores one export sheet, then reloads its order through
                            // syncOrderDetail, which starts a second request. No event is posted
                            // here, and a failure is ignored.
                            long exportSheetId = Utils.fromJson(requestObject, Long.TYPE);
                            ServiceHub.getInstance().getExportAPI().getExportSheetById(exportSheetId, new Callback<ExportSheet>() {
                                @Override
                                public void success(ExportSheet exportSheet, Response response) {
                                    insertValues(ExportSheetContract.CONTENT_URI, exportSheet);
                                    syncOrderDetail(exportSheet.getOrderId());
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                }
                            });
                            break;
                        }
                        case 4609: {
                            // Task 4609 uploads the CSV file found at a local path as a multipart
                            // part named "file". The CSV API proxy is created lazily and cached in
                            // ServiceHub in the same way as the one for task 1025, and
                            // ImportCsvCallback handles the answer.
                            String filePath = Utils.fromJson(requestObject, String.class);
                            File csv = new File(filePath);
                            MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();
                            multipartTypedOutput.addPart("file", new TypedFile("import/", csv));
                            ServiceHub serviceHub = ServiceHub.getInstance();
                            if (serviceHub.csvImportAPI == null) {
                                serviceHub.csvImportAPI = serviceHub.restAdapter.create(CSVImportAPI.class);
                            }
                            CSVImportAPI csvImportAPI = serviceHub.csvImportAPI;
                            EventBusUtils.showActivityIndicator();
                            csvImportAPI.importCSV(multipartTypedOutput, new ImportCsvCallback(this));
                            break;
                        }
                        case 3841: {
                            // Task 3841 creates a warranty policy and stores the policy returned
                            // by the server rather than the request.
                            WarrantyPolicy warrantyPolicy = Utils.fromJson(requestObject, WarrantyPolicy.class);
                            WarrantyPolicyAPI warrantyPolicyAPI = ServiceHub.getInstance().getWarrantyPolicyAPI();
                            EventBusUtils.showActivityIndicator();
                            warrantyPolicyAPI.insert(warrantyPolicy, new BaseCallback<WarrantyPolicy>() {
                                @Override
                                public void success(WarrantyPolicy warrantyPolicy, Response response) {
                                    super.success(warrantyPolicy, response);
                                    insertValues(WarrantyPolicyContract.CONTENT_URI, warrantyPolicy);
                                    EventBusUtils.post(new Events.InsertWarrantyPolicyFinishedEvent(true));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.InsertWarrantyPolicyFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 3842: {
                            // Task 3842 updates a warranty policy, matching the local row by the
                            // id in the answer.
                            final WarrantyPolicy warrantyPolicy = Utils.fromJson(requestObject, WarrantyPolicy.class);
                            WarrantyPolicyAPI warrantyPolicyAPI = ServiceHub.getInstance().getWarrantyPolicyAPI();
                            EventBusUtils.showActivityIndicator();
                            warrantyPolicyAPI.update(warrantyPolicy, new BaseCallback<WarrantyPolicy>() {
                                @Override
                                public void success(WarrantyPolicy warrantyPolicy, Response response) {
                                    super.success(warrantyPolicy, response);
                                    updateValuesById(WarrantyPolicyContract.CONTENT_URI, warrantyPolicy, warrantyPolicy.getWarrantyPolicyId());
                                    EventBusUtils.post(new Events.UpdateWarrantyPolicyFinishedEvent(true));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.UpdateWarrantyPolicyFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 3843: {
                            // Task 3843 deletes a warranty policy. The local row goes on any
                            // answered request, and the event reports true without reading the
                            // server's Boolean.
                            final Long warrantyPolicyId = Utils.fromJson(requestObject, Long.TYPE);
                            WarrantyPolicyAPI warrantyPolicyAPI = ServiceHub.getInstance().getWarrantyPolicyAPI();
                            EventBusUtils.showActivityIndicator();
                            warrantyPolicyAPI.delete(warrantyPolicyId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    deleteById(WarrantyPolicyContract.CONTENT_URI, warrantyPolicyId);
                                    EventBusUtils.post(new Events.DeleteWarrantyPolicyFinishedEvent(true));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.DeleteWarrantyPolicyFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 4865: {
                            // Tasks 4865 and 4866 hand the parsed product to insertProduct or
                            // updateProduct, which prepare its images and choose the request.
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
                            // Task 4867 deletes the edition with this id through the model API;
                            // DeleteProductCallback receives the same id.
                            final long editionId = Utils.fromJson(requestObject, Long.TYPE);
                            ModelAPI modelAPI = ServiceHub.getInstance().getModelAPI();
                            EventBusUtils.showActivityIndicator();
                            modelAPI.deleteEdition(editionId, new DeleteProductCallback(this, editionId));
                            break;
                        }
                        case 4868: {
                            // Task 4868 sends an array of new product prices;
                            // UpdateProductPricesCallback handles the answer.
                            ProductPrice[] productPrices = Utils.fromJson(requestObject, ProductPrice[].class);
                            EditionAPI editionAPI = ServiceHub.getInstance().getEditionAPI();
                            EventBusUtils.showActivityIndicator();
                            editionAPI.updatePrices(productPrices, new UpdateProductPricesCallback(this));
                            break;
                        }
                        case 3585: {
                            PriceDiscount priceDiscount = Utils.fromJson(requestObject, PriceDiscount.class);
                            PriceDiscountAPI priceDiscountAPI = ServiceHub.getInstance().getPriceDiscountAPI();
                            EventBusUtils.showActivityIndicator();
                            /**
                             * Callback for inserting a price discount. Both paths post the same event, so anything waiting on
                             * it is released whether or not the server call succeeded; a failure marks it unsuccessful.
                             */
                            priceDiscountAPI.insert(priceDiscount, new BaseCallback<PriceDiscount>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    Events.InsertPriceDiscountFinishedEvent failed = new Events.InsertPriceDiscountFinishedEvent();
                                    failed.success = false;
                                    EventBusUtils.post(failed);
                                }

                                public void success(PriceDiscount priceDiscount, Response response) {
                                    super.success(priceDiscount, response);
                                    // The discount returned by the server is stored before the
                                    // event built with the no-argument constructor is posted.
                                    insertValues(PriceDiscountContract.CONTENT_URI, priceDiscount);
                                    EventBusUtils.post(new Events.InsertPriceDiscountFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 3586: {
                            // Task 3586 updates a discount, matched locally by the id in the
                            // answer; a failure posts false.
                            final PriceDiscount priceDiscount = Utils.fromJson(requestObject, PriceDiscount.class);
                            PriceDiscountAPI priceDiscountAPI = ServiceHub.getInstance().getPriceDiscountAPI();
                            EventBusUtils.showActivityIndicator();
                            priceDiscountAPI.update(priceDiscount, new BaseCallback<PriceDiscount>() {
                                @Override
                                public void success(PriceDiscount priceDiscount, Response response) {
                                    super.success(priceDiscount, response);
                                    updateValuesById(PriceDiscountContract.CONTENT_URI, priceDiscount, priceDiscount.getPriceDiscountId());
                                    EventBusUtils.post(new Events.UpdatePriceDiscountFinishedEvent(true));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.UpdatePriceDiscountFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 3587: {
                            // Task 3587 deletes a discount locally on any answered request and
                            // reports true without reading the Boolean.
                            final Long priceDiscountId = Utils.fromJson(requestObject, Long.TYPE);
                            PriceDiscountAPI priceDiscountAPI = ServiceHub.getInstance().getPriceDiscountAPI();
                            EventBusUtils.showActivityIndicator();
                            priceDiscountAPI.delete(priceDiscountId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean bool, Response response) {
                                    super.success(bool, response);
                                    deleteById(PriceDiscountContract.CONTENT_URI, priceDiscountId);
                                    EventBusUtils.post(new Events.DeletePriceDiscountFinishedEvent(true));
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    super.failure(retrofitError);
                                    EventBusUtils.post(new Events.DeletePriceDiscountFinishedEvent(false));
                                }
                            });
                            break;
                        }
                        case 4354: {
                            // Task 4354 updates shop details. When an image path is set the file
                            // is encoded together with its extension, but unlike task 4358 the
                            // path stays in the request; UpdateShopInfoCallback handles the
                            // answer.
                            ShopDetail shopDetail = Utils.fromJson(requestObject, ShopDetail.class);
                            String imgPath = shopDetail.getImagePath();
                            if (imgPath != null) {
                                shopDetail.setImageBase64(ImageUtils.encodeImageToBase64(imgPath));
                                shopDetail.setImageExt(Utils.getFileExtension(imgPath));
                            }
                            ShopAPI shopAPI = ServiceHub.getInstance().getShopAPI();
                            EventBusUtils.showActivityIndicator();
                            shopAPI.updateShopInfo(shopDetail, new UpdateShopInfoCallback(this));
                            break;
                        }
                        // Task 4357 only asks for the shop configuration; syncShopConfiguration
                        // reports the answer through its event.
                        case 4357:
                            syncShopConfiguration();
                            break;
                        case 4356: {
                            // Task 4356 saves shop configuration information;
                            // InsertOrUpdateShopConfigurationCallback handles the answer.
                            ConfigurationInformation configurationInformation = Utils.fromJson(requestObject, ConfigurationInformation.class);
                            EventBusUtils.showActivityIndicator();
                            ServiceHub.getInstance().getShopAPI().insertOrUpdateShopConfiguration(configurationInformation, new InsertOrUpdateShopConfigurationCallback(this));
                            break;
                        }
                        case 4358: {
                            // Task 4358 creates a shop together with a new user. The user must be
                            // present, because its image path is read before any check.
                            ShopWithUser shopWithUser = Utils.fromJson(requestObject, ShopWithUser.class);
                            String imgPath = shopWithUser.getImagePath();
                            String userImgPath = shopWithUser.getUser().getImagePath();
                            // The shop image and the user image are each encoded when their path
                            // is set, and each object's path and URL or URI are cleared, so only
                            // encoded data is sent; no file extension is set in this task.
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
                            ServiceHub.getInstance().getShopAPI().createWithNewUser(shopWithUser, new CreateShopWithNewUserCallback(this));
                            break;
                        }
                        case 1544: {
                            // Task 1544 creates an easy tariff. Success resyncs models, which runs
                            // as its own request, and stores the returned edition, edition detail
                            // and price detail; the event also carries the price detail.
                            EasyTariff easyTariff = Utils.fromJson(requestObject, EasyTariff.class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.createEasyTariff(easyTariff, new BaseCallback<NestedTypes.EasyTariffResult>() {
                                public void failure(RetrofitError error) {
                                    super.failure(error);
                                    EventBusUtils.post(new Events.CreateEasyTariffFinishedEvent(false, null));
                                }

                                public void success(NestedTypes.EasyTariffResult easyTariffResult, Response response) {
                                    super.success(easyTariffResult, response);
                                    syncModels();
                                    insertValues(EditionContract.CONTENT_URI, easyTariffResult.edition);
                                    insertValues(EditionDetailContract.CONTENT_URI, easyTariffResult.editionDetail);
                                    insertValues(PriceDetailContract.CONTENT_URI, easyTariffResult.priceDetail);
                                    EventBusUtils.post(new Events.CreateEasyTariffFinishedEvent(true, easyTariffResult.priceDetail));
                                }
                            });
                            break;
                        }
                        case 1793: {
                            // Task 1793 creates an edition group and writes the server's copy
                            // through insertOrReplaceData; only success is overridden.
                            EditionGroup editionGroup = Utils.fromJson(requestObject, EditionGroup.class);
                            EditionGroupAPI editionGroupAPI = ServiceHub.getInstance().getEditionGroupAPI();
                            EventBusUtils.showActivityIndicator();
                            editionGroupAPI.insert(editionGroup, new BaseCallback<EditionGroup>() {
                                @Override
                                public void success(EditionGroup editionGroup, Response response) {
                                    super.success(editionGroup, response);
                                    insertOrReplaceData(EditionGroupContract.CONTENT_URI, editionGroup);
                                    EventBusUtils.post(new Events.InsertEditionGroupFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 1794: {
                            // Task 1794 deletes an edition group. Everything on success happens
                            // only when the server answers true, so a false answer posts no event.
                            final long editionGroupId = Utils.fromJson(requestObject, Long.TYPE);
                            EditionGroupAPI editionGroupAPI = ServiceHub.getInstance().getEditionGroupAPI();
                            EventBusUtils.showActivityIndicator();
                            editionGroupAPI.delete(editionGroupId, new BaseCallback<Boolean>() {
                                @Override
                                public void success(Boolean result, Response response) {
                                    super.success(result, response);
                                    if (result) {
                                        deleteById(EditionGroupContract.CONTENT_URI, editionGroupId);
                                        // The group's edition links are removed along with the group.
                                        deleteEditionGroupLinks(editionGroupId);
                                        EventBusUtils.post(new Events.DeleteEditionGroupFinishedEvent());
                                    }
                                }
                            });
                            break;
                        }
                        case 1795: {
                            // Task 1795 updates an edition group, matched locally by the id in the
                            // answer.
                            EditionGroup editionGroup = Utils.fromJson(requestObject, EditionGroup.class);
                            EditionGroupAPI editionGroupAPI = ServiceHub.getInstance().getEditionGroupAPI();
                            EventBusUtils.showActivityIndicator();
                            editionGroupAPI.update(editionGroup, new BaseCallback<EditionGroup>() {
                                @Override
                                public void success(EditionGroup editionGroup, Response response) {
                                    super.success(editionGroup, response);
                                    updateValuesById(EditionGroupContract.CONTENT_URI, editionGroup, editionGroup.getEditionGroupId());
                                    EventBusUtils.post(new Events.UpdateEditionGroupFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 5121: {
                            // Task 5121 places a market order. The returned subscription replaces
                            // the table's contents; there is no indicator and no event on either
                            // path.
                            MarketOrder marketOrder = Utils.fromJson(requestObject, MarketOrder.class);
                            ServiceHub.getInstance().getBillingAPI().createMarketOrder(marketOrder, new Callback<Subscription>() {
                                @Override
                                public void success(Subscription subscription, Response response) {
                                    clearTable(SubscriptionContract.CONTENT_URI);
                                    insertValues(SubscriptionContract.CONTENT_URI, subscription);
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                }
                            });
                            break;
                        }
                        case 5122: {
                            // Task 5122 reads the active subscription. Only success is overridden,
                            // so a failed request posts no event.
                            BillingAPI billingAPI = ServiceHub.getInstance().getBillingAPI();
                            EventBusUtils.showActivityIndicator();
                            billingAPI.getActiveSubscription(new BaseCallback<Subscription>() {
                                @Override
                                public void success(Subscription subscription, Response response) {
                                    super.success(subscription, response);
                                    // The subscription replaces the table's rows through replaceTableWith.
                                    replaceTableWith(SubscriptionContract.CONTENT_URI, subscription);
                                    EventBusUtils.post(new Events.GetActiveSubscriptionFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 1538: {
                            // Task 1538 loads the current price details;
                            // GetCurrentPriceDetailCallback handles the list.
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.getCurrentPriceDetails(new GetCurrentPriceDetailCallback(this));
                            break;
                        }
                        case 1539: {
                            // Task 1539 loads draft prices and passes them on inside the event
                            // without storing them.
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.getDraftPriceDetails(new BaseCallback<List<EditionWithPrice>>() {
                                @Override
                                public void success(List<EditionWithPrice> editionWithPrices, Response response) {
                                    super.success(editionWithPrices, response);
                                    EventBusUtils.post(new Events.GetDraftPriceDetailFinishedEvent(editionWithPrices));
                                }
                            });
                            break;
                        }
                        case 1543: {
                            // Task 1543 applies a draft tariff. The tariff row is updated by the
                            // answer's id, its price details are inserted, edition details are
                            // resynced, and a change notice is sent for the whole provider before
                            // the event.
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.applyDraftTariff(priceDetails, new BaseCallback<TariffWithPriceDetail>() {
                                @Override
                                public void success(TariffWithPriceDetail tariffWithPriceDetail, Response response) {
                                    super.success(tariffWithPriceDetail, response);
                                    updateValuesById(TariffContract.CONTENT_URI, tariffWithPriceDetail, tariffWithPriceDetail.getTariffId());
                                    bulkInsertAll(PriceDetailContract.CONTENT_URI, tariffWithPriceDetail.getPriceDetails());
                                    syncEditionDetails();
                                    sendUpdateBroadCast();
                                    EventBusUtils.post(new Events.ApplyDraftTariffFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 1542: {
                            // Task 1542 applies a new tariff. The tariff row goes through
                            // insertOrReplaceData, then the same price, edition detail and
                            // notification steps follow.
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.applyNewTariff(priceDetails, new BaseCallback<TariffWithPriceDetail>() {
                                @Override
                                public void success(TariffWithPriceDetail tariffWithPriceDetail, Response response) {
                                    super.success(tariffWithPriceDetail, response);
                                    insertOrReplaceData(TariffContract.CONTENT_URI, tariffWithPriceDetail);
                                    bulkInsertAll(PriceDetailContract.CONTENT_URI, tariffWithPriceDetail.getPriceDetails());
                                    syncEditionDetails();
                                    sendUpdateBroadCast();
                                    EventBusUtils.post(new Events.ApplyNewTariffFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 1541: {
                            // Task 1541 updates the draft tariff. Unlike the two apply tasks it
                            // does not resync edition details; the tariff row is updated by id and
                            // the price details inserted.
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.updateTariffDraft(priceDetails, new BaseCallback<TariffWithPriceDetail>() {
                                @Override
                                public void success(TariffWithPriceDetail tariffWithPriceDetail, Response response) {
                                    super.success(tariffWithPriceDetail, response);
                                    updateValuesById(TariffContract.CONTENT_URI, tariffWithPriceDetail, tariffWithPriceDetail.getTariffId());
                                    bulkInsertAll(PriceDetailContract.CONTENT_URI, tariffWithPriceDetail.getPriceDetails());
                                    sendUpdateBroadCast();
                                    EventBusUtils.post(new Events.UpdateDraftTariffFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 1540: {
                            // Task 1540 saves prices as a draft tariff, written through
                            // insertOrReplaceData, again without an edition detail resync.
                            PriceDetail[] priceDetails = Utils.fromJson(requestObject, PriceDetail[].class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            EventBusUtils.showActivityIndicator();
                            tariffAPI.saveTariffAsDraft(priceDetails, new BaseCallback<TariffWithPriceDetail>() {
                                @Override
                                public void success(TariffWithPriceDetail tariffWithPriceDetail, Response response) {
                                    super.success(tariffWithPriceDetail, response);
                                    insertOrReplaceData(TariffContract.CONTENT_URI, tariffWithPriceDetail);
                                    bulkInsertAll(PriceDetailContract.CONTENT_URI, tariffWithPriceDetail.getPriceDetails());
                                    sendUpdateBroadCast();
                                    EventBusUtils.post(new Events.SaveTariffAsDraftFinishedEvent());
                                }
                            });
                            break;
                        }
                        case 1537: {
                            // Task 1537 loads the tariffs of recent days. The time is captured
                            // before the request and handed to TariffCallback with this adapter;
                            // no indicator is shown.
                            int offsetInDays = Utils.fromJson(requestObject, int.class);
                            TariffAPI tariffAPI = ServiceHub.getInstance().getTariffAPI();
                            final Calendar now = Utils.getNow();
                            tariffAPI.getRecentTariffs(offsetInDays,
                                    new TariffCallback(this, now));
                            break;
                        }
                        // Task 3329 adds new notifications without clearing stored ones. Both
                        // paths post the same event with no payload.
                        case 3329:
                            ServiceHub.getInstance().getNotificationAPI().getNewNotifications(new Callback<List<Notification>>() {
                                @Override
                                public void success(List<Notification> list, Response response) {
                                    bulkInsertAll(NotificationContract.CONTENT_URI, list);
                                    EventBusUtils.post(new Events.GetNewNotificationFinishedEvent());
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    EventBusUtils.post(new Events.GetNewNotificationFinishedEvent());
                                }
                            });
                            break;
                        case 3330: {
                            // Only notifications stored locally as unread are sent; with none, no
                            // request is made.
                            final List<Long> notificationIds = getUnreadNotificationIds();
                            if (notificationIds.size() > 0) {
                                ServiceHub.getInstance().getNotificationAPI().markNotificationAsRead(notificationIds, new Callback<Boolean>() {
                                    @Override
                                    public void success(Boolean bool, Response response) {
                                        // Builds "(?,?,...)" with one placeholder per notification id
                                        StringBuilder stringBuilder = new StringBuilder("(");
                                        // selectionArgs holds the ids as strings in the same order as the placeholders; e.g. ids 4 and 9
                                        // give "_id IN (?,?)" with {"4","9"}.
                                        String[] selectionArgs = new String[notificationIds.size()];
                                        int i = 0;
                                        for (Long notificationId : notificationIds) {
                                            stringBuilder.append("?,");
                                            selectionArgs[i] = String.valueOf(notificationId);
                                            i++;
                                        }
                                        // The size check above guarantees at least one "?," was
                                        // appended, so removing the last character drops a comma,
                                        // not the opening parenthesis.
                                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                        stringBuilder.append(")");
                                        ContentValues contentValues = new ContentValues();
                                        // The ids were collected before the request, so a
                                        // notification stored while it ran stays unread. The value
                                        // 1 is the counterpart of the "0" that
                                        // getUnreadNotificationIds filters on.
                                        contentValues.put("isRead", 1);
                                        mContentResolver.update(NotificationContract.CONTENT_URI, contentValues, "_id IN " + stringBuilder.toString(), selectionArgs);
                                    }

                                    @Override
                                    public void failure(RetrofitError retrofitError) {
                                    }
                                });
                            }
                            break;
                        }
                        // Unknown task ids are ignored, with no request and no event.
                        default:
                            break;
                    }
                }
            } else {
                // A single named table; a name without a branch in syncTableByName does nothing.
                syncTableByName(tableName);
            }
        } else {
            // syncRequest carries JSON with a list of table ids. Each id starts its own request in
            // list order, and the answers may arrive in any order.
            SyncRequestParams syncRequestParams = Utils.fromJson(syncRequest, SyncRequestParams.class);
            for (int id : syncRequestParams.ids) {
                syncTableById(id);
            }
        }
    }

    /**
     * Maps a table name to its sync method. Names are compared exactly, case included, and a name
     * without a branch, such as "TariffPriceDetailLink", falls through with nothing done.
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
        } else if (tableName.equals("EditionItem")) {
            // EditionItem has no separate sync method; its request lives in case 15 of
            // syncTableById.
            syncTableById(15);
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
     * Maps the numeric table ids used by SyncData.TABLE_IDS and by sync requests to the sync
     * methods; the numbering matches the names in checkTableTracking. Ids without a case, such as
     * 3, do nothing.
     */
    final void syncTableById(int tableId) {
        switch (tableId) {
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
                // Case 15 syncs edition items inline through bulkInsertByDate, which performs the
                // same replace and tracking steps as the table sync methods; the time is again
                // taken before the request.
                final Calendar now = Utils.getNow();
                ServiceHub.getInstance().getContentProviderAPI().getEditionItems(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionItem")),
                        new Callback<List<EditionItem>>() {
                            @Override
                            public void success(List<EditionItem> list, Response response) {
                                bulkInsertByDate(EditionItemContract.CONTENT_URI, list, now);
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
     * Template for most table syncs below: fetch the rows changed since the stored time, replace
     * the table, then record the time of the request. A failure leaves both the table and its
     * tracking row alone, so the next run asks from the same time again.
     */
    private void syncWarrantyPolicies() {
        // Captured before the request rather than when the answer arrives, so changes made while
        // the call runs fall after the stored time and are asked for again next run.
        final Calendar now = Utils.getNow();
        // getLastUpdateTime returns null when no tracking row exists under this name, as on a
        // table's first sync, and that null is what gets formatted here.
        ServiceHub.getInstance().getContentProviderAPI().getWarrantyPolicies(Utils.formatDateTimeOrNull(getLastUpdateTime("WarrantyPolicy")), new Callback<List<WarrantyPolicy>>() {
            @Override
            public void success(List<WarrantyPolicy> warrantyPolicies, Response response) {
                Uri uri = WarrantyPolicyContract.CONTENT_URI;
                // A null body leaves the table as it was. An empty list still clears the table and
                // records the time.
                if (warrantyPolicies != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, warrantyPolicies);

                    // The tracking key is the URI's last path segment, while getLastUpdateTime
                    // above is asked with the literal "WarrantyPolicy"; both have to be the same
                    // text for the stored time to be found on the next run.
                    String tableName = uri.getLastPathSegment();
                    TableTracking tableTracking = new TableTracking(tableName, now);
                    ContentValues values = tableTracking.getContentValues();
                    // Update-then-insert: the first sync of a table updates 0 rows and so inserts
                    // its tracking row; later syncs update that row in place.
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
     * Follows the same clear, insert and track steps as syncWarrantyPolicies, for Tag.
     */
    private void syncTags() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getTags(Utils.formatDateTimeOrNull(getLastUpdateTime("Tag")), new Callback<List<Tag>>() {
            @Override
            public void success(List<Tag> tags, Response response) {
                Uri uri = TagContract.CONTENT_URI;
                if (tags != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, tags);

                    // Stored under the Tag URI's last segment, which has to read "Tag" for the
                    // lookup at the start of this method to find it.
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
     * Uses the same clear, insert and track steps for SpecTemplate.
     */
    private void syncSpecTemplates() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getSpecTemplates(Utils.formatDateTimeOrNull(getLastUpdateTime("SpecTemplate")), new Callback<List<SpecTemplate>>() {
            @Override
            public void success(List<SpecTemplate> specTemplates, Response response) {
                Uri uri = SpecTemplateContract.CONTENT_URI;
                if (specTemplates != null) {
                    clearTable(uri);

                    bulkInsertAll(uri, specTemplates);

                    // The same tracking key rule holds for "SpecTemplate", the literal passed to
                    // getLastUpdateTime above.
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
     * Uses the same clear, insert and track steps for SpecItem.
     */
    private void syncSpecItems() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getSpecItems(Utils.formatDateTimeOrNull(getLastUpdateTime("SpecItem")), new Callback<List<SpecItem>>() {
            @Override
            public void success(List<SpecItem> specItems, Response response) {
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
     * Uses the same clear, insert and track steps for SpecGroup.
     */
    private void syncSpecGroups() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getSpecGroups(Utils.formatDateTimeOrNull(getLastUpdateTime("SpecGroup")), new Callback<List<SpecGroup>>() {
            @Override
            public void success(List<SpecGroup> specGroups, Response response) {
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
     * Same replace-and-track steps as syncWarrantyPolicies, for price discounts; reached through
     * table id 24, the name "PriceDiscount" or the tracking check.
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
     * Package-visible and also started after product inserts and updates, besides table id 23; its
     * steps match syncWarrantyPolicies.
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
     * Unlike the other table syncs it sends no since-time: the full list is fetched each time and
     * replaces the table, so isRead values set locally are overwritten by what the server sends.
     * The time is still recorded for checkTableTracking to compare.
     */
    private void syncNotifications() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getNotificationAPI().getNotifications(new Callback<List<Notification>>() {
            @Override
            public void success(List<Notification> notifications, Response response) {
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
     * Uses the same clear, insert and track steps for ModelType.
     */
    private void syncModelTypes() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelTypes(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelType")), new Callback<List<ModelType>>() {
            @Override
            public void success(List<ModelType> modelTypes, Response response) {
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
     * Uses the same clear, insert and track steps for ModelSpecItem.
     */
    private void syncModelSpecItems() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelSpecItems(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelSpecItem")), new Callback<List<ModelSpecItem>>() {
            @Override
            public void success(List<ModelSpecItem> modelSpecItems, Response response) {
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
     * Uses the same clear, insert and track steps for ModelOption.
     */
    private void syncModelOptions() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelOptions(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelOption")), new Callback<List<ModelOption>>() {
            @Override
            public void success(List<ModelOption> modelOptions, Response response) {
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
     * Uses the same clear, insert and track steps for ModelCategoryLink.
     */
    private void syncModelCategoryLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getModelCategoryLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("ModelCategoryLink")), new Callback<List<ModelCategoryLink>>() {
            @Override
            public void success(List<ModelCategoryLink> modelCategoryLinks, Response response) {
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
     * Uses the same clear, insert and track steps for EditionTagLink.
     */
    private void syncEditionTagLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionTagLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionTagLink")), new Callback<List<EditionTagLink>>() {
            @Override
            public void success(List<EditionTagLink> editionTagLinks, Response response) {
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
     * Uses the same clear, insert and track steps for EditionOptionValue.
     */
    final void syncEditionOptionValues() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionOptionValues(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionOptionValue")), new Callback<List<EditionOptionValue>>() {
            @Override
            public void success(List<EditionOptionValue> editionOptionValues, Response response) {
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
     * Started after product inserts and updates as well as through table id 14; same steps as
     * syncWarrantyPolicies.
     */
    final void syncEditionImages() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionImages(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionImage")), new Callback<List<EditionImage>>() {
            @Override
            public void success(List<EditionImage> editionImages, Response response) {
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
     * Uses the same clear, insert and track steps for EditionGroupLink.
     */
    private void syncEditionGroupLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionGroupLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionGroupLink")), new Callback<List<EditionGroupLink>>() {
            @Override
            public void success(List<EditionGroupLink> editionGroupLinks, Response response) {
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
     * Same replace-and-track steps for edition groups; their links are synced separately through
     * syncEditionGroupLinks, table id 13.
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
     * The most widely started table sync: besides table id 11 it runs after import sheet changes,
     * a paid order, tariff applies and product writes. Each start is a separate request, so
     * several may overlap, and whichever answer is handled last decides the table's contents.
     */
    final void syncEditionDetails() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getEditionDetails(Utils.formatDateTimeOrNull(getLastUpdateTime("EditionDetail")), new Callback<List<EditionDetail>>() {
            @Override
            public void success(List<EditionDetail> editionDetails, Response response) {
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
     * Uses the same clear, insert and track steps for AccessoryLink.
     */
    private void syncAccessoryLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getAccessoryLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("AccessoryLink")), new Callback<List<AccessoryLink>>() {
            @Override
            public void success(List<AccessoryLink> accessoryLinks, Response response) {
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
     * Replaces all role links, including those written by replaceStaffRoleLinks after a
     * registration; same steps as syncWarrantyPolicies.
     */
    private void syncStaffRoleLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getStaffRoleLinks(Utils.formatDateTimeOrNull(getLastUpdateTime("StaffRoleLink")), new Callback<List<StaffRoleLink>>() {
            @Override
            public void success(List<StaffRoleLink> staffRoleLinks, Response response) {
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
     * Uses the same clear, insert and track steps for Role.
     */
    private void syncRoles() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getRoles(Utils.formatDateTimeOrNull(getLastUpdateTime("Role")), new Callback<List<Role>>() {
            @Override
            public void success(List<Role> roles, Response response) {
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
     * Package-visible and also started after an easy tariff is created in task 1544; same steps as
     * syncWarrantyPolicies.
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
     * Table id 1 and name "Category"; same replace-and-track steps as syncWarrantyPolicies.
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
     * Fills two tables from one answer: users are added without clearing the user table, while the
     * staff table is cleared and rebuilt. No tracking row is written here, so unless one exists,
     * checkTableTracking sees "Staff" as never synced and requests it on each check. The event is
     * posted on success only.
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
                    // Each Staff row takes its creation date and user id from the embedded user,
                    // the same construction task 8 uses.
                    staffs.add(new Staff(
                            staffInShop.getStaffId(),
                            user.getCreatedDate(),
                            staffInShop.isDeactivated(),
                            user.getUserId()));
                }

                bulkInsertAll(UserContract.CONTENT_URI, users);

                // The staff table is cleared only after the users are written, so the new staff
                // rows can refer to user rows that are already stored.
                clearTable(StaffContract.CONTENT_URI);
                bulkInsertAll(StaffContract.CONTENT_URI, staffs);

                EventBusUtils.post(new Events.GetAllStaffInShopFinishedEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Table id 4; same replace-and-track steps as syncWarrantyPolicies.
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
     * Replaces all customers, including those fetched one at a time by fetchMissingCustomers; same
     * steps as syncWarrantyPolicies.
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
     * Table id 5; package-visible, with the same replace-and-track steps.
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
     * Asks the shop API for the full list with no since-time, yet still records a tracking time;
     * otherwise the steps match syncWarrantyPolicies.
     */
    private void syncBusinessAreas() {
        final Calendar now = Utils.getNow();
        final ShopAPI shopAPI = ServiceHub.getInstance().getShopAPI();
        shopAPI.getBusinessAreas(new Callback<List<BusinessArea>>() {
            @Override
            public void success(List<BusinessArea> businessAreas, Response response) {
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
     * Stores nothing locally. The configuration, or on failure the HTTP status (0 for a network
     * error, which has no answer), reaches listeners only through the event.
     */
    private void syncShopConfiguration() {
        ShopAPI shopAPI = ServiceHub.getInstance().getShopAPI();
        shopAPI.getShopConfiguration(new Callback<ShopConfiguration>() {
            @Override
            public void success(ShopConfiguration shopConfiguration, Response response) {
                // A null body is reported as unsuccessful, but the event is still posted.
                EventBusUtils.post(new Events.GetShopConfigurationFinishedEvent(shopConfiguration != null, shopConfiguration));
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Response response = retrofitError.getResponse();
                EventBusUtils.post(new Events.GetShopConfigurationFinishedEvent(response != null ? response.getStatus() : 0));
            }
        });
    }

    /**
     * Replaces the local links and their tracking row through bulkInsertByDate.
     */
    final void syncTariffPriceDetailLinks() {
        final Calendar now = Utils.getNow();
        ServiceHub.getInstance().getContentProviderAPI().getTariffPriceDetailLinks(
                Utils.formatDateTimeOrNull(getLastUpdateTime("TariffPriceDetailLink")), new Callback<List<TariffPriceDetailLink>>() {
                    @Override
                    public void success(List<TariffPriceDetailLink> list, Response response) {
                        // A null list leaves the link table and its tracking row unchanged, since
                        // bulkInsertByDate does nothing for null.
                        bulkInsertByDate(TariffPriceDetailLinkContract.CONTENT_URI, list, now);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                    }
                });
    }

    /**
     * Sends an edited product. Each draft image with a local path gets its base64 data, and images
     * without a path are sent as they are; getImages must not return null, because the loop reads
     * it directly.
     */
    private void updateProduct(Product product) {
        for (DraftEditionImage draftEditionImage : product.getImages()) {
            String editionImagePath = draftEditionImage.getImagePath();
            if (editionImagePath != null) {
                draftEditionImage.setImageBase64(ImageUtils.encodeImageToBase64(editionImagePath));
            }
        }
        // Options are left out of the update request; insertProduct keeps them.
        product.setOptions(null);

        ModelAPI modelAPI = ServiceHub.getInstance().getModelAPI();
        EventBusUtils.showActivityIndicator();
        modelAPI.updateProduct(product, new BaseCallback<ProductUpdateResult>() {
            @Override
            public void success(ProductUpdateResult productUpdateResult, Response response) {
                super.success(productUpdateResult, response);

                Model model = productUpdateResult.getModel();
                Edition edition = productUpdateResult.getEdition();
                // The model and edition rows are updated by the ids in the answer, without their
                // id columns. The related tables are then resynced, each as its own request, so
                // the event below is posted before those refreshes finish.
                updateValuesById(ModelContract.CONTENT_URI, model, model.getModelId());
                updateValuesById(EditionContract.CONTENT_URI, edition, edition.getEditionId());

                syncModelSpecItems();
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
     * Creates a product. Image preparation matches updateProduct, but the options stay in the
     * request.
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

                // The new model and all editions from the answer are inserted. The resyncs below
                // run as separate requests, so the event does not wait for them.
                insertValues(ModelContract.CONTENT_URI, model);
                bulkInsertAll(EditionContract.CONTENT_URI, result.getEditions());

                syncModelSpecItems();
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
     * Loads one import sheet's items into the item table without clearing it. Only success is
     * overridden, so a failure posts neither event, and the event carries the sheet id from the
     * answer, not the id requested.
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

    private void updateImportSheet(ImportSheetDetail importSheetDetail) {
        ImportAPI importAPI = ServiceHub.getInstance().getImportAPI();
        EventBusUtils.showActivityIndicator();

        // Negative item ids mark draft items; negating one gives the local _id deleted after a
        // successful update, e.g. item -7 leads to row 7 being removed. Null and non-negative ids
        // are skipped.
        final List<Long> relatedDraftItems = new ArrayList<Long>();
        for (ImportSheetItem importSheetItem : importSheetDetail.getImportSheetItems()) {
            Long importSheetItemId = importSheetItem.getImportSheetItemId();
            if (importSheetItemId != null && importSheetItemId < 0) {
                relatedDraftItems.add(-1 * importSheetItemId);
            }
        }

        importAPI.updateImportSheet(importSheetDetail, new BaseCallback<ImportSheetReturnValue>() {
            @Override
            public void success(ImportSheetReturnValue importSheetResult, Response response) {
                super.success(importSheetResult, response);
                // The edition detail resync, the sheet update and the draft deletion happen only
                // when the server reports error 0; the event is posted either way with the whole
                // result.
                if (importSheetResult.getError() == 0) {
                    syncEditionDetails();

                    ImportSheet importSheet = importSheetResult.getImportSheet();
                    updateValuesById(ImportSheetContract.CONTENT_URI, importSheet, importSheet.getImportSheetId());

                    if (relatedDraftItems.size() > 0) {
                        //delete all related draft items
                        StringBuilder sb = new StringBuilder("(");
                        String[] selectionArgs = new String[relatedDraftItems.size()];
                        int i = 0;
                        for (Long draftItemId : relatedDraftItems) {
                            sb.append("?,");
                            selectionArgs[i++] = String.valueOf(draftItemId);
                        }
                        // At least one id is present here, so trimming drops the last comma; e.g.
                        // ids 7 and 9 give "_id IN (?,?)" with arguments {"7","9"}.
                        sb.deleteCharAt(sb.length() - 1);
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
     * Reloads one order with its lines. The edition items referenced by the lines go in first,
     * then the order row is inserted or updated, then the lines themselves; the event follows, and
     * a failure posts nothing.
     */
    final void syncOrderDetail(Long orderId) {
        final OrderAPI orderAPI = ServiceHub.getInstance().getOrderAPI();
        orderAPI.getOrderById(orderId, new Callback<OrderDetail>() {
            @Override
            public void success(OrderDetail orderDetail, Response response) {
                List<EditionItem> editionItems = new ArrayList<EditionItem>();
                for (OrderLineDetail ol : orderDetail.getOrderLines()) {
                    EditionItem editionItem = ol.getEditionItem();
                    // Order lines without an edition item are skipped, so only items actually
                    // present are inserted.
                    if (editionItem != null) {
                        editionItems.add(editionItem);
                    }
                }
                bulkInsertAll(EditionItemContract.CONTENT_URI, editionItems);

                ContentValues mContentValues = orderDetail.getContentValues();
                // The local id is read from the detail's own content values, and a lookup with it
                // decides between insert and update; e.g. _id 42 with no stored row leads to an
                // insert.
                Object id = mContentValues.get("_id");
                Cursor c = queryById(OrderContract.CONTENT_URI, id);
                if (c.getCount() == 0) {
                    insertValues(OrderContract.CONTENT_URI, orderDetail);
                } else {
                    updateValuesById(OrderContract.CONTENT_URI, orderDetail, id);
                }
                c.close();

                // The lines are written after the order row, so rows pointing to the order find it
                // already stored.
                bulkInsertAll(OrderLineContract.CONTENT_URI, orderDetail.getOrderLines());

                EventBusUtils.post(new Events.GetOrderDetailFinishedEvent());
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    /**
     * Removes one staff row by _id; its user and role link rows are left in place.
     */
    final void deleteStaff(long staffId) {
        mContentResolver.delete(StaffContract.CONTENT_URI, "_id=?", new String[]{String.valueOf(staffId)});
    }

    /**
     * Changes only the primaryImageId column of the edition row with the given _id.
     */
    private void setPrimaryImage(long editionId, long editionImageId) {
        ContentValues values = new ContentValues();
        values.put("primaryImageId", editionImageId);
        mContentResolver.update(EditionContract.CONTENT_URI, values, "_id=?", new String[]{String.valueOf(editionId)});
    }

    /**
     * Targets the row through an id appended to the order URI, with no selection, and changes only
     * the status column; the callers in this class pass "Cancelled", "Shipping" or "Delivered".
     */
    private void updateOrderStatus(long orderId, String status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        mContentResolver.update(Uri.withAppendedPath(OrderContract.CONTENT_URI, String.valueOf(orderId)), values,
                null, null);
    }

    /**
     * Deletes every role link of the staff member, then inserts the given ones; a null or empty
     * list leaves the staff member with no links.
     */
    final void replaceStaffRoleLinks(long staffId, List<? extends IContentValuesSupport> staffRoleLinks) {
        mContentResolver.delete(StaffRoleLinkContract.CONTENT_URI, "staffId=?", new String[]{String.valueOf(staffId)});
        bulkInsertAll(StaffRoleLinkContract.CONTENT_URI, staffRoleLinks);
    }

    /**
     * Removes one row addressed by the id appended to the base URI as its last path segment, e.g.
     * id 5 gives a URI ending in "/5".
     */
    final void deleteById(Uri baseUri, long id) {
        mContentResolver.delete(Uri.withAppendedPath(baseUri, String.valueOf(id)), "", null);
    }

    /**
     * Applies the given values to every row whose _id is in the given list.
     */
    final void updateByIds(Uri uri, ContentValues values, List<Long> ids) {
        StringBuilder sb = new StringBuilder("(");
        String[] selectionArgs = new String[ids.size()];
        int i = 0;
        for (Long id : ids) {
            sb.append("?,");
            selectionArgs[i] = String.valueOf(id);
            i++;
        }
        // ids must not be empty: the trim assumes at least one "?," was appended. For example ids
        // 3 and 8 give "_id IN (?,?)" with arguments {"3","8"}.
        sb.deleteCharAt(sb.length() - 1);
        sb.append(")");
        mContentResolver.update(uri, values, "_id IN " + sb.toString(), selectionArgs);
    }

    /**
     * Clears the whole link table, not only this user's links, then links the user to every given
     * shop; shops must be non-null, because the loop reads it directly.
     */
    final void replaceUserShopLinks(String userId, List<Shop> shops) {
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
                // Each lookup runs before any answer arrives, so two orders with the same missing
                // customer each start a request. Orders without a customer id are skipped.
                Cursor cursor = queryById(CustomerContract.CONTENT_URI, id);
                int count = cursor.getCount();
                cursor.close();
                if (count == 0) {
                    ServiceHub.getInstance().getCustomerAPI().getById(id, new Callback<Customer>() {
                        @Override
                        public void success(Customer customer, Response response) {
                            // The fetched customer is inserted without another presence check; a
                            // failure is ignored.
                            insertValues(CustomerContract.CONTENT_URI, customer);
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
        // Each id is mapped to the table name used for its local tracking row, then checked
        // against the server's entry for that name.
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
                // Server names may carry a prefix up to the first dot: "shop.Tag" matches "Tag",
                // and a name without a dot is compared whole, because indexOf then returns -1 and
                // substring starts at 0.
                if (candidateName.substring(candidateName.indexOf(".") + 1).equals(tableName)) {
                    tableTracking = candidate;
                    break;
                }
            }
            // When the server lists no time for the table, it is fetched only if it was never
            // synced locally.
            if (tableTracking == null) {
                if (lastUpdateTime == null) {
                    syncTableById(tableId);
                }
            } else {
                Calendar updateTime = tableTracking.getUpdateTime();
                // Otherwise the table is fetched when the local time is missing or older, e.g.
                // local 10:00 against server 10:05; equal times skip it. This branch uses
                // syncTableByName while the one above uses syncTableById, and both end in the same
                // method for every id mapped here.
                if (lastUpdateTime == null || lastUpdateTime.before(updateTime)) {
                    syncTableByName(tableName);
                }
            }
        }
    }

    /**
     * Replaces an edition's accessory links: rows with its editionId are removed, then the links
     * carried by the argument are inserted.
     */
    final void replaceAccessoryLinks(EditionWithAccessoryLinks editionWithAccessoryLinks) {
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
     * Matches on the shopId column rather than _id and writes the shop's full content values.
     */
    final void updateShop(Shop shop) {
        mContentResolver.update(ShopContract.CONTENT_URI, shop.getContentValues(), "shopId=?",
                new String[]{shop.getShopId()});
    }

    /**
     * Looks the user up by the userId column. A new user is inserted and an existing one
     * overwritten with its full content values, as happens after task 6 returns the updated
     * record.
     */
    final void insertOrUpdateUser(User user) {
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

    private void deleteEditionGroupLinks(long editionGroupId) {
        mContentResolver.delete(EditionGroupLinkContract.CONTENT_URI, "editionGroupId=?",
                new String[]{String.valueOf(editionGroupId)});
    }

    /**
     * Writes only userId and connectionStatus for each user, in one batch. A user without a local
     * row matches nothing, so no row is added for it.
     */
    private void updateConnectionStatuses(List<User> users) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (User user : users) {
            ContentValues values = new ContentValues();
            values.put("userId", user.getUserId());
            values.put("connectionStatus", user.getConnectionStatus());
            operations.add(ContentProviderOperation.newUpdate(UserContract.CONTENT_URI)
                    .withSelection("userId=?", new String[]{user.getUserId()}).withValues(values).build());
        }
        try {
            // The batch goes to the provider through its authority string, which has to equal the
            // provider's registered authority; batch errors are printed and otherwise ignored.
            mContentResolver.applyBatch("org.jalvonia.app.provider", operations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the table holding only the given row, as used for the active subscription in task
     * 5122.
     */
    private void replaceTableWith(Uri uri, IContentValuesSupport object) {
        clearTable(uri);
        insertValues(uri, object);
    }

    /**
     * Drops every stored order with status "Paid" before task 2309 inserts the storekeeper's list.
     */
    private void deletePaidOrders() {
        mContentResolver.delete(OrderContract.CONTENT_URI, "status=?", new String[]{"Paid"});
    }

    /**
     * Drops every stored order with status "New" before task 2307 inserts the cashier's list.
     */
    private void deleteNewOrders() {
        mContentResolver.delete(OrderContract.CONTENT_URI, "status=?", new String[]{"New"});
    }

    /**
     * Queries one row addressed by the id appended to the URI. The caller owns the returned cursor
     * and must close it, as each caller here does.
     */
    private Cursor queryById(Uri baseUri, Object id) {
        Uri uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        return mContentResolver.query(uri, null, "", null, "");
    }

    /**
     * Converts the objects to content values in iteration order and writes them with a single
     * bulkInsert; null and empty collections make no provider call.
     */
    final void bulkInsertAll(Uri uri, Collection<? extends IContentValuesSupport> objects) {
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
     * Deletes every row of the table, since a null selection matches all rows.
     */
    final void clearTable(Uri uri) {
        mContentResolver.delete(uri, null, null);
    }

    /**
     * Inserts one row built from the object's full content values, id included.
     */
    final void insertValues(Uri uri, IContentValuesSupport object) {
        mContentResolver.insert(uri, object.getContentValues());
    }

    /**
     * Inserts the row, or replaces the stored row that has the same _id.
     */
    private void insertOrReplaceData(Uri uri, IContentValuesSupport object) {
        // Wraps the single object in a one-element list, so it goes through the provider's bulk
        // insert path instead of insert.
        bulkInsertAll(uri, Collections.singletonList(object));
    }

    /**
     * Replaces the table's rows with the given ones and records the given time as the table's
     * update time, as the table syncs do. A null list leaves both the table and its tracking row
     * alone.
     */
    final void bulkInsertByDate(Uri uri, List<? extends IContentValuesSupport> objects, Calendar calendar) {
        if (objects != null) {
            clearTable(uri);
            bulkInsertAll(uri, objects);

            // The table's URI segment serves as the tracking key, as in the table sync methods;
            // for case 15 it has to equal "EditionItem".
            String tableName = uri.getLastPathSegment();
            ContentValues values = new TableTracking(tableName, calendar).getContentValues();
            int row = mContentResolver.update(TableTrackingContract.CONTENT_URI, values, "tableName=?",
                    new String[]{tableName});
            if (row == 0) {
                mContentResolver.insert(TableTrackingContract.CONTENT_URI, values);
            }
        }
    }

    /**
     * Tells the observers of every table in the provider that tariffs and prices changed.
     */
    private void sendUpdateBroadCast() {
        // Sent on the provider's authority URI with no observer to skip, and with false, so the
        // notification does not ask for a network sync.
        mContentResolver.notifyChange(NgoMobileProvider.AUTHORITY_URI, null, false);
    }

    /**
     * Updates the row addressed by the id appended to the URI, using values without the id column
     * so the key is never rewritten. The id is taken as Object, so both long ids and values read
     * from ContentValues fit.
     */
    final void updateValuesById(Uri baseUri, IContentValuesSupport object, Object id) {
        Uri uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        mContentResolver.update(uri, object.getContentValuesWithoutId(), null, null);
    }

    /**
     * Returns a table's stored update time, or null when no tracking row exists for the name. Only
     * the first matching row is read, and its updateTime column is read as a long and turned into
     * a Calendar by Utils.calendarFromMillis.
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
        Cursor c = mContentResolver.query(
                NotificationContract.CONTENT_URI,
                null,
                "isRead=?", new String[]{"0"},
                null);

        List<Long> ids = new ArrayList<Long>();
        // isRead is matched against the string "0", and each matching row's _id is added in the
        // order the provider returns the rows.
        while (c.moveToNext()) {
            ids.add(c.getLong(c.getColumnIndex("_id")));
        }
        c.close();
        return ids;
    }

}
