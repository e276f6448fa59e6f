/*
 * Backend stand-in for tests and runs (not the real server): accounts, shops, shop configuration,
 * staff and the subscription (UserAPI, ShopAPI, StaffAPI, BillingAPI).
 */
package stub.backend;

import com.android.vending.billing.PlayStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stub.backend.BackendServer.HttpError;
import stub.backend.BackendServer.Req;

import static stub.backend.Json.*;

final class AccountApi {
    private final Store store;
    private final Map<String, JsonObject> subscriptions = new HashMap<>();

    AccountApi(Store store) {
        this.store = store;
    }

    void register(BackendServer s) {
        s.route("POST", "/api/User/Login", this::login);
        s.route("POST", "/api/User/LoginByInviteToken", this::loginByInviteToken);
        s.route("POST", "/api/User/CheckAccessTokenStatus", this::checkAccessTokenStatus);
        s.route("POST", "/api/User/Logout", this::logout);
        s.route("POST", "/api/User/ChangePassword", this::changePassword);
        s.route("POST", "/api/User/ResetPassword", this::resetPassword);
        s.route("GET", "/api/User/CheckIfEmailExist", r -> store.userByEmail(r.q("email")) != null);
        s.route("POST", "/api/User/UpdateSelf", this::updateSelf);
        s.route("GET", "/api/Shop/GetShopList", r -> array(store.shopsOf(str(r.user(), "userId"))));
        s.route("POST", "/api/Shop/CreateWithNewUser", this::createWithNewUser);
        s.route("POST", "/api/Shop/UpdateShopInfo", this::updateShopInfo);
        s.route("GET", "/api/BusinessArea/GetAll", r -> businessAreas());
        s.route("GET", "/station/api/ShopConfiguration/Get", r -> r.shop().configuration());
        s.route("POST", "/station/api/ShopConfiguration/InsertOrUpdate", this::saveConfiguration);
        s.route("POST", "/station/api/Staff/Register", this::registerStaff);
        s.route("POST", "/station/api/Staff/Update", this::updateStaff);
        s.route("DELETE", "/station/api/Staff/Delete", this::deleteStaff);
        s.route("POST", "/station/api/Staff/SetDeactivated", this::deactivateStaff);
        s.route("GET", "/station/api/Staff/GetAllStaffInShop", this::allStaffInShop);
        s.route("GET", "/station/api/Staff/GetAllStaffWithConnectionStatus", this::staffWithConnectionStatus);
        s.route("GET", "/station/api/Staff/GetMyRolesAndShopConfiguration",
            r -> o("roles", r.shop().roles(r.staffId()), "shopConfiguration", r.shop().configuration()));
        s.route("GET", "/api/Subscription/GetActive", r -> subscriptions.getOrDefault(r.shop().id(),
            o("shopId", r.shop().id(), "sku", "package_free", "state", 0, "isActive", true)));
        s.route("POST", "/api/MarketOrder/Create", this::createMarketOrder);
    }

    /**
     * A purchase becomes the shop's subscription only when the store (the Play store stand-in)
     * holds it for that package, as the real server checks a purchase token with the store.
     */
    private Object createMarketOrder(Req r) {
        JsonObject order = r.obj();
        for (String held : PlayStore.getPurchases(str(order, "packageName"))) {
            JsonObject purchase = Json.parse(held).getAsJsonObject();
            if (str(purchase, "purchaseToken").equals(str(order, "purchaseToken"))
                    && str(purchase, "productId").equals(str(order, "productId"))) {
                JsonObject subscription = o("shopId", r.shop().id(), "sku", str(order, "productId"), "state", 0,
                        "isActive", true);
                subscriptions.put(r.shop().id(), subscription);
                return subscription;
            }
        }
        throw new HttpError(402, "The purchase cannot be verified");
    }

    // ---- sign-in

    private JsonObject loginResult(JsonObject user) {
        String userId = str(user, "userId");
        JsonObject withKey = dup(user);
        withKey.addProperty("publicKey", store.publicKeys.get(userId));
        return o("user", withKey, "shops", array(store.shopsOf(userId)), "token", store.newToken(userId),
                "appLicenseKey", "");
    }

