/*
 * Backend stand-in for tests and runs (not the real server): orders and payment, export sheets
 * (with their PDF), import sheets, stock, revenue reports and notifications (OrderAPI, ExportAPI,
 * ImportAPI, the stock calls of EditionAPI, ReportingAPI, NotificationAPI).
 *
 * Stock: EditionDetail.stockQuantity counts the units in stock. An import line with a serial makes
 * one EditionItem ("InStock"); a line without one adds its quantity. An order reserves stock while
 * it is New (checked when inventory management is on) and takes it out when paid (items "Sold").
 * Revenue is the netAmount of paid orders (Paid, Shipping, Delivered) on their payment day, GMT+7.
 */
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import stub.backend.BackendServer.HttpError;
import stub.backend.BackendServer.Raw;
import stub.backend.BackendServer.Req;
import stub.backend.Store.ShopData;
import stub.backend.Store.Table;

import static stub.backend.Json.*;

final class SalesApi {
    private static final Set<String> PAID = Set.of("Paid", "Shipping", "Delivered");
    private final Store store;

    SalesApi(Store store) {
        this.store = store;
    }

    void register(BackendServer s) {
        String order = "/station/api/Order/";
        s.route("POST", order + "CreateOrderWithOrderLines", this::createOrder);
        s.route("POST", order + "SetPaid", this::setPaid);
        s.route("POST", order + "CancelOrder", r -> changeStatus(r, "New", "Cancelled", "OrderCancelled", "cashier"));
        s.route("POST", order + "SetDelivered", r -> changeStatus(r, "Shipping", "Delivered", "OrderDelivered",
            "cashier"));
        s.route("POST", order + "FindPendingOrdersForCashier",
            r -> array(newestFirst(r.shop().t("Order").where(o -> "New".equals(str(o, "status"))), "orderDate")));
        s.route("POST", order + "FindPendingOrdersForStoreKeeper", r -> array(newestFirst(r.shop().t("Order").where(
            o -> "Paid".equals(str(o, "status"))), "paymentDate")));
        s.route("GET", order + "GetOrderById",
            r -> orderDetail(r.shop(), r.shop().t("Order").need(r.qLong("orderId"))));
        s.route("POST", order + "FindRelatedOrdersForSalesmanLOD", r -> orderPage(r, false));
        s.route("POST", order + "FindRelatedOrdersForCashierLOD", r -> orderPage(r, true));
        String export = "/station/api/Export/";
        s.route("POST", export + "CreateExportSheetForOrder", this::createExportSheet);
        s.route("GET", export + "GetExportSheetById", r -> r.shop().t("ExportSheet").need(r.qLong("exportSheetId")));
        s.route("POST", export + "SearchExportSheetsLOD", this::exportPage);
        s.route("GET", export + "GetExportSheetPdf",
            r -> new Raw("application/pdf", pdf(r.shop(), exportSheetOf(r.shop(), r.qLong("orderId")))));
        s.route("GET", export + "SendExportSheetViaMail", this::mailExportSheet);
        String imports = "/station/api/Import/";
        s.route("POST", imports + "CreateImportSheetWithItems", r -> saveImportSheet(r, false));
        s.route("POST", imports + "UpdateImportSheet", r -> saveImportSheet(r, true));
        s.route("POST", imports + "SearchImportSheets", this::searchImportSheets);
        s.route("GET", imports + "GetImportSheetDetail",
            r -> importSheetDetail(r.shop(), r.shop().t("ImportSheet").need(r.qLong("importSheetId"))));
        s.route("DELETE", imports + "DeleteImportSheet", this::deleteImportSheet);
        String edition = "/station/api/Edition/";
        s.route("GET", edition + "GetEditionItemBySerialForOrder", this::itemBySerial);
        s.route("GET", edition + "GetEditionItemInventoryOfEdition", this::itemInventory);
        s.route("POST", edition + "SearchEditionInventory", this::inventory);
        String report = "/station/api/Reporting/";
        s.route("GET", report + "GetDailyRevenueByMonth", this::revenueByMonth);
        s.route("GET", report + "GetDailyRevenueByWeek", this::revenueByWeek);
        s.route("GET", report + "GetWeeklyRevenueByYear", r -> revenueOfYear(r, Calendar.WEEK_OF_YEAR, "week"));
        s.route("GET", report + "GetRevenueByYear", r -> revenueOfYear(r, Calendar.MONTH, "month"));
        String notification = "/station/api/Notification/";
        s.route("GET", notification + "GetNotifications", r -> array(notifications(r, n -> true)));
        s.route("GET", notification + "GetNewNotifications", r -> array(notifications(r, n -> !bool(n, "isRead"))));
        s.route("POST", notification + "MarkNotificationsAsRead", this::markRead);
    }

