/*
 * Backend stand-in for tests and runs (not the real server): the in-memory state.
 * Global: users, passwords, access and invite tokens, shops. Per shop: one Table per entity, holding
 * JSON rows whose keys are the app's field names (the provider contracts' columns, with the key
 * named <entity>Id), and the time each table last changed (what GetTableTracking reports). A new shop
 * starts with the roles and the server's product types (MODEL_TYPES, with their spec templates).
 */
package stub.backend;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import static stub.backend.Json.*;

final class Store {
    /** Table name, key field ("-" for link tables without one), then the other fields. */
    static final String[] SCHEMA = {
        "Category categoryId name description parentCategoryId syncId",
        "Supplier supplierId code name address email phone website contactName imageUrl description",
        "Customer customerId code name phone email address createdDate",
        "WarrantyPolicy warrantyPolicyId title description months",
        "PriceDiscount priceDiscountId title description imageUrl",
        "EditionGroup editionGroupId name description isActive",
        "EditionGroupLink - editionId editionGroupId",
        "Model modelId modelTypeId code name description basicInfo packageSet msrp syncId",
        "ModelType modelTypeId name description syncId specTemplateId",
        "ModelOption modelOptionId name modelId optionGroup syncId",
        "ModelSpecItem - modelId specItemId value",
        "ModelCategoryLink - modelId categoryId",
        "Edition editionId modelId code name primaryImageId syncId",
        "EditionDetail editionId hasSerial activePriceDetailId stockQuantity status isActive promotion priceDiscountId"
            + " warrantyPolicyId lastModifiedDate sortOrder",
        "EditionOptionValue - editionId optionId value",
        "EditionImage editionImageId editionId imageUrl sortOrder title",
        "EditionTagLink - editionId tagId",
        "EditionItem editionItemId status serial note supplierId storeId importPrice editionId createdDate"
            + " lastModifiedDate",
        "AccessoryLink - editionId accessoryEditionId",
        "PriceDetail priceDetailId listPrice sellingPrice createdDate editionId",
        "Tariff tariffId isDraft isActive createdDate appliedDate",
        "TariffPriceDetailLink - tariffId priceDetailId",
        "Tag tagId name",
        "SpecGroup specGroupId specTemplateId name sortOrder syncId",
        "SpecItem specItemId specGroupId name valueType specFilterId isHighlight sortOrder syncId",
        "SpecTemplate specTemplateId name syncId",
        "Role roleId name description",
        "Staff staffId globalUserId createdDate isDeactivated",
        "StaffRoleLink - staffId roleId",
        "Notification notificationId toStaffId fromStaffId createdDate targetObjectId type content isRead",
        "ImportSheet importSheetId sheetNumber sheetDate shipperName shipperAddress shipperPhone editionNames"
            + " supplierId creatorStaffId storeId",
        "ImportSheetItem importSheetItemId importSheetId editionId editionItemId serial quantity stockQuantity price"
            + " priceTotal itemDate",
        "Order orderId orderNumber orderDate customerId salesStaffId cashierStaffId priceAmount vat discountAmount"
            + " netAmount paymentId note status storeId paymentDate",
        "OrderLine orderLineId orderId editionId editionItemId price priceTotal priceDiscount quantity status"
            + " hasGoldWarranty",
        "ExportSheet exportSheetId sheetNumber orderId sheetDate creatorStaffId",
    };
    /** Tables the app does not track (SyncData.TABLE_IDS has no id for them). */
    static final Set<String> UNTRACKED = Set.of("Tariff", "TariffPriceDetailLink", "ImportSheet", "ImportSheetItem",
            "Order", "OrderLine", "ExportSheet");
    static final String[] USER = {"userId", "type", "name", "phoneNumber", "email", "birthday", "sex", "imageUrl",
        "clientAppVersion", "lastConnectedDate", "createdDate", "connectionStatus", "device", "howToJoin", "isActive",
        "invitedUserId"};
    static final String[] SHOP = {"shopId", "businessAreaId", "ownerUserId", "code", "name", "address", "logoUrl",
        "createdDate", "description", "contactPhone", "isConfigured"};
    static final String[] ROLES = {"admin", "manager", "sales", "cashier", "storekeeper"};
    static final String[] BUSINESS_AREAS = {"Retail", "Electronics and phones", "Fashion", "Food and drink",
        "Health and beauty", "Other"};

    /** The product types the server offers every shop: a name, then its spec groups ("group: item, item"). */
    static final String[][] MODEL_TYPES = {{"Phone", "Display: Screen size, Resolution", "Memory: Storage"},
        {"Accessory"}};

    static final Map<String, String[]> COLUMNS = new HashMap<>();