    private Object login(Req r) {
        JsonObject body = r.obj();
        JsonObject user = store.userByEmail(str(body, "username", "userName", "email"));
        String password = str(body, "password");
        if (user == null || password == null || !password.equals(store.passwords.get(str(user, "userId")))
                || !bool(user, "isActive")) {
            throw new HttpError(401, "Email or password is invalid");
        }
        return loginResult(user);
    }

    private Object loginByInviteToken(Req r) {
        JsonObject body = r.obj();
        String token = str(body, "inviteToken");
        String password = str(body, "password");
        String userId = token == null ? null : store.invites.get(token.trim().toUpperCase());
        if (userId == null) {
            throw new HttpError(401, "The invite token is invalid");
        }
        if (password == null || password.length() < 6) {
            throw new HttpError(400, "The new password must have at least six characters");
        }
        store.invites.remove(token.trim().toUpperCase());
        store.passwords.put(userId, password);
        JsonObject user = store.users.get(userId);
        put(user, "isActive", true);
        return loginResult(user);
    }

    private Object checkAccessTokenStatus(Req r) {
        try {
            r.user();
        } catch (HttpError e) {
            return o("error", 1);
        }
        return o("error", 0, "publicKey", store.publicKeys.get(r.userId), "appLicenseKey", "",
                "shops", array(store.shopsOf(r.userId)));
    }

    private Object logout(Req r) {
        String userId = r.token == null ? null : store.tokens.remove(r.token);
        if (userId == null) {
            return false;
        }
        Notifier.setOnline(store.users.get(userId), false);
        return true;
    }

    private Object changePassword(Req r) {
        r.user();
        JsonObject body = r.obj();
        String old = str(body, "oldPassword");
        String fresh = str(body, "newPassword");
        if (old == null || !old.equals(store.passwords.get(r.userId)) || blank(fresh)) {
            return false;
        }
        store.passwords.put(r.userId, fresh);
        return true;
    }

    private Object resetPassword(Req r) {
        JsonObject user = store.userByEmail(str(r.obj(), "email"));
        if (user == null) {
            return false;
        }
        String password = store.secret(8);
        store.passwords.put(str(user, "userId"), password);
        store.mail.send(str(user, "email"), "password", "Your new password", Map.of("Password", password),
                "Your password has been reset.\n\nNew password: " + password + "\n", null);
        return true;
    }

    /**
     * The profile fields of a UserInfo / UserWithRoles body, at its top level or under "user", with
     * a new picture given as imageBase64 + imageExt.
     */
    private void applyProfile(JsonObject user, JsonObject body) {
        JsonObject nested = obj(body, "user");
        for (String field : new String[] {"name", "phoneNumber", "sex", "birthday", "email"}) {
            String value = str(body, field);
            if (value == null) {
                value = str(nested, field);
            }
            if (value == null) {
                continue;
            }
            if (field.equals("email")) {
                JsonObject other = store.userByEmail(value);
                if (other != null && other != user) {
                    throw new HttpError(409, "The email " + value + " belongs to another account");
                }
                value = value.trim();
            }
            put(user, field, value);
        }
        String url = store.saveImage(str(body, "imageBase64"), str(body, "imageExt"));
        if (url != null) {
            put(user, "imageUrl", url);
        }
    }

    private Object updateSelf(Req r) {
        JsonObject user = r.user();
        applyProfile(user, r.obj());
        return user;
    }

    // ---- shops

    private Object businessAreas() {
        List<JsonObject> list = new ArrayList<>();
        for (int i = 0; i < Store.BUSINESS_AREAS.length; i++) {
            list.add(o("businessAreaId", i + 1, "name", Store.BUSINESS_AREAS[i]));
        }
        return array(list);
    }