    // ---- helpers

    /** Latest date first; rows of equal date newest (last inserted) first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows, String dateField) {
        Collections.reverse(rows);
        rows.sort(Comparator.comparing((JsonObject row) -> millis(row, dateField)).reversed());
        return rows;
    }

    private static String staffName(ShopData sd, Long staffId) {
        JsonObject user = sd.userOfStaff(staffId);
        return user == null ? "" : blank(str(user, "name")) ? str(user, "email") : str(user, "name");
    }

    private static long stock(ShopData sd, long editionId) {
        return lng(sd.t("EditionDetail").need(editionId), "stockQuantity", 0);
    }

    private static void addStock(ShopData sd, long editionId, long delta) {
        JsonObject detail = sd.t("EditionDetail").need(editionId);
        put(detail, "stockQuantity", lng(detail, "stockQuantity", 0) + delta);
        put(detail, "lastModifiedDate", now());
        sd.t("EditionDetail").touch();
    }

    /** Lines of the orders still waiting for payment. */
    private static List<JsonObject> reservedLines(ShopData sd) {
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject order : sd.t("Order").where(o -> "New".equals(str(o, "status")))) {
            lines.addAll(sd.t("OrderLine").where("orderId", lng(order, "orderId")));
        }
        return lines;
    }

    private static boolean reserved(ShopData sd, long editionItemId) {
        for (JsonObject line : reservedLines(sd)) {
            if (lng(line, "editionItemId", 0) == editionItemId) {
                return true;
            }
        }
        return false;
    }

    private void notify(Req r, String type, long targetId, String text, Long alsoStaffId, String... roles) {
        Set<Long> to = r.shop().staffWithRoles(roles);
        if (alsoStaffId != null && r.shop().t("Staff").get(alsoStaffId) != null) {
            to.add(alsoStaffId);
        }
        store.notifier.business(r.shop(), r, type, targetId, text, to);
    }

    private static boolean seesOthers(Req r) {
        return r.hasRole("admin", "manager") || r.shop().flag("salesFlow", "allowViewingOthersOrders");
    }

    private static JsonObject page(Req r, List<JsonObject> rows, String listName) {
        JsonObject body = r.obj();
        int size = (int) Math.max(1, lng(body, "pageSize", 20));
        int from = (int) Math.min(rows.size(), Math.max(0, lng(body, "pageIndex", 0)) * size);
        return o(listName, array(rows.subList(from, Math.min(rows.size(), from + size))), "rowCount", rows.size());
    }

    // ---- orders

    /** OrderDetail: the order with its lines, each with its edition item. */
    private static JsonObject orderDetail(ShopData sd, JsonObject order) {
        JsonObject detail = dup(order);
        JsonArray lines = new JsonArray();
        for (JsonObject line : sd.t("OrderLine").where("orderId", lng(order, "orderId"))) {
            JsonObject copy = dup(line);
            JsonObject item = sd.t("EditionItem").get(lng(line, "editionItemId"));
            if (item != null) {
                copy.add("editionItem", item);
            }
            lines.add(copy);
        }
        detail.add("orderLines", lines);
        return detail;
    }

    /** ErrorItems for the lines the stock cannot serve. */
    private static List<JsonObject> shortItems(ShopData sd, JsonArray lines) {
        List<JsonObject> errors = new ArrayList<>();
        Map<Long, Long> wanted = new HashMap<>();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            long editionId = lng(line, "editionId", 0);
            long itemId = lng(line, "editionItemId", 0);
            if (sd.t("EditionDetail").get(editionId) == null) {
                throw new HttpError(400, "Unknown product " + editionId);
            }
            if (itemId > 0) {
                JsonObject item = sd.t("EditionItem").get(itemId);
                if (item == null || lng(item, "editionId") != editionId || !"InStock".equals(str(item, "status"))
                        || reserved(sd, itemId)) {
                    errors.add(o("editionId", editionId, "editionItemId", itemId));
                }
            } else {
                wanted.merge(editionId, lng(line, "quantity", 1), Long::sum);
            }
        }
        if (sd.flag("bizFlow", "inventoryManagement")) {
            for (Map.Entry<Long, Long> want : wanted.entrySet()) {
                long held = 0;
                for (JsonObject line : reservedLines(sd)) {
                    held += want.getKey().equals(lng(line, "editionId")) ? lng(line, "quantity", 1) : 0;
                }
                if (want.getValue() > stock(sd, want.getKey()) - held) {
                    errors.add(o("editionId", want.getKey(), "editionItemId", 0));
                }
            }
        }
        return errors;
    }

    /** A Cart: a New order with a number, its lines and totals, or the errorItems short of stock. */
    private Object createOrder(Req r) {
        ShopData sd = r.shop();
        JsonObject cart = r.obj();
        JsonArray lines = arr(cart, "orderLines");
        if (lines.size() == 0) {
            throw new HttpError(400, "The order has no products");
        }
        Long customerId = lng(cart, "customerId");
        if (customerId != null && sd.t("Customer").get(customerId) == null) {
            throw new HttpError(400, "Unknown customer " + customerId);
        }
        List<JsonObject> errors = shortItems(sd, lines);
        if (!errors.isEmpty()) {
            return o("error", 1, "errorItems", array(errors));
        }
        JsonObject order = sd.t("Order").insert(o("orderDate", now(), "customerId", customerId, "salesStaffId",
                r.staffId(), "note", str(cart, "note"), "status", "New", "storeId", lng(cart, "storeId"),
                "discountAmount", dec(cart, "discountAmount", BigDecimal.ZERO),
                "vat", dec(cart, "vat", BigDecimal.ZERO)));
        long orderId = lng(order, "orderId");
        put(order, "orderNumber", String.format("ORD%06d", orderId));
        BigDecimal amount = BigDecimal.ZERO;
        for (JsonElement e : lines) {
            JsonObject line = copy(e.getAsJsonObject(), sd.t("OrderLine").columns);
            line.remove("orderLineId");
            long editionId = lng(line, "editionId");
            long quantity = lng(line, "editionItemId", 0) > 0 ? 1 : Math.max(1, lng(line, "quantity", 1));
            JsonObject active = sd.t("PriceDetail").get(lng(sd.t("EditionDetail").get(editionId),
                    "activePriceDetailId"));
            BigDecimal price = dec(line, "price", active == null ? BigDecimal.ZERO : dec(active, "sellingPrice"));
            BigDecimal total = dec(line, "priceTotal", price.multiply(BigDecimal.valueOf(quantity)));
            put(line, "orderId", orderId);
            put(line, "quantity", quantity);
            put(line, "price", price);
            put(line, "priceTotal", total);
            sd.t("OrderLine").insert(line);
            amount = amount.add(total);
        }
        put(order, "priceAmount", amount);
        put(order, "netAmount", amount.subtract(dec(order, "discountAmount")).add(dec(order, "vat")));
        notify(r, "OrderCreated", orderId, "New order " + str(order, "orderNumber") + " from "
                + staffName(sd, r.staffId()) + " waits for payment", null, "cashier");
        return o("error", 0, "errorItems", new JsonArray(), "order", order);
    }

    /** Payment: status Paid, payment date and cashier, the stock taken out. */
    private Object setPaid(Req r) {
        ShopData sd = r.shop();
        JsonObject order = sd.t("Order").need(r.qLong("orderId"));
        if (!"New".equals(str(order, "status"))) {
            throw new HttpError(409, "Order " + str(order, "orderNumber") + " is not waiting for payment");
        }
        for (JsonObject line : sd.t("OrderLine").where("orderId", lng(order, "orderId"))) {
            addStock(sd, lng(line, "editionId"), -lng(line, "quantity", 1));
            JsonObject item = sd.t("EditionItem").get(lng(line, "editionItemId"));
            if (item != null) {
                put(item, "status", "Sold");
                put(item, "lastModifiedDate", now());
                sd.t("EditionItem").touch();
            }
        }
        put(order, "status", "Paid");
        put(order, "paymentDate", now());
        put(order, "cashierStaffId", r.staffId());
        sd.t("Order").touch();
        notify(r, "OrderPaid", lng(order, "orderId"), "Order " + str(order, "orderNumber") + " has been paid",
                lng(order, "salesStaffId"), "storekeeper");
        return orderDetail(sd, order);
    }

    private Object changeStatus(Req r, String from, String to, String event, String role) {
        ShopData sd = r.shop();
        JsonObject order = sd.t("Order").need(r.qLong("orderId"));
        if (!from.equals(str(order, "status"))) {
            return false;
        }
        put(order, "status", to);
        sd.t("Order").touch();
        notify(r, event, lng(order, "orderId"), "Order " + str(order, "orderNumber") + " has been "
                + to.toLowerCase(), lng(order, "salesStaffId"), role);
        return true;
    }

    /** One page of the caller's orders (all of the shop's for admins, managers, or when allowed). */
    private Object orderPage(Req r, boolean paid) {
        Long me = r.staffId();
        boolean all = seesOthers(r);
        String mine = paid ? "cashierStaffId" : "salesStaffId";
        List<JsonObject> rows = r.shop().t("Order").where(o -> (all || me.equals(lng(o, mine)))
                && (!paid || PAID.contains(str(o, "status"))));
        return page(r, newestFirst(rows, paid ? "paymentDate" : "orderDate"), "orders");
    }

    // ---- export sheets

    private Object createExportSheet(Req r) {
        ShopData sd = r.shop();
        JsonObject order = sd.t("Order").need(r.qLong("orderId"));
        if (!"Paid".equals(str(order, "status"))) {
            throw new HttpError(409, "Order " + str(order, "orderNumber") + " is not waiting for export");
        }
        JsonObject sheet = sd.t("ExportSheet").insert(o("orderId", lng(order, "orderId"), "sheetDate", now(),
                "creatorStaffId", r.staffId()));
        put(sheet, "sheetNumber", String.format("EXP%06d", lng(sheet, "exportSheetId")));
        put(order, "status", "Shipping");
        sd.t("Order").touch();
        notify(r, "ExportCreated", lng(sheet, "exportSheetId"), "Export sheet " + str(sheet, "sheetNumber")
                + " was made for order " + str(order, "orderNumber"), lng(order, "salesStaffId"), "storekeeper");
        return sheet;
    }

    private static JsonObject exportSheetOf(ShopData sd, long orderId) {
        List<JsonObject> sheets = sd.t("ExportSheet").where("orderId", orderId);
        if (sheets.isEmpty()) {
            throw new HttpError(404, "Order " + orderId + " has no export sheet");
        }
        return sheets.get(0);
    }

    private Object exportPage(Req r) {
        ShopData sd = r.shop();
        Long me = r.staffId();
        boolean all = seesOthers(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sheet : newestFirst(sd.t("ExportSheet").where(s -> all || me.equals(lng(s, "creatorStaffId"))),
                "sheetDate")) {
            JsonObject withOrder = dup(sheet);
            withOrder.add("order", sd.t("Order").get(lng(sheet, "orderId")));
            rows.add(withOrder);
        }
        return page(r, rows, "sheets");
    }

    private Object mailExportSheet(Req r) throws IOException {
        ShopData sd = r.shop();
        JsonObject order = sd.t("Order").need(r.qLong("orderId"));
        JsonObject customer = sd.t("Customer").get(lng(order, "customerId"));
        String email = str(customer, "email");
        List<JsonObject> sheets = sd.t("ExportSheet").where("orderId", lng(order, "orderId"));
        if (blank(email) || !email.contains("@") || sheets.isEmpty()) {
            return false;
        }
        JsonObject sheet = sheets.get(0);
        store.mail.send(email.trim(), "export-sheet", "Export sheet " + str(sheet, "sheetNumber") + " from "
                + str(sd.shop, "name"), Map.of(), "Dear " + str(customer, "name")
                + ",\n\nplease find attached the export sheet " + str(sheet, "sheetNumber") + " of your order "
                + str(order, "orderNumber") + ".\n\n"
                + str(sd.shop, "name") + "\n", pdf(sd, sheet));
        return true;
    }

    /** The export sheet as a PDF: shop, sheet, customer, the lines with serials, the totals. */
    private static byte[] pdf(ShopData sd, JsonObject sheet) throws IOException {
        JsonObject order = sd.t("Order").need(lng(sheet, "orderId"));
        JsonObject customer = sd.t("Customer").get(lng(order, "customerId"));
        try (PDDocument doc = new PDDocument()) {
            Pdf pdf = new Pdf(doc);
            pdf.text(PDType1Font.HELVETICA_BOLD, 16, "Export sheet " + str(sheet, "sheetNumber"));
            pdf.text(PDType1Font.HELVETICA, 10, str(sd.shop, "name") + "  " + nz(str(sd.shop, "address")));
            pdf.text(PDType1Font.HELVETICA, 10, "Date: " + str(sheet, "sheetDate") + "   Order: "
                    + str(order, "orderNumber") + "   Paid: " + nz(str(order, "paymentDate")));
            pdf.text(PDType1Font.HELVETICA, 10, "Salesman: " + staffName(sd, lng(order, "salesStaffId"))
                    + "   Storekeeper: " + staffName(sd, lng(sheet, "creatorStaffId")));
            if (customer != null) {
                pdf.text(PDType1Font.HELVETICA, 10, "Customer: " + nz(str(customer, "name")) + "  "
                        + nz(str(customer, "phone")) + "  " + nz(str(customer, "address")));
            }
            pdf.y -= 8;
            pdf.row(PDType1Font.HELVETICA_BOLD, "#", "Product", "Serial", "Qty", "Price", "Total");
            int n = 0;
            for (JsonObject line : sd.t("OrderLine").where("orderId", lng(order, "orderId"))) {
                JsonObject edition = sd.t("Edition").get(lng(line, "editionId"));
                JsonObject item = sd.t("EditionItem").get(lng(line, "editionItemId"));
                pdf.row(PDType1Font.HELVETICA, String.valueOf(++n), edition == null ? "" : str(edition, "name"),
                        item == null ? "" : nz(str(item, "serial")), str(line, "quantity"), str(line, "price"),
                        str(line, "priceTotal"));
            }
            pdf.y -= 8;
            pdf.text(PDType1Font.HELVETICA, 10, "Amount: " + str(order, "priceAmount") + "   Discount: "
                    + str(order, "discountAmount") + "   VAT: " + str(order, "vat"));
            pdf.text(PDType1Font.HELVETICA_BOLD, 12, "Total: " + str(order, "netAmount"));
            pdf.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            doc.save(out);
            return out.toByteArray();
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** Writes lines top-down, on as many A4 pages as they need. */
    private static final class Pdf {
        private static final float[] COLUMNS = {50, 75, 300, 420, 460, 520};
        private final PDDocument doc;
        private PDPageContentStream out;
        float y;

        Pdf(PDDocument doc) {
            this.doc = doc;
        }

        private void room(float height) throws IOException {
            if (out == null || y - height < 50) {
                close();
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                out = new PDPageContentStream(doc, page);
                y = page.getMediaBox().getHeight() - 50;
            }
            y -= height;
        }

        void text(PDFont font, float size, String text) throws IOException {
            room(size * 1.6f);
            show(font, size, COLUMNS[0], text);
        }

        void row(PDFont font, String... cells) throws IOException {
            room(14);
            for (int i = 0; i < cells.length; i++) {
                String cell = nz(cells[i]);
                show(font, 9, COLUMNS[i], i == 1 && cell.length() > 45 ? cell.substring(0, 45) : cell);
            }
        }

        private void show(PDFont font, float size, float x, String text) throws IOException {
            out.beginText();
            out.setFont(font, size);
            out.newLineAtOffset(x, y);
            out.showText(latin(text));
            out.endText();
        }

        /** The standard PDF fonts only know Latin-1: accents are dropped, anything else becomes '?'. */
        private static String latin(String text) {
            String plain = Normalizer.normalize(nz(text).replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "");
            return plain.replaceAll("[^\\x20-\\x7E]", "?");
        }

        void close() throws IOException {
            if (out != null) {
                out.close();
            }
        }
    }

    // ---- import sheets

    /** An import line's units still in stock (what the app lets be edited). */
    private static JsonObject withStock(ShopData sd, JsonObject line) {
        JsonObject copy = dup(line);
        JsonObject item = sd.t("EditionItem").get(lng(line, "editionItemId"));
        long inStock = item != null ? ("InStock".equals(str(item, "status")) ? 1 : 0)
                : Math.max(0, Math.min(lng(line, "quantity", 0), stock(sd, lng(line, "editionId"))));
        put(copy, "stockQuantity", inStock);
        return copy;
    }

    private static JsonObject importSheetDetail(ShopData sd, JsonObject sheet) {
        JsonObject detail = dup(sheet);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject line : sd.t("ImportSheetItem").where("importSheetId", lng(sheet, "importSheetId"))) {
            lines.add(withStock(sd, line));
        }
        detail.add("importSheetItems", array(lines));
        return detail;
    }

    /** A serial line whose item is sold or held by a waiting order can no longer be taken back. */
    private static boolean revertible(ShopData sd, JsonObject line) {
        Long itemId = lng(line, "editionItemId");
        JsonObject item = sd.t("EditionItem").get(itemId);
        return itemId == null || item == null || "InStock".equals(str(item, "status")) && !reserved(sd, itemId);
    }

    private static void revert(ShopData sd, JsonObject line) {
        Long itemId = lng(line, "editionItemId");
        if (itemId == null || sd.t("EditionItem").remove("editionItemId", itemId)) {
            addStock(sd, lng(line, "editionId"), -Math.min(lng(line, "quantity", 1),
                    Math.max(0, stock(sd, lng(line, "editionId")))));
        }
        sd.t("ImportSheetItem").remove("importSheetItemId", lng(line, "importSheetItemId"));
    }

    private static String serial(JsonObject line) {
        String serial = str(line, "serial");
        return blank(serial) ? null : serial.trim();
    }

    /**
     * ImportSheetDetail: items with id 0 are new, positive ids are kept (price, quantity, serial
     * may change), negative ids are deleted. Serials already known for the edition are reported
     * in errorSerials and nothing changes.
     */
    private Object saveImportSheet(Req r, boolean update) {
        ShopData sd = r.shop();
        r.requireRole("storekeeper", "admin", "manager");
        JsonObject body = r.obj();
        Table sheets = sd.t("ImportSheet");
        Table lines = sd.t("ImportSheetItem");
        JsonObject sheet = update ? sheets.need(lng(body, "importSheetId")) : null;
        Long sheetId = sheet == null ? null : lng(sheet, "importSheetId");
        List<JsonObject> errors = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : arr(body, "importSheetItems")) {
            JsonObject in = e.getAsJsonObject();
            long id = lng(in, "importSheetItemId", 0);
            JsonObject old = id == 0 || !update ? null : lines.get(Math.abs(id));
            if (old != null && !sheetId.equals(lng(old, "importSheetId"))) {
                throw new HttpError(400, "Item " + Math.abs(id) + " is not on this sheet");
            }
            if (id < 0) {
                if (old != null && !revertible(sd, old)) {
                    throw new HttpError(409, "Serial " + str(old, "serial") + " is already sold or ordered");
                }
                continue;
            }
            long editionId = old != null ? lng(old, "editionId") : lng(in, "editionId", 0);
            if (sd.t("EditionDetail").get(editionId) == null) {
                throw new HttpError(400, "Please choose the product of every item");
            }
            String serial = old != null && lng(old, "editionItemId") == null ? null : serial(in);
            if (serial == null) {
                continue;
            }
            if (old != null && !serial.equals(str(old, "serial")) && !revertible(sd, old)) {
                throw new HttpError(409, "Serial " + str(old, "serial") + " is already sold or ordered");
            }
            Long ownItem = old == null ? null : lng(old, "editionItemId");
            boolean known = !sd.t("EditionItem").where(item -> lng(item, "editionId") == editionId
                    && serial.equals(str(item, "serial")) && !lng(item, "editionItemId").equals(ownItem)).isEmpty();
            if (known || !seen.add(editionId + "\n" + serial)) {
                errors.add(o("importSheetItemId", id, "productId", editionId, "serial", serial));
            }
        }
        if (!errors.isEmpty()) {
            return o("error", 1, "errorSerials", array(errors));
        }
        if (sheet == null) {
            sheet = sheets.insert(o("creatorStaffId", r.staffId()));
            sheetId = lng(sheet, "importSheetId");
            put(sheet, "sheetNumber", String.format("IMP%06d", sheetId));
        }
        merge(sheet, body, new String[] {"sheetDate", "shipperName", "shipperAddress", "shipperPhone", "supplierId",
            "storeId"});
        if (str(sheet, "sheetDate") == null) {
            put(sheet, "sheetDate", now());
        }
        for (JsonElement e : arr(body, "importSheetItems")) {
            JsonObject in = e.getAsJsonObject();
            long id = lng(in, "importSheetItemId", 0);
            JsonObject old = id == 0 || !update ? null : lines.get(Math.abs(id));
            if (id < 0 && old != null) {
                revert(sd, old);
            } else if (old != null) {
                changeLine(sd, old, in);
            } else if (id >= 0) {
                addLine(sd, sheet, in);
            }
        }
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject line : lines.where("importSheetId", sheetId)) {
            names.add(str(sd.t("Edition").get(lng(line, "editionId")), "name"));
        }
        put(sheet, "editionNames", String.join(", ", names));
        sheets.touch();
        notify(r, update ? "ImportUpdated" : "ImportCreated", sheetId, "Import sheet " + str(sheet, "sheetNumber")
                + (update ? " was changed" : " was made") + " by " + staffName(sd, r.staffId()), null, "storekeeper");
        return o("error", 0, "errorSerials", new JsonArray(), "importSheet", sheet);
    }

    private static void addLine(ShopData sd, JsonObject sheet, JsonObject in) {
        long editionId = lng(in, "editionId");
        String serial = serial(in);
        long quantity = serial != null ? 1 : Math.max(1, lng(in, "quantity", 1));
        BigDecimal price = dec(in, "price", BigDecimal.ZERO);
        Long itemId = null;
        if (serial != null) {
            itemId = lng(sd.t("EditionItem").insert(o("status", "InStock", "serial", serial, "supplierId",
                    lng(sheet, "supplierId"), "storeId", lng(sheet, "storeId"), "importPrice", price, "editionId",
                    editionId, "createdDate", now(), "lastModifiedDate", now())), "editionItemId");
        }
        addStock(sd, editionId, quantity);
        sd.t("ImportSheetItem").insert(o("importSheetId", lng(sheet, "importSheetId"), "editionId", editionId,
                "editionItemId", itemId, "serial", serial, "quantity", quantity, "price", price,
                "priceTotal", price.multiply(BigDecimal.valueOf(quantity)), "itemDate", str(sheet, "sheetDate")));
    }

    private static void changeLine(ShopData sd, JsonObject old, JsonObject in) {
        BigDecimal price = dec(in, "price", dec(old, "price", BigDecimal.ZERO));
        JsonObject item = sd.t("EditionItem").get(lng(old, "editionItemId"));
        long quantity = lng(old, "quantity", 1);
        if (item != null) {
            put(item, "importPrice", price);
            if (serial(in) != null) {
                put(item, "serial", serial(in));
                put(old, "serial", serial(in));
            }
            sd.t("EditionItem").touch();
        } else if (lng(old, "editionItemId") == null) {
            quantity = Math.max(1, lng(in, "quantity", quantity));
            addStock(sd, lng(old, "editionId"), quantity - lng(old, "quantity", 1));
        }
        put(old, "quantity", quantity);
        put(old, "price", price);
        put(old, "priceTotal", price.multiply(BigDecimal.valueOf(quantity)));
        sd.t("ImportSheetItem").touch();
    }

    private Object searchImportSheets(Req r) {
        JsonObject query = r.obj();
        JsonObject range = obj(query, "dateRange");
        long min = range == null ? -1 : millis(range, "min");
        long max = range == null ? -1 : millis(range, "max");
        Set<Long> staff = ids(arr(query, "importStaffId"));
        Set<Long> suppliers = ids(arr(query, "supplierId"));
        return array(newestFirst(r.shop().t("ImportSheet").where(s -> {
            long date = millis(s, "sheetDate");
            return (min < 0 || date >= min) && (max < 0 || date <= max)
                    && (staff.isEmpty() || staff.contains(lng(s, "creatorStaffId")))
                    && (suppliers.isEmpty() || suppliers.contains(lng(s, "supplierId")));
        }), "sheetDate"));
    }

    private static Set<Long> ids(JsonArray array) {
        Set<Long> ids = new HashSet<>();
        for (JsonElement e : array) {
            ids.add(e.getAsLong());
        }
        return ids;
    }

    private Object deleteImportSheet(Req r) {
        ShopData sd = r.shop();
        r.requireRole("storekeeper", "admin", "manager");
        JsonObject sheet = sd.t("ImportSheet").get(r.qLong("importSheetId"));
        if (sheet == null) {
            return false;
        }
        List<JsonObject> lines = sd.t("ImportSheetItem").where("importSheetId", lng(sheet, "importSheetId"));
        for (JsonObject line : lines) {
            if (!revertible(sd, line)) {
                return false;
            }
        }
        for (JsonObject line : lines) {
            revert(sd, line);
        }
        sd.t("ImportSheet").remove("importSheetId", lng(sheet, "importSheetId"));
        notify(r, "ImportDeleted", lng(sheet, "importSheetId"), "Import sheet " + str(sheet, "sheetNumber")
                + " was deleted by " + staffName(sd, r.staffId()), null, "storekeeper");
        return true;
    }

    // ---- stock

    /** The item of that serial when it belongs to the edition and is in stock; null otherwise. */
    private Object itemBySerial(Req r) {
        ShopData sd = r.shop();
        long editionId = r.qLong("editionId");
        String serial = r.q("serial") == null ? "" : r.q("serial").trim();
        for (JsonObject item : sd.t("EditionItem").where("editionId", editionId)) {
            if (serial.equals(str(item, "serial")) && "InStock".equals(str(item, "status"))
                    && !reserved(sd, lng(item, "editionItemId"))) {
                return item;
            }
        }
        return JsonNull.INSTANCE;
    }

    private Object itemInventory(Req r) {
        List<JsonObject> items = r.shop().t("EditionItem").where("editionId", r.qLong("editionId"));
        Predicate<JsonObject> inStock = item -> "InStock".equals(str(item, "status"));
        List<JsonObject> sold = new ArrayList<>();
        List<JsonObject> stocked = new ArrayList<>();
        for (JsonObject item : items) {
            (inStock.test(item) ? stocked : sold).add(item);
        }
        return o("soldEditionItems", array(sold), "stockEditionItems", array(stocked));
    }

    /** EditionInventory per edition: stockQuantity and the quantity sold in paid orders. */
    private Object inventory(Req r) {
        ShopData sd = r.shop();
        Long modelTypeId = r.json().isJsonObject() ? lng(r.obj(), "modelTypeId") : null;
        Map<Long, Long> sold = new HashMap<>();
        for (JsonObject order : sd.t("Order").where(o -> PAID.contains(str(o, "status")))) {
            for (JsonObject line : sd.t("OrderLine").where("orderId", lng(order, "orderId"))) {
                sold.merge(lng(line, "editionId"), lng(line, "quantity", 1), Long::sum);
            }
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject edition : sd.t("Edition").rows) {
            JsonObject model = sd.t("Model").get(lng(edition, "modelId"));
            Long editionId = lng(edition, "editionId");
            if (modelTypeId == null || model != null && modelTypeId.equals(lng(model, "modelTypeId"))) {
                list.add(o("editionId", editionId, "stockQuantity", stock(sd, editionId),
                        "soldQuantity", sold.getOrDefault(editionId, 0L)));
            }
        }
        return array(list);
    }

    // ---- reports

    private static Calendar calendar() {
        Calendar c = Calendar.getInstance(Json.ZONE, Locale.US);
        c.clear();
        return c;
    }

    /** netAmount of the paid orders whose payment falls in [from, to), summed per calendar field. */
    private static TreeMap<Long, BigDecimal> revenue(ShopData sd, long from, long to) {
        TreeMap<Long, BigDecimal> days = new TreeMap<>();
        for (JsonObject order : sd.t("Order").where(o -> PAID.contains(str(o, "status")))) {
            long paid = millis(order, "paymentDate");
            if (paid >= from && paid < to) {
                Calendar day = calendar();
                day.setTimeInMillis(paid);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                BigDecimal amount = dec(order, "netAmount", dec(order, "priceAmount", BigDecimal.ZERO));
                days.merge(day.getTimeInMillis(), amount, BigDecimal::add);
            }
        }
        return days;
    }

    /** DailyRevenue; each date is noon of its day (GMT+7), so the day stays the same in the device's zone. */
    private static JsonArray daily(TreeMap<Long, BigDecimal> days) {
        List<JsonObject> list = new ArrayList<>();
        days.forEach((day, amount) -> list.add(o("date", time(day + 12 * 3600 * 1000L), "dailyAmount", amount)));
        return array(list);
    }

    /** DailyRevenue of the days with sales in that month (1-based), in date order. */
    private Object revenueByMonth(Req r) {
        Calendar c = calendar();
        c.set((int) r.qLong("year"), (int) r.qLong("month") - 1, 1);
        long from = c.getTimeInMillis();
        c.add(Calendar.MONTH, 1);
        return daily(revenue(r.shop(), from, c.getTimeInMillis()));
    }

    /** DailyRevenue of that week (Calendar.WEEK_OF_YEAR in Locale.US: Sunday first), in date order. */
    private Object revenueByWeek(Req r) {
        Calendar c = calendar();
        c.set(Calendar.YEAR, (int) r.qLong("year"));
        c.set(Calendar.WEEK_OF_YEAR, (int) r.qLong("week"));
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        long from = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_YEAR, 7);
        return daily(revenue(r.shop(), from, c.getTimeInMillis()));
    }

    /** The year's revenue per week ({year, week, amount}) or per month ({year, month (1-based), amount}). */
    private Object revenueOfYear(Req r, int field, String name) {
        int year = (int) r.qLong("year");
        Calendar c = calendar();
        c.set(year, Calendar.JANUARY, 1);
        long from = c.getTimeInMillis();
        c.add(Calendar.YEAR, 1);
        TreeMap<Integer, BigDecimal> sums = new TreeMap<>();
        revenue(r.shop(), from, c.getTimeInMillis()).forEach((day, amount) -> {
            Calendar d = calendar();
            d.setTimeInMillis(day);
            int key = field == Calendar.MONTH ? d.get(Calendar.MONTH) + 1
                    : d.getWeekYear() == year ? d.get(Calendar.WEEK_OF_YEAR) : 53;
            sums.merge(key, amount, BigDecimal::add);
        });
        List<JsonObject> list = new ArrayList<>();
        sums.forEach((key, amount) -> list.add(o("year", year, name, key, "amount", amount)));
        return array(list);
    }

    // ---- notifications

    private static List<JsonObject> notifications(Req r, Predicate<JsonObject> test) {
        Long me = r.staffId();
        return newestFirst(r.shop().t("Notification").where(n -> me.equals(lng(n, "toStaffId")) && test.test(n)),
                "createdDate");
    }

    private Object markRead(Req r) {
        Set<Long> ids = ids(r.arr());
        for (JsonObject row : notifications(r, n -> ids.contains(lng(n, "notificationId")))) {
            put(row, "isRead", true);
            r.shop().t("Notification").touch();
        }
        return true;
    }
}
