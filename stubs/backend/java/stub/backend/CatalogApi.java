/*
 * Backend stand-in for tests and runs (not the real server): the catalogue (categories, suppliers,
 * customers, warranty policies, price discounts, edition groups), products and editions, prices and
 * tariffs, the CSV price import, and the table downloads of the sync (ContentProviderAPI).
 *
 * CSV of DataImport/ImportTariffForProducts (multipart part "file"), UTF-8, one product a line:
 *     code,name,sellingPrice
 * separated by ',' ';' or a tab, no quoting; a first line whose price is not a number is a header.
 * A known edition code gets the new price (and the name, if given); an unknown one becomes a new
 * product with that code, name and price. A bad line, or no line at all, rejects the whole file
 * (answer 0).
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer.HttpError;
import stub.backend.BackendServer.Req;
import stub.backend.Store.ShopData;
import stub.backend.Store.Table;

import static stub.backend.Json.*;

final class CatalogApi {
    private static final Map<String, String> REQUIRED = Map.of("Category", "name", "Supplier", "name",
            "WarrantyPolicy", "title", "PriceDiscount", "title", "EditionGroup", "name");
    private final Store store;

    CatalogApi(Store store) {
        this.store = store;
    }

    void register(BackendServer s) {
        for (String name : REQUIRED.keySet()) {
            s.route("POST", "/station/api/" + name + "/Insert", r -> insert(r, name));
            s.route("POST", "/station/api/" + name + "/Update", r -> update(r, name));
            s.route("DELETE", "/station/api/" + name + "/Delete", r -> delete(r, name, r.qLong("id")));
        }
        s.route("POST", "/station/api/Customer/InsertOrUpdate", this::saveCustomer);
        s.route("GET", "/station/api/Customer/GetById", r -> r.shop().t("Customer").need(r.qLong("id")));
        s.route("POST", "/station/api/Product/InsertProducts", this::insertProduct);
        s.route("POST", "/station/api/Product/Update", this::updateProduct);
        s.route("DELETE", "/station/api/Product/DeleteEdition", r -> deleteEdition(r.shop(), r.qLong("editionId")));
        s.route("POST", "/station/api/Product/UpdatePrices", this::updatePrices);
        s.route("POST", "/station/api/Edition/InsertEditionWithDetail", this::insertEdition);
        s.route("POST", "/station/api/Edition/UpdateEditionWithDetail", this::updateEdition);
        s.route("DELETE", "/station/api/Edition/DeleteEdition", r -> deleteEdition(r.shop(), r.qLong("editionId")));
        s.route("POST", "/station/api/Edition/SetEditionImageAsPrimary", this::setPrimaryImage);
        // NgoAPI: no approval step is known, so every model of the caller's shop counts as approved
        s.route("GET", "/api/Model/GetApprovedModels", r -> array(r.shop().t("Model").rows));
        s.route("GET", "/station/api/Tariff/GetCurrentPriceDetails", this::currentPrices);
        s.route("GET", "/station/api/Tariff/GetDraftPriceDetails", this::draftPrices);
        s.route("POST", "/station/api/Tariff/SaveTariffAsDraft", r -> saveDraft(r, false));
        s.route("POST", "/station/api/Tariff/UpdateTariffDraft", r -> saveDraft(r, true));
        s.route("POST", "/station/api/Tariff/ApplyNewTariff", r -> applyTariff(r, false));
        s.route("POST", "/station/api/Tariff/ApplyTariffDraft", r -> applyTariff(r, true));
        s.route("POST", "/station/api/Tariff/CreateEasyTariff", this::easyTariff);
        s.route("GET", "/station/api/Tariff/GetRecentTariffs", this::recentTariffs);
        s.route("POST", "/station/api/DataImport/ImportTariffForProducts", this::importCsv);
        for (String table : Store.COLUMNS.keySet()) {
            if (!Store.UNTRACKED.contains(table) || table.equals("TariffPriceDetailLink")) {
                s.route("GET", "/station/api/ContentProvider/Get" + plural(table), r -> download(r, table));
            }
        }
        s.route("GET", "/station/api/ContentProvider/GetTableTracking", this::tableTracking);
    }

    private static String plural(String name) {
        return name.equals("Staff") ? name : name.endsWith("y") ? name.substring(0, name.length() - 1) + "ies"
                : name + "s";
    }

    // ---- sync downloads: always the shop's whole table (the app replaces its table with it)

    private Object download(Req r, String table) {
        Table t = r.shop().t(table);
        return array(table.equals("Notification") ? t.where("toStaffId", r.staffId()) : t.rows);
    }

    private Object tableTracking(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (Table t : r.shop().tables.values()) {
            if (!Store.UNTRACKED.contains(t.name)) {
                list.add(o("tableName", t.name, "updateTime", time(t.updated)));
            }
        }
        list.add(o("tableName", "BusinessArea", "updateTime", time(store.started)));
        return array(list);
    }

    // ---- plain catalogue tables

    private Object insert(Req r, String table) {
        Table t = r.shop().t(table);
        JsonObject row = copy(r.obj(), t.columns);
        row.remove(t.key);
        if (blank(str(row, REQUIRED.get(table)))) {
            throw new HttpError(400, "Please enter the " + REQUIRED.get(table));
        }
        if (table.equals("EditionGroup") && !row.has("isActive")) {
            put(row, "isActive", true);
        }
        return t.insert(row);
    }

    private Object update(Req r, String table) {
        Table t = r.shop().t(table);
        JsonObject body = r.obj();
        JsonObject row = t.need(lng(body, t.key));
        if (body.has(REQUIRED.get(table)) && blank(str(body, REQUIRED.get(table)))) {
            throw new HttpError(400, "Please enter the " + REQUIRED.get(table));
        }
        merge(row, body, t.columns, t.key);
        t.touch();
        return row;
    }

    private Object delete(Req r, String table, long id) {
        ShopData sd = r.shop();
        if (!sd.t(table).remove(sd.t(table).key, id)) {
            return false;
        }
        if (table.equals("EditionGroup")) {
            sd.t("EditionGroupLink").remove("editionGroupId", id);
        } else if (table.equals("Category")) {
            sd.t("ModelCategoryLink").remove("categoryId", id);
            clear(sd, "Category", "parentCategoryId", id);
        } else if (table.equals("PriceDiscount")) {
            clear(sd, "EditionDetail", "priceDiscountId", id);
        } else if (table.equals("WarrantyPolicy")) {
            clear(sd, "EditionDetail", "warrantyPolicyId", id);
        }
        return true;
    }

    /** Drops references to a deleted row. */
    private static void clear(ShopData sd, String table, String field, long id) {
        for (JsonObject row : sd.t(table).where(field, id)) {
            row.remove(field);
            sd.t(table).touch();
        }
    }

    /** A customer without a server id (none, 0 or negative) is new. */
    private Object saveCustomer(Req r) {
        Table t = r.shop().t("Customer");
        JsonObject body = r.obj();
        Long id = lng(body, "customerId");
        JsonObject row = id != null && id > 0 ? t.get(id) : null;
        if (row != null) {
            merge(row, body, t.columns, "customerId", "code", "createdDate");
            t.touch();
            return row;
        }
        row = copy(body, t.columns);
        row.remove("customerId");
        put(row, "createdDate", now());
        row = t.insert(row);
        if (blank(str(row, "code"))) {
            put(row, "code", String.format("C%05d", lng(row, "customerId")));
        }
        return row;
    }

    // ---- products and editions

    /** An edition with its detail, price, group and accessory links and images, all read from src. */
    private JsonObject addEdition(ShopData sd, JsonObject src, long modelId, String name, String code) {
        JsonObject edition = sd.t("Edition").insert(o("modelId", modelId, "code", code, "name", name));
        long editionId = lng(edition, "editionId");
        JsonObject detail = copy(obj(src, "editionDetail"), sd.t("EditionDetail").columns);
        put(detail, "editionId", editionId);
        put(detail, "stockQuantity", 0);
        put(detail, "lastModifiedDate", now());
        detail.remove("activePriceDetailId");
        if (!detail.has("isActive")) {
            put(detail, "isActive", true);
        }
        if (!detail.has("hasSerial")) {
            put(detail, "hasSerial", false);
        }
        sd.t("EditionDetail").insert(detail);
        setPrice(sd, editionId, dec(src, "sellingPrice"));
        setLinks(sd, editionId, src);
        saveImages(sd, edition, arr(src, "images"));
        return edition;
    }

    /** A new active PriceDetail when the price differs from the active one; the active one otherwise. */
    static JsonObject setPrice(ShopData sd, long editionId, BigDecimal price) {
        JsonObject detail = sd.t("EditionDetail").need(editionId);
        JsonObject active = sd.t("PriceDetail").get(lng(detail, "activePriceDetailId"));
        if (price == null || active != null && price.compareTo(dec(active, "sellingPrice")) == 0) {
            return active;
        }
        JsonObject priceDetail = sd.t("PriceDetail").insert(o("listPrice", price, "sellingPrice", price,
                "createdDate", now(), "editionId", editionId));
        put(detail, "activePriceDetailId", lng(priceDetail, "priceDetailId"));
        put(detail, "lastModifiedDate", now());
        sd.t("EditionDetail").touch();
        return priceDetail;
    }

    /** Replaces the edition's group and accessory links when src names them. */
    private static void setLinks(ShopData sd, long editionId, JsonObject src) {
        if (src.has("editionGroupIds")) {
            sd.t("EditionGroupLink").remove("editionId", editionId);
            for (JsonElement id : arr(src, "editionGroupIds")) {
                if (sd.t("EditionGroup").get(id.getAsLong()) != null) {
                    sd.t("EditionGroupLink").insert(o("editionId", editionId, "editionGroupId", id.getAsLong()));
                }
            }
        }
        if (src.has("accessoryEditionIds")) {
            sd.t("AccessoryLink").remove("editionId", editionId);
            for (JsonElement id : arr(src, "accessoryEditionIds")) {
                if (sd.t("Edition").get(id.getAsLong()) != null && id.getAsLong() != editionId) {
                    sd.t("AccessoryLink").insert(o("editionId", editionId, "accessoryEditionId", id.getAsLong()));
                }
            }
        }
    }

    /** DraftEditionImages: a negative id deletes that image, a new one brings imageBase64. */
    private void saveImages(ShopData sd, JsonObject edition, JsonArray images) {
        long editionId = lng(edition, "editionId");
        Table t = sd.t("EditionImage");
        for (JsonElement e : images) {
            JsonObject image = e.getAsJsonObject();
            long id = lng(image, "editionImageId", 0);
            if (id < 0) {
                t.remove(row -> lng(row, "editionImageId") == -id && lng(row, "editionId") == editionId);
            } else if (id == 0 && !blank(str(image, "imageBase64"))) {
                String ext = str(image, "imageExt");
                t.insert(o("editionId", editionId, "imageUrl", store.saveImage(str(image, "imageBase64"),
                        blank(ext) ? "jpg" : ext), "sortOrder", t.where("editionId", editionId).size()));
            }
        }
        Long primary = lng(edition, "primaryImageId");
        if (primary == null || t.get(primary) == null) {
            List<JsonObject> left = t.where("editionId", editionId);
            put(edition, "primaryImageId", left.isEmpty() ? null : lng(left.get(0), "editionImageId"));
            sd.t("Edition").touch();
        }
    }

    private void saveSpecItems(ShopData sd, long modelId, JsonArray items) {
        sd.t("ModelSpecItem").remove("modelId", modelId);
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            String value = str(item, "specValue", "value");
            if (!blank(value) && lng(item, "specItemId") != null) {
                sd.t("ModelSpecItem").insert(o("modelId", modelId, "specItemId", lng(item, "specItemId"),
                        "value", value));
            }
        }
    }

    /**
     * A Product: its model with options and spec values, and one edition per combination of option
     * values (optionValues), or a single edition when there are none.
     */
    private Object insertProduct(Req r) {
        ShopData sd = r.shop();
        JsonObject body = r.obj();
        JsonObject edition = obj(body, "edition");
        String name = str(edition, "name");
        String code = str(edition, "code");
        if (blank(name)) {
            throw new HttpError(400, "Please enter the product name");
        }
        JsonObject model = copy(obj(body, "model"), sd.t("Model").columns);
        model.remove("modelId");
        if (blank(str(model, "name"))) {
            put(model, "name", name);
        }
        if (blank(str(model, "code"))) {
            put(model, "code", code);
        }
        model = sd.t("Model").insert(model);
        long modelId = lng(model, "modelId");
        List<Long> optionIds = new ArrayList<>();
        for (JsonElement option : arr(body, "options")) {
            optionIds.add(lng(sd.t("ModelOption").insert(o("name", str(option.getAsJsonObject(), "name"),
                    "modelId", modelId)), "modelOptionId"));
        }
        saveSpecItems(sd, modelId, arr(body, "specItems"));
        List<JsonObject> editions = new ArrayList<>();
        JsonArray combinations = arr(body, "optionValues");
        if (combinations.size() == 0) {
            editions.add(addEdition(sd, body, modelId, name, code));
        }
        for (int i = 0; i < combinations.size(); i++) {
            JsonObject combination = combinations.get(i).getAsJsonObject();
            JsonObject added = addEdition(sd, body, modelId, str(combination, "name"),
                    blank(code) ? code : code + "-" + (i + 1));
            JsonArray values = arr(combination, "values");
            for (int k = 0; k < values.size() && k < optionIds.size(); k++) {
                sd.t("EditionOptionValue").insert(o("editionId", lng(added, "editionId"), "optionId", optionIds.get(k),
                        "value", values.get(k).getAsString()));
            }
            editions.add(added);
        }
        return o("model", model, "editions", array(editions));
    }

    /** Updates one edition and its model from a Product (options are not sent). */
    private Object updateProduct(Req r) {
        ShopData sd = r.shop();
        JsonObject body = r.obj();
        JsonObject edition = changeEdition(sd, obj(body, "edition"), body);
        JsonObject model = sd.t("Model").need(lng(edition, "modelId"));
        merge(model, obj(body, "model"), sd.t("Model").columns, "modelId");
        sd.t("Model").touch();
        if (body.has("specItems")) {
            saveSpecItems(sd, lng(model, "modelId"), arr(body, "specItems"));
        }
        return o("model", model, "edition", edition);
    }

    private JsonObject changeEdition(ShopData sd, JsonObject fields, JsonObject src) {
        JsonObject edition = sd.t("Edition").need(lng(fields, "editionId"));
        long editionId = lng(edition, "editionId");
        if (fields.has("name") && blank(str(fields, "name"))) {
            throw new HttpError(400, "Please enter the product name");
        }
        merge(edition, fields, new String[] {"code", "name"});
        sd.t("Edition").touch();
        JsonObject detail = sd.t("EditionDetail").need(editionId);
        merge(detail, obj(src, "editionDetail"), new String[] {"hasSerial", "status", "isActive", "promotion",
            "priceDiscountId", "warrantyPolicyId", "sortOrder"});
        put(detail, "lastModifiedDate", now());
        sd.t("EditionDetail").touch();
        setPrice(sd, editionId, dec(src, "sellingPrice"));
        setLinks(sd, editionId, src);
        saveImages(sd, edition, arr(src, "images"));
        return edition;
    }

    /** The edition and everything hanging off it; its model too once it has no edition left. */
    private Object deleteEdition(ShopData sd, long editionId) {
        JsonObject edition = sd.t("Edition").get(editionId);
        if (edition == null) {
            return false;
        }
        sd.t("Edition").remove("editionId", editionId);
        for (String table : new String[] {"EditionDetail", "EditionOptionValue", "EditionImage", "EditionGroupLink",
            "EditionTagLink", "AccessoryLink"}) {
            sd.t(table).remove("editionId", editionId);
        }
        sd.t("AccessoryLink").remove("accessoryEditionId", editionId);
        Long modelId = lng(edition, "modelId");
        if (sd.t("Edition").where("modelId", modelId).isEmpty()) {
            for (String table : new String[] {"Model", "ModelOption", "ModelSpecItem", "ModelCategoryLink"}) {
                sd.t(table).remove("modelId", modelId);
            }
        }
        return true;
    }

    /** ProductPrice[] {productId (the edition id), sellingPrice}: the new active PriceDetails. */
    private Object updatePrices(Req r) {
        ShopData sd = r.shop();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : r.arr()) {
            JsonObject price = e.getAsJsonObject();
            long editionId = lng(price, "productId", 0);
            sd.t("EditionDetail").need(editionId);
            if (dec(price, "sellingPrice") == null) {
                throw new HttpError(400, "A price is missing");
            }
            list.add(setPrice(sd, editionId, dec(price, "sellingPrice")));
        }
        return array(list);
    }

    /** EditionWithRelatedInfo: edition fields (at the top or under "edition") plus the related info. */
    private Object insertEdition(Req r) {
        ShopData sd = r.shop();
        JsonObject body = r.obj();
        JsonObject fields = body.has("edition") ? obj(body, "edition") : body;
        JsonObject model = sd.t("Model").need(lng(fields, "modelId"));
        if (blank(str(fields, "name"))) {
            throw new HttpError(400, "Please enter the product name");
        }
        return withAccessoryLinks(sd, addEdition(sd, body, lng(model, "modelId"), str(fields, "name"),
                str(fields, "code")));
    }

    private Object updateEdition(Req r) {
        JsonObject body = r.obj();
        return withAccessoryLinks(r.shop(), changeEdition(r.shop(), body.has("edition") ? obj(body, "edition")
                : body, body));
    }

    private static JsonObject withAccessoryLinks(ShopData sd, JsonObject edition) {
        JsonObject result = dup(edition);
        result.add("accessoryLinks", array(sd.t("AccessoryLink").where("editionId", lng(edition, "editionId"))));
        return result;
    }

    private Object setPrimaryImage(Req r) {
        ShopData sd = r.shop();
        JsonObject image = sd.t("EditionImage").get(r.qLong("editionImageId"));
        JsonObject edition = image == null ? null : sd.t("Edition").get(lng(image, "editionId"));
        if (edition == null) {
            return false;
        }
        put(edition, "primaryImageId", lng(image, "editionImageId"));
        sd.t("Edition").touch();
        return true;
    }

    // ---- tariffs

    private static JsonObject withPriceDetails(ShopData sd, JsonObject tariff) {
        List<JsonObject> details = new ArrayList<>();
        for (JsonObject link : sd.t("TariffPriceDetailLink").where("tariffId", lng(tariff, "tariffId"))) {
            details.add(sd.t("PriceDetail").get(lng(link, "priceDetailId")));
        }
        JsonObject result = dup(tariff);
        result.add("priceDetails", array(details));
        return result;
    }

    private static JsonObject draft(ShopData sd) {
        List<JsonObject> drafts = sd.t("Tariff").where(row -> bool(row, "isDraft"));
        return drafts.isEmpty() ? null : drafts.get(drafts.size() - 1);
    }

    /** Replaces the tariff's price details with the PriceDetail[] body. */
    private static List<JsonObject> replaceDetails(ShopData sd, JsonObject tariff, JsonArray details) {
        long tariffId = lng(tariff, "tariffId");
        for (JsonObject link : sd.t("TariffPriceDetailLink").where("tariffId", tariffId)) {
            sd.t("PriceDetail").remove("priceDetailId", lng(link, "priceDetailId"));
        }
        sd.t("TariffPriceDetailLink").remove("tariffId", tariffId);
        List<JsonObject> created = new ArrayList<>();
        for (JsonElement e : details) {
            JsonObject in = e.getAsJsonObject();
            long editionId = lng(in, "editionId", 0);
            sd.t("EditionDetail").need(editionId);
            BigDecimal selling = dec(in, "sellingPrice");
            if (selling == null) {
                throw new HttpError(400, "A price is missing");
            }
            JsonObject priceDetail = sd.t("PriceDetail").insert(o("listPrice", dec(in, "listPrice", selling),
                    "sellingPrice", selling, "createdDate", now(), "editionId", editionId));
            sd.t("TariffPriceDetailLink").insert(o("tariffId", tariffId, "priceDetailId",
                    lng(priceDetail, "priceDetailId")));
            created.add(priceDetail);
        }
        return created;
    }

    private Object saveDraft(Req r, boolean existing) {
        ShopData sd = r.shop();
        JsonObject tariff = draft(sd);
        if (tariff == null && existing) {
            throw new HttpError(404, "There is no draft tariff");
        }
        if (tariff == null) {
            tariff = sd.t("Tariff").insert(o("isDraft", true, "isActive", false, "createdDate", now()));
        }
        replaceDetails(sd, tariff, r.arr());
        return withPriceDetails(sd, tariff);
    }

    /** The tariff becomes the active one and its prices the editions' active prices. */
    private Object applyTariff(Req r, boolean fromDraft) {
        ShopData sd = r.shop();
        JsonArray details = r.arr();
        JsonObject tariff = fromDraft ? draft(sd) : null;
        if (fromDraft && tariff == null) {
            throw new HttpError(404, "There is no draft tariff");
        }
        if (tariff == null) {
            tariff = sd.t("Tariff").insert(o("createdDate", now()));
        }
        if (!fromDraft || details.size() > 0) {
            replaceDetails(sd, tariff, details);
        }
        for (JsonObject other : sd.t("Tariff").rows) {
            put(other, "isActive", false);
        }
        put(tariff, "isDraft", false);
        put(tariff, "isActive", true);
        put(tariff, "appliedDate", now());
        JsonObject result = withPriceDetails(sd, tariff);
        for (JsonElement e : result.getAsJsonArray("priceDetails")) {
            JsonObject detail = sd.t("EditionDetail").need(lng(e.getAsJsonObject(), "editionId"));
            put(detail, "activePriceDetailId", lng(e.getAsJsonObject(), "priceDetailId"));
            sd.t("EditionDetail").touch();
        }
        return result;
    }

    /** EditionWithPrice: the edition's fields plus its priceDetail. */
    private Object currentPrices(Req r) {
        ShopData sd = r.shop();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject edition : sd.t("Edition").rows) {
            JsonObject detail = sd.t("EditionDetail").get(lng(edition, "editionId"));
            JsonObject price = detail == null ? null : sd.t("PriceDetail").get(lng(detail, "activePriceDetailId"));
            if (price != null) {
                JsonObject item = dup(edition);
                item.add("priceDetail", price);
                list.add(item);
            }
        }
        return array(list);
    }

    private Object draftPrices(Req r) {
        ShopData sd = r.shop();
        List<JsonObject> list = new ArrayList<>();
        JsonObject tariff = draft(sd);
        if (tariff != null) {
            for (JsonElement e : withPriceDetails(sd, tariff).getAsJsonArray("priceDetails")) {
                JsonObject item = dup(sd.t("Edition").need(lng(e.getAsJsonObject(), "editionId")));
                item.add("priceDetail", e);
                list.add(item);
            }
        }
        return array(list);
    }

    /** EasyTariff {editionName, sellingPrice}: a one-edition product with its price. */
    private Object easyTariff(Req r) {
        ShopData sd = r.shop();
        JsonObject body = r.obj();
        String name = str(body, "editionName");
        if (blank(name) || dec(body, "sellingPrice") == null) {
            throw new HttpError(400, "Please enter the product name and price");
        }
        long modelId = lng(sd.t("Model").insert(o("name", name)), "modelId");
        JsonObject edition = addEdition(sd, body, modelId, name, null);
        JsonObject detail = sd.t("EditionDetail").need(lng(edition, "editionId"));
        return o("edition", edition, "priceDetail", sd.t("PriceDetail").get(lng(detail, "activePriceDetailId")),
                "editionDetail", detail);
    }

    private Object recentTariffs(Req r) {
        List<JsonObject> list = new ArrayList<>(r.shop().t("Tariff").rows);
        list.sort(Comparator.comparing((JsonObject t) -> lng(t, "tariffId")).reversed());
        long top = r.q("topCount") == null ? list.size() : r.qLong("topCount");
        return array(list.subList(0, (int) Math.max(0, Math.min(top, list.size()))));
    }

    // ---- CSV price import

    private Object importCsv(Req r) {
        ShopData sd = r.shop();
        String csv = multipartFile(r, "file");
        if (csv == null) {
            throw new HttpError(400, "The upload has no part named file");
        }
        List<String[]> rows = new ArrayList<>();
        boolean first = true;
        for (String line : csv.replace("\uFEFF", "").split("\r?\n")) {
            if (line.trim().isEmpty()) {
                continue;
            }
            String[] cells = line.split("[,;\t]", -1);
            boolean valid = cells.length >= 3 && !cells[0].trim().isEmpty()
                    && cells[2].trim().matches("\\d+(\\.\\d+)?");
            if (!valid && first) {
                first = false;
                continue;
            }
            first = false;
            if (!valid) {
                return false;
            }
            rows.add(cells);
        }
        if (rows.isEmpty()) {
            return false;
        }
        for (String[] cells : rows) {
            String code = cells[0].trim();
            String name = cells[1].trim();
            BigDecimal price = new BigDecimal(cells[2].trim());
            List<JsonObject> known = sd.t("Edition").where(e -> code.equals(str(e, "code")));
            if (known.isEmpty()) {
                long modelId = lng(sd.t("Model").insert(o("name", blank(name) ? code : name, "code", code)),
                        "modelId");
                addEdition(sd, o("sellingPrice", price), modelId, blank(name) ? code : name, code);
            }
            for (JsonObject edition : known) {
                if (!blank(name)) {
                    put(edition, "name", name);
                    sd.t("Edition").touch();
                }
                setPrice(sd, lng(edition, "editionId"), price);
            }
        }
        return true;
    }

    /** The text of one part of a multipart/form-data body. */
    private static String multipartFile(Req r, String name) {
        String type = r.contentType == null ? "" : r.contentType;
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"" + name + "\"")) {
                continue;
            }
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        return null;
    }
}
