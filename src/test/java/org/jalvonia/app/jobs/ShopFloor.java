package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.SearchView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ContextMenuDialogFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.UserRepository;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shop the sales, payment and export job tests work in: an owner whose shop configuration,
 * products and stock are put on the backend stand-in through its HTTP API before the app starts
 * (the main screen's full sync brings them to the app), and the few steps that drive the sales pages (search box, list rows, page and context menus).
 */
final class ShopFloor {
    static final String PASSWORD = "secret1";
    static String email;
    /** The export sheet of the last order brought to Shipping. */
    static long sheetId;
    private static String token;
    private static String shopId;
    /** The background parts of the app's AsyncTasks held back since holdBackground. */
    private static final List<Runnable> heldBack = new CopyOnWriteArrayList<>();

    private ShopFloor() {
    }

    /**
     * A new owner whose shop is configured with the named flags on (bizFlow.inventoryManagement,
     * salesFlow.*); returns the e-mail to log in with.
     */
    static String owner(String... flags) throws IOException {
        email = AppHost.newOwner("owner", PASSWORD);
        JsonObject login = call("POST", "/api/User/Login",
                "{\"username\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}");
        token = login.get("token").getAsString();
        shopId = login.getAsJsonArray("shops").get(0).getAsJsonObject().get("shopId").getAsString();
        JsonObject biz = new JsonObject();
        JsonObject sales = new JsonObject();
        for (String flag : flags) {
            (flag.equals("inventoryManagement") ? biz : sales).addProperty(flag, 1);
        }
        call("POST", "/station/api/ShopConfiguration/InsertOrUpdate",
                "{\"bizFlow\":" + biz + ",\"salesFlow\":" + sales + ",\"locale\":\"en-US\"}");
        return email;
    }

    /** A product with one edition at that price; returns the edition id. */
    static long product(String name, String price, boolean serial) throws IOException {
        JsonObject product = call("POST", "/station/api/Product/InsertProducts", "{\"edition\":{\"name\":\"" + name
                + "\",\"code\":\"" + name.replace(' ', '-') + "\"},\"sellingPrice\":" + price
                + ",\"editionDetail\":{\"hasSerial\":" + serial + "}}");
        return product.getAsJsonArray("editions").get(0).getAsJsonObject().get("editionId").getAsLong();
    }

    /** Imports stock: a quantity of a plain edition, or one item per serial of a serial edition. */
    static void stock(long editionId, int quantity, String... serials) throws IOException {
        StringBuilder items = new StringBuilder("{\"editionId\":" + editionId + ",\"quantity\":" + quantity + "}");
        if (serials.length > 0) {
            items.setLength(0);
            for (String serial : serials) {
                items.append(items.length() > 0 ? "," : "").append("{\"editionId\":").append(editionId)
                        .append(",\"serial\":\"").append(serial).append("\"}");
            }
        }
        call("POST", "/station/api/Import/CreateImportSheetWithItems", "{\"importSheetItems\":[" + items + "]}");
    }

    /** A customer; returns its id. */
    static long customer(String name, String phone, String email) throws IOException {
        return call("POST", "/station/api/Customer/InsertOrUpdate", "{\"name\":\"" + name + "\",\"phone\":\"" + phone
                + "\"" + (email == null ? "" : ",\"email\":\"" + email + "\"") + "}").get("customerId").getAsLong();
    }

    /**
     * An order of one unit of each edition, sent by the owner and brought to that status (New,
     * Paid or Shipping) as the cashier and storekeeper would; returns its id.
     */
    static long order(Long customerId, String status, long... editionIds) throws IOException {
        StringBuilder lines = new StringBuilder();
        for (long editionId : editionIds) {
            lines.append(lines.length() > 0 ? "," : "").append("{\"editionId\":").append(editionId)
                    .append(",\"quantity\":1}");
        }
        long orderId = call("POST", "/station/api/Order/CreateOrderWithOrderLines", "{\"customerId\":" + customerId
                + ",\"orderLines\":[" + lines + "]}").getAsJsonObject("order").get("orderId").getAsLong();
        if (!status.equals("New")) {
            call("POST", "/station/api/Order/SetPaid?orderId=" + orderId, null);
        }
        if (status.equals("Shipping")) {
            sheetId = call("POST", "/station/api/Export/CreateExportSheetForOrder?orderId=" + orderId, null)
                    .get("exportSheetId").getAsLong();
        }
        return orderId;
    }

    /** Calls the stand-in as the owner; returns the JSON object answered (null for other answers). */
    static JsonObject call(String method, String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("app.backend") + path)
                .openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        if (token != null) {
            connection.setRequestProperty("X-Authorization", token);
            connection.setRequestProperty("X-ShopId", shopId);
        }
        if (json != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new AssertionError(path + " answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : null;
        }
    }

    /**
     * Tells the logged-in user of another device's change to that table, as the server does with a
     * "dataChanged" message on the user's MQTT topic.
     */
    static void dataChanged(String table) throws MqttException {
        MqttClient server = new MqttClient("tcp://127.0.0.1:" + AppHost.BROKER_PORT, "test-server",
                new MemoryPersistence());
        server.connect();
        server.publish("system/user/" + UserRepository.getCurrentUser().getUserId(),
                ("{\"userId\":\"other\",\"type\":\"dataChanged\",\"content\":\"" + table + "\"}").getBytes(), 0, false);
        server.disconnect();
    }

    /** Holds back the background part of each AsyncTask the app starts from now on. */
    static void holdBackground() {
        heldBack.clear();
        ShadowPausedAsyncTask.overrideExecutor(heldBack::add);
    }

    /**
     * Runs the held-back background parts, as the task threads would before the main thread takes
     * their results, and lets later tasks run on their own again.
     */
    static void runBackground() {
        ShadowPausedAsyncTask.reset();
        for (Runnable task : heldBack) {
            task.run();
        }
        heldBack.clear();
    }

    /** Logs the owner in and shows the tab of that type (0 sales, 1 payment, 2 inventory). */
    static FragmentActivity tab(int type) {
        FragmentActivity main = (FragmentActivity) AppHost.login(email, PASSWORD);
        show(main, type);
        return main;
    }

    /** Swipes the main screen to the tab of that type. */
    static void show(FragmentActivity main, int type) {
        ((ViewPager) main.findViewById(R.id.vpPages)).setCurrentItem(type);
        AppHost.settle();
    }

    /** Picks an item of a tab's page menu (its btnSelectPage). */
    static void page(FragmentActivity main, Class<? extends Fragment> tab, int itemId) {
        find(main, tab).getView().findViewById(R.id.btnSelectPage).performClick();
        AppHost.settle();
        choose(main, itemId);
    }

    /** Opens the row of that order (export sheet) in a list and returns the detail screen shown. */
    static Activity open(Fragment page, int listId, long orderId) {
        AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(listId);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == orderId) {
                row(list, i);
                return AppHost.follow();
            }
        }
        throw new AssertionError("order " + orderId + " is not listed");
    }

    /** The last added fragment of that class. */
    static <T extends Fragment> T find(FragmentActivity main, Class<T> type) {
        T found = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            found = type.isInstance(fragment) ? type.cast(fragment) : found;
        }
        return found;
    }

    /** Types into the cart's search box. */
    static void search(Fragment cart, String text) {
        ((SearchView) cart.getView().findViewById(R.id.svSearch)).setQuery(text, false);
        AppHost.settle();
    }

    /** Clicks a row of the cart list: group 0 holds the order lines, group 1 the search results. */
    static void row(Fragment cart, int group, int child) {
        ExpandableListView list = (ExpandableListView) cart.getView().findViewById(R.id.elvCart);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, list.getExpandableListAdapter().getChildId(group, child));
        AppHost.settle();
    }

    /** Clicks a row of a plain list. */
    static void row(AdapterView<?> list, int position) {
        list.performItemClick(null, position, list.getItemIdAtPosition(position));
        AppHost.settle();
    }

    /** The dialog of the dialog fragment of that class shown last. */
    static android.app.AlertDialog dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        return (android.app.AlertDialog) find(activity, type).getDialog();
    }

    /** Search result row, then its menu item: 0 product detail, 1 add to cart. */
    static void result(FragmentActivity main, Fragment cart, int child, int itemId) {
        row(cart, 1, child);
        choose(main, itemId);
    }

    /** Clicks a control of a cart line's row as the cart list draws it. */
    static void lineControl(Fragment cart, int line, int viewId) {
        ExpandableListView list = (ExpandableListView) cart.getView().findViewById(R.id.elvCart);
        list.getExpandableListAdapter().getChildView(0, line, false, null, list).findViewById(viewId).performClick();
        AppHost.settle();
    }

    /** The first view of that class in the tree. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Asserts an amount by value, whatever its scale. */
    static void amount(String expected, java.math.BigDecimal actual) {
        org.junit.Assert.assertTrue("expected " + expected + " but was " + actual,
                actual != null && new java.math.BigDecimal(expected).compareTo(actual) == 0);
    }

    /** Picks the item with that id in the context menu shown last. */
    static void choose(FragmentActivity activity, int itemId) {
        ContextMenuDialogFragment menu = find(activity, ContextMenuDialogFragment.class);
        GridView grid = (GridView) menu.getDialog().findViewById(R.id.gvContextMenu);
        ListAdapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemId(i) == itemId) {
                grid.performItemClick(null, i, itemId);
                AppHost.settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }
}