    /** Registration with a new business: the shop, its owner (role admin) and an invite token by mail. */
    private Object createWithNewUser(Req r) {
        JsonObject body = r.obj();
        JsonObject owner = obj(body, "user");
        String email = str(owner, "email");
        Long area = lng(body, "businessAreaId");
        if (blank(str(body, "name"))) {
            throw new HttpError(400, "Please enter the name of the business");
        }
        if (area == null || area < 1 || area > Store.BUSINESS_AREAS.length) {
            throw new HttpError(400, "Please choose a business area");
        }
        if (blank(email) || !email.contains("@")) {
            throw new HttpError(400, "Please enter a valid email address");
        }
        if (store.userByEmail(email) != null) {
            throw new HttpError(409, "The email " + email.trim() + " is already registered");
        }
        JsonObject user = store.newUser(email, "register", null);
        put(user, "imageUrl", store.saveImage(str(owner, "imageBase64"), str(owner, "imageExt")));
        JsonObject shop = o("shopId", UUID.randomUUID().toString(), "businessAreaId", area,
                "ownerUserId", str(user, "userId"), "code", String.format("S%05d", store.shops.size() + 1),
                "name", str(body, "name").trim(), "address", str(body, "address"),
                "logoUrl", store.saveImage(str(body, "imageBase64"), str(body, "imageExt")),
                "createdDate", now(), "description", str(body, "description"),
                "contactPhone", str(body, "contactPhone"), "isConfigured", false);
        Store.ShopData sd = store.new ShopData(shop);
        sd.config = normalizedConfig(null);
        store.shops.put(sd.id(), sd);
        JsonObject staff = sd.t("Staff").insert(o("globalUserId", str(user, "userId"), "createdDate", now(),
                "isDeactivated", false));
        sd.setRoles(lng(staff, "staffId"), List.of("admin"));
        store.invite(user, str(shop, "name"));
        return shop;
    }

    private Object updateShopInfo(Req r) {
        Store.ShopData sd = r.shop();
        r.requireRole("admin");
        JsonObject body = r.obj();
        if (body.has("name") && blank(str(body, "name"))) {
            throw new HttpError(400, "Please enter the name of the business");
        }
        merge(sd.shop, body, Store.SHOP, "shopId", "ownerUserId", "createdDate", "isConfigured", "logoUrl");
        String url = store.saveImage(str(body, "imageBase64"), str(body, "imageExt"));
        if (url != null) {
            put(sd.shop, "logoUrl", url);
        }
        return sd.shop;
    }

    /** A ConfigurationInformation with every flag present as 1/0. */
    private static JsonObject normalizedConfig(JsonObject in) {
        JsonObject biz = obj(in, "bizFlow");
        JsonObject sales = obj(in, "salesFlow");
        return o("bizFlow", o("promotion", bool(biz, "promotion"),
                        "inventoryManagement", bool(biz, "inventoryManagement")),
                "salesFlow", o("separateCashierAndSalesman", bool(sales, "separateCashierAndSalesman"),
                        "allowChangingPriceInOrders", bool(sales, "allowChangingPriceInOrders"),
                        "allowViewingOthersOrders", bool(sales, "allowViewingOthersOrders"),
                        "requireConfirmingExport", bool(sales, "requireConfirmingExport"),
                        "requireCustomerInfo", bool(sales, "requireCustomerInfo")),
                "locale", str(in, "locale"));
    }

    private Object saveConfiguration(Req r) {
        Store.ShopData sd = r.shop();
        r.requireRole("admin", "manager");
        sd.config = normalizedConfig(r.obj());
        put(sd.shop, "isConfigured", true);
        sd.touched.add("ShopConfiguration");
        store.dirty.add(sd);
        return sd.configuration();
    }

    // ---- staff

    private JsonObject staffInShop(Store.ShopData sd, JsonObject staff) {
        Long staffId = lng(staff, "staffId");
        boolean deactivated = bool(staff, "isDeactivated");
        return o("staffId", staffId, "deactivated", deactivated, "isDeactivated", deactivated,
                "user", sd.userOfStaff(staffId), "roleLinks", array(sd.t("StaffRoleLink").where("staffId", staffId)));
    }

    /** Role names of a UserWithRoles body; null when it names none. */
    private static List<String> roleNames(JsonObject body) {
        if (!body.has("roles") || !body.get("roles").isJsonArray()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("roles")) {
            String name = e.isJsonPrimitive() ? e.getAsString()
                    : e.isJsonObject() ? str(e.getAsJsonObject(), "name") : null;
            if (name != null && List.of(Store.ROLES).contains(name) && !name.equals("admin")) {
                names.add(name);
            }
        }
        return names;
    }