    static {
        for (String line : SCHEMA) {
            String[] parts = line.split(" ");
            COLUMNS.put(parts[0], parts);
        }
    }

    final File dataDir;
    final Notifier notifier;
    final Mailbox mail;
    final long started = tick();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    final Map<String, String> publicKeys = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> invites = new HashMap<>();
    final Map<String, ShopData> shops = new LinkedHashMap<>();
    final Set<ShopData> dirty = new LinkedHashSet<>();
    private final SecureRandom random = new SecureRandom();

    Store(File dataDir, String mqttBrokerUri) {
        this.dataDir = dataDir;
        this.mail = new Mailbox(new File(dataDir, "mail"));
        this.notifier = new Notifier(mqttBrokerUri, this);
    }

    /** Change times are rounded up to the next whole second, the precision the app receives. */
    static long tick() {
        return (System.currentTimeMillis() / 1000 + 1) * 1000;
    }

    // ---- users and tokens

    JsonObject userByEmail(String email) {
        for (JsonObject u : users.values()) {
            if (email != null && email.trim().equalsIgnoreCase(str(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    JsonObject newUser(String email, String howToJoin, String invitedUserId) {
        String userId = UUID.randomUUID().toString();
        JsonObject u = o("userId", userId, "type", "user", "email", email.trim(), "createdDate", now(),
                "connectionStatus", "offline", "howToJoin", howToJoin, "isActive", true,
                "invitedUserId", invitedUserId);
        users.put(userId, u);
        byte[] key = new byte[32];
        random.nextBytes(key);
        publicKeys.put(userId, Base64.getEncoder().encodeToString(key));
        return u;
    }

    String secret(int length) {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < length; i++) {
            b.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    String newToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Creates an invite token and writes the mail that carries it. */
    void invite(JsonObject user, String shopName) {
        String token = secret(8);
        invites.put(token, str(user, "userId"));
        mail.send(str(user, "email"), "invite", "Your invitation to " + shopName,
                Map.of("Token", token),
                "You have been invited to " + shopName + ".\nOpen the app, choose \"login by invite token\","
                        + " enter the token below and choose your password.\n\nInvite token: " + token + "\n", null);
    }

    /** The shops where the user is an active staff member. */
    List<JsonObject> shopsOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (ShopData sd : shops.values()) {
            JsonObject staff = sd.staffOfUser(userId);
            if (staff != null && !bool(staff, "isDeactivated")) {
                list.add(sd.shop);
            }
        }
        return list;
    }

    // ---- images

    /** Stores a base64 image (line breaks allowed) and returns its root-relative URL. */
    String saveImage(String base64, String ext) {
        if (blank(base64)) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new BackendServer.HttpError(400, "The image is not valid base64");
        }
        String name = UUID.randomUUID().toString().replace("-", "").substring(0, 16) + "."
                + (blank(ext) ? "jpg" : ext.replace(".", "").toLowerCase());
        File dir = new File(dataDir, "images");
        dir.mkdirs();
        try {
            Files.write(new File(dir, name).toPath(), bytes);
        } catch (IOException e) {
            throw new BackendServer.HttpError(500, "Cannot store the image: " + e);
        }
        return "/images/" + name;
    }

    /** The stored file for GET /images/x or /station/images/x (the app adds /station to edition images). */
    File imageFile(String path) {
        String prefix = path.startsWith("/station/images/") ? "/station/images/" : "/images/";
        if (!path.startsWith(prefix)) {
            return null;
        }
        String name = path.substring(prefix.length());
        File f = new File(new File(dataDir, "images"), name);
        return name.matches("[A-Za-z0-9._-]+") && f.isFile() ? f : null;
    }

    /** Rows of one entity, with the time of its last change. */
    final class Table {
        final String name;
        final String key;
        final String[] columns;
        final List<JsonObject> rows = new ArrayList<>();
        long nextId = 1;
        long updated;
        private final ShopData owner;

        Table(String name, ShopData owner) {
            String[] parts = COLUMNS.get(name);
            this.name = name;
            this.key = "-".equals(parts[1]) ? null : parts[1];
            this.columns = new String[parts.length - (key == null ? 2 : 1)];
            System.arraycopy(parts, key == null ? 2 : 1, columns, 0, columns.length);
            this.owner = owner;
            this.updated = tick();
        }

        JsonObject get(Long id) {
            if (id == null) {
                return null;
            }
            for (JsonObject row : rows) {
                if (id.equals(lng(row, key))) {
                    return row;
                }
            }
            return null;
        }

        JsonObject need(Long id) {
            JsonObject row = get(id);
            if (row == null) {
                throw new BackendServer.HttpError(404, "No " + name + " with id " + id);
            }
            return row;
        }

        /** Keeps only this table's fields of src; assigns the next id unless src holds a positive one. */
        JsonObject insert(JsonObject src) {
            JsonObject row = copy(src, columns);
            if (key != null) {
                Long id = lng(row, key);
                if (id == null || id <= 0) {
                    id = nextId;
                }
                nextId = Math.max(nextId, id + 1);
                put(row, key, id);
            }
            rows.add(row);
            touch();
            return row;
        }

        List<JsonObject> where(Predicate<JsonObject> test) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : rows) {
                if (test.test(row)) {
                    list.add(row);
                }
            }
            return list;
        }

        List<JsonObject> where(String field, Long value) {
            return where(row -> value != null && value.equals(lng(row, field)));
        }

        boolean remove(Predicate<JsonObject> test) {
            boolean removed = rows.removeIf(test);
            if (removed) {
                touch();
            }
            return removed;
        }

        boolean remove(String field, Long value) {
            return remove(row -> value != null && value.equals(lng(row, field)));
        }

        void touch() {
            updated = tick();
            owner.touched.add(name);
            dirty.add(owner);
        }
    }

    /** One shop: its Shop row, its configuration and its tables. */
    final class ShopData {
        final JsonObject shop;
        JsonObject config;
        final Map<String, Table> tables = new LinkedHashMap<>();
        final Set<String> touched = new LinkedHashSet<>();

        ShopData(JsonObject shop) {
            this.shop = shop;
            for (String line : SCHEMA) {
                String name = line.substring(0, line.indexOf(' '));
                tables.put(name, new Table(name, this));
            }
            for (String role : ROLES) {
                t("Role").insert(o("name", role, "description", role));
            }
            for (String[] type : MODEL_TYPES) {
                Long templateId = type.length > 1 ? lng(t("SpecTemplate").insert(o("name", type[0])), "specTemplateId")
                        : null;
                for (int g = 1; g < type.length; g++) {
                    String[] group = type[g].split(": ");
                    Long groupId = lng(t("SpecGroup").insert(o("specTemplateId", templateId, "name", group[0],
                            "sortOrder", g)), "specGroupId");
                    String[] items = group[1].split(", ");
                    for (int i = 0; i < items.length; i++) {
                        t("SpecItem").insert(o("specGroupId", groupId, "name", items[i], "sortOrder", i + 1));
                    }
                }
                t("ModelType").insert(o("name", type[0], "specTemplateId", templateId));
            }
            touched.clear();
        }

        String id() {
            return str(shop, "shopId");
        }

        Table t(String name) {
            return tables.get(name);
        }

        JsonObject staffOfUser(String userId) {
            for (JsonObject s : tables.get("Staff").rows) {
                if (userId != null && userId.equals(str(s, "globalUserId"))) {
                    return s;
                }
            }
            return null;
        }

        JsonObject userOfStaff(Long staffId) {
            JsonObject staff = tables.get("Staff").get(staffId);
            return staff == null ? null : users.get(str(staff, "globalUserId"));
        }

        List<String> roles(Long staffId) {
            List<String> names = new ArrayList<>();
            for (JsonObject link : tables.get("StaffRoleLink").where("staffId", staffId)) {
                JsonObject role = tables.get("Role").get(lng(link, "roleId"));
                if (role != null) {
                    names.add(str(role, "name"));
                }
            }
            return names;
        }

        boolean hasRole(Long staffId, String... anyOf) {
            List<String> mine = roles(staffId);
            for (String role : anyOf) {
                if (mine.contains(role)) {
                    return true;
                }
            }
            return false;
        }

        void setRoles(long staffId, List<String> names) {
            t("StaffRoleLink").remove("staffId", staffId);
            for (JsonObject role : tables.get("Role").rows) {
                if (names.contains(str(role, "name"))) {
                    t("StaffRoleLink").insert(o("staffId", staffId, "roleId", lng(role, "roleId")));
                }
            }
        }

        boolean flag(String flow, String name) {
            return bool(obj(config, flow), name);
        }

        /** The ShopConfiguration the app reads: {value: ConfigurationInformation, isConfigured}. */
        JsonObject configuration() {
            return o("value", config, "isConfigured", bool(shop, "isConfigured"));
        }

        /** The staff who get a shop event: holders of the given roles, admins and managers. */
        Set<Long> staffWithRoles(String... roles) {
            Set<Long> ids = new LinkedHashSet<>();
            for (JsonObject s : tables.get("Staff").rows) {
                Long id = lng(s, "staffId");
                if (!bool(s, "isDeactivated") && (hasRole(id, "admin", "manager") || hasRole(id, roles))) {
                    ids.add(id);
                }
            }
            return ids;
        }
    }
}