    private Object registerStaff(Req r) {
        Store.ShopData sd = r.shop();
        r.requireRole("admin", "manager");
        JsonObject body = r.obj();
        String email = str(body, "email");
        if (email == null) {
            email = str(obj(body, "user"), "email");
        }
        List<String> roles = roleNames(body);
        if (blank(email) || !email.contains("@")) {
            throw new HttpError(400, "Please enter a valid email address");
        }
        if (roles == null || roles.isEmpty()) {
            throw new HttpError(400, "A staff member needs at least one role");
        }
        if (roles.contains("manager") && !r.hasRole("admin")) {
            throw new HttpError(403, "Only the admin can appoint a manager");
        }
        JsonObject user = store.userByEmail(email);
        if (user != null && sd.staffOfUser(str(user, "userId")) != null) {
            throw new HttpError(409, email.trim() + " is already a staff member of this shop");
        }
        boolean fresh = user == null;
        if (fresh) {
            user = store.newUser(email, "invite", r.userId);
            applyProfile(user, body);
        }
        JsonObject staff = sd.t("Staff").insert(o("globalUserId", str(user, "userId"), "createdDate", now(),
                "isDeactivated", false));
        sd.setRoles(lng(staff, "staffId"), roles);
        if (fresh) {
            store.invite(user, str(sd.shop, "name"));
        }
        return staffInShop(sd, staff);
    }

    private Object updateStaff(Req r) {
        Store.ShopData sd = r.shop();
        JsonObject body = r.obj();
        JsonObject staff = sd.t("Staff").need(lng(body, "staffId"));
        boolean self = lng(staff, "staffId").equals(r.staffId());
        if (!self) {
            r.requireRole("admin", "manager");
        }
        List<String> roles = roleNames(body);
        // Staff change their own roles only as the admin
        if (roles != null && (!self || r.hasRole("admin"))) {
            if (roles.isEmpty()) {
                throw new HttpError(400, "A staff member needs at least one role");
            }
            List<String> old = sd.roles(lng(staff, "staffId"));
            if (roles.contains("manager") != old.contains("manager") && !r.hasRole("admin")) {
                throw new HttpError(403, "Only the admin can appoint a manager");
            }
            if (old.contains("admin")) {
                roles.add("admin");
            }
            sd.setRoles(lng(staff, "staffId"), roles);
        }
        JsonObject user = sd.userOfStaff(lng(staff, "staffId"));
        applyProfile(user, body);
        sd.t("Staff").touch();
        return staffInShop(sd, staff);
    }

    /** Neither the shop's owner nor the caller can be removed or deactivated. */
    private JsonObject removable(Req r, Long staffId) {
        JsonObject staff = r.shop().t("Staff").get(staffId);
        if (staff == null || staffId.equals(r.staffId())
                || str(staff, "globalUserId").equals(str(r.shop().shop, "ownerUserId"))) {
            return null;
        }
        return staff;
    }

    private Object deleteStaff(Req r) {
        r.requireRole("admin", "manager");
        long staffId = r.qLong("staffId");
        if (removable(r, staffId) == null) {
            return false;
        }
        r.shop().t("Staff").remove("staffId", staffId);
        r.shop().t("StaffRoleLink").remove("staffId", staffId);
        return true;
    }

    private Object deactivateStaff(Req r) {
        r.requireRole("admin", "manager");
        boolean all = true;
        for (JsonElement e : arr(r.obj(), "staffIds")) {
            JsonObject staff = removable(r, e.getAsLong());
            if (staff == null) {
                all = false;
                continue;
            }
            put(staff, "isDeactivated", true);
            r.shop().t("Staff").touch();
        }
        return all;
    }

    private Object allStaffInShop(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject staff : r.shop().t("Staff").rows) {
            list.add(staffInShop(r.shop(), staff));
        }
        return array(list);
    }

    private Object staffWithConnectionStatus(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject staff : r.shop().t("Staff").rows) {
            list.add(r.shop().userOfStaff(lng(staff, "staffId")));
        }
        return array(list);
    }
}
