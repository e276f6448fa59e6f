/*
 * Holds app-wide session state (online flag, roles, shop and user ids) and caches revenue reports
 * keyed by period. A cache miss returns null and posts a request event; when the matching finished
 * event arrives on a background thread, the result is stored and an updated event is posted, so
 * callers read again after that. Going online builds and connects an MQTT connection for the
 * current user; going offline announces XOff, drops the connection and empties the caches. init
 * registers the instance on the bus so its handlers run and supplies the context used for the
 * connection.
 */
package org.jalvonia.app.utilities;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.BizFlow;
import org.jalvonia.app.models.dao.Notify;
import org.jalvonia.app.models.dao.SalesFlow;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.models.dao.User;
import org.jalvonia.app.models.repositories.ExportSheetRepository;
import org.jalvonia.app.models.repositories.OrderRepository;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.repositories.UserRepository;
import org.jalvonia.app.models.support.DailyRevenue;
import org.jalvonia.app.models.support.MapKey;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.mqtt.Connection;
import org.jalvonia.app.mqtt.ConnectionSingleton;
import org.jalvonia.app.mqtt.MqttCallbackHandler;
import org.jalvonia.app.syncs.SyncUtils;

public class Singleton {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final Singleton instance = new Singleton();
    public boolean online;
    public Context mContext;
    private List<String> roles;

    private Map<MapKey, List<DailyRevenue>> revenueByMonthCache = new HashMap<>();
    private Map<MapKey, List<DailyRevenue>> revenueByWeekCache = new HashMap<>();
    /**
     * Unlike the two maps above, this one is public and has no lookup method that requests missing
     * years.
     */
    public Map<Integer, List<Object>> weeklyRevenueByYearCache = new HashMap<>();

    public String shopId;
    public String userId;

    public static Singleton getInstance() {
        return instance;
    }

    private Singleton() {
    }

    public static void init(Context context) {
        instance.mContext = context;
        // greenrobot EventBus calls the onEventBackgroundThread methods on a background thread,
        // choosing each by its event parameter type.
        EventBusUtils.register(instance);
    }

    public static void release() {
        EventBusUtils.unregister(instance);
    }

    public final List<DailyRevenue> getRevenueByMonth(int year, int month) {
        List<DailyRevenue> value = revenueByMonthCache.get(new MapKey(year, month));
        if (value == null) {
            // Months are zero-based here and one-based in the request: month 0 asks for 1, and the
            // finished handler subtracts 1 so the result lands under key 0. Each miss posts a new
            // request.
            EventBusUtils.post(new Events.ExecuteGetRevenueByMonthEvent(year, month + 1));
        }

        return value;
    }

    public final List<DailyRevenue> getDailyRevenueByWeek(int year, int week) {
        List<DailyRevenue> value = revenueByWeekCache.get(new MapKey(year, week));
        if (value == null) {
            EventBusUtils.post(new Events.ExecuteGetDailyRevenueByWeekEvent(year, week));
        }

        return value;
    }

    public final List<String> getRoles() {
        if (roles == null) {
            // Created on first use so getRoles never returns null.
            roles = new ArrayList<>();
        }

        return roles;
    }

    public final void setOnline(boolean value) {
        online = value;

        if (value) {
            final User user = UserRepository.getCurrentUser();
            if (user != null) {
                ConnectionSingleton connectionSingleton = ConnectionSingleton.getInstance();
                Context context = mContext;
                String userId = user.getUserId();
                // Drop a live connection before replacing it
                if (connectionSingleton.connection != null && connectionSingleton.connection.isConnected()) {
                    connectionSingleton.disconnect();
                }
                connectionSingleton.mContext = context;
                connectionSingleton.clientId = userId;
                // The MQTT host is the host part of the "app.backend" URL; the port comes from
                // ConnectionSingleton.
                connectionSingleton.connection = Connection.createConnection(userId,
                        java.net.URI.create(System.getProperty("app.backend", "http://app-backend.example")).getHost(),
                        connectionSingleton.port, context);
                MqttConnectOptions options = new MqttConnectOptions();
                // The broker announces the user as offline if the client drops unexpectedly
                options.setWill("system/user", Utils.toJson(new Notify(userId, "XOff", null, null)).getBytes(), 0,
                        false);
                // The will uses QoS 0 and is not retained; Paho reads these two values in seconds,
                // allowing 600 s to connect and a ping after 300 s idle.
                options.setConnectionTimeout(600);
                options.setKeepAliveInterval(300);
                connectionSingleton.connection.connectOptions = options;
                connectionSingleton.connection.client.setCallback(new MqttCallbackHandler(connectionSingleton.mContext));
                connectionSingleton.connect();
            }

        } else {
            ConnectionSingleton connectionSingleton = ConnectionSingleton.getInstance();
            // XOff is published before the disconnect so it goes out while the connection may
            // still be open.
            connectionSingleton.publish("system/user", new Notify(connectionSingleton.clientId, "XOff", null, null));
            if (connectionSingleton.connection != null) {
                if (connectionSingleton.connection.isConnected()) {
                    connectionSingleton.disconnect();
                }
                connectionSingleton.connection = null;
            }
            connectionSingleton.mContext = null;
            // Emptying the caches makes the next online session fetch fresh reports.
            revenueByMonthCache.clear();
            revenueByWeekCache.clear();
            weeklyRevenueByYearCache.clear();
        }
    }

    public void onEventBackgroundThread(Events.GetDailyRevenueByWeekFinishedEvent e) {
        int year = e.data;
        int week = e.secondData;
        // Writes lock the map itself because these handlers run on background threads.
        synchronized (revenueByWeekCache) {
            revenueByWeekCache.put(new MapKey(year, week), e.thirdData);
        }

        EventBusUtils.post(new Events.SingletonRevenueByWeekUpdatedEvent(year, week));
    }

    public void onEventBackgroundThread(final Events.GetRevenueByMonthFinishedEvent e) {

        Integer year = e.data;
        // Converts the one-based month in the reply back to the zero-based key used by
        // getRevenueByMonth.
        Integer month = e.secondData - 1;
        synchronized (revenueByMonthCache) {
            revenueByMonthCache.put(new MapKey(year, month), e.thirdData);
        }

        EventBusUtils.post(new Events.SingletonRevenueByMonthUpdatedEvent(year, month));
    }

    public void onEventBackgroundThread(final Events.GetWeeklyRevenueByYearFinishedEvent e) {
        int year = e.data;
        synchronized (weeklyRevenueByYearCache) {
            weeklyRevenueByYearCache.put(year, e.secondData);
        }

        EventBusUtils.post(new Events.SingletonRevenueByYearUpdatedEvent(year));

    }

    public final void setRoles(List<String> value) {
        List<String> roles = getRoles();

        // Replaces the contents in place, so lists already returned by getRoles see the new roles;
        // null leaves the list empty.
        roles.clear();
        if (value != null) {
            roles.addAll(value);
        }
    }

    public final void invalidateReportCache() {
        StaffDetail currentStaffDetail = StaffRepository.getCurrentStaffDetail();
        // Only admin or manager staff clear the month and week caches and post ReportChangedEvent;
        // the weekly-by-year cache is left as it is.
        if (currentStaffDetail != null && (currentStaffDetail.hasRole("admin") || currentStaffDetail.hasRole("manager"))) {
            revenueByMonthCache.clear();
            revenueByWeekCache.clear();
            EventBusUtils.post(new Events.ReportChangedEvent());
        }
    }

    public void onEventBackgroundThread(Events.SetOrderAsPaidFinishedEvent e) {
        if (e.success) {
            invalidateReportCache();

            long orderId = e.data;
            OrderRepository.getOrderById(orderId);

            // The sync task is requested unless both inventory management and export confirmation
            // are on.
            if (!ConfigurationUtils.isInventoryManagement() || !ConfigurationUtils.isRequireConfirmingExport()) {
                SyncUtils.getInstance().requestTaskSync(2315, orderId);
            }
        }
    }

    public void onEventBackgroundThread(Events.CreateExportSheetForOrderFinishedEvent e) {
        if (e.success) {
            // Shows the number of the export sheet now stored for the order.
            ToastUtils.showToastFormat(R.string.msgCreateExportSheetSucceeded,
                    ExportSheetRepository.getExportSheetByOrderId(e.data).getSheetNumber());
        }
    }

    public void onEventBackgroundThread(Events.InsertOrUpdateShopConfigurationFinishedEvent e) {
        if (e.success) {
            applyShopConfiguration(e.data);
        }
    }

    public void onEventBackgroundThread(Events.GetShopConfigurationFinishedEvent e) {
        if (e.success) {
            applyShopConfiguration(e.data);
        }
    }

    /**
     * Copies each flag into preferences through ConfigurationUtils, writing the configured marker
     * last; each write can raise a ConfigurationChangedEvent through ConfigurationUtils' listener.
     */
    public static void applyShopConfiguration(ShopConfiguration data) {
        BizFlow bizFlow = data.getBizFlow();
        SalesFlow salesFlow = data.getSalesFlow();

        ConfigurationUtils.setRequireCustomerInfo(salesFlow.isRequireCustomerInfo());

        ConfigurationUtils.setInventoryManagement(bizFlow.isInventoryManagement());

        ConfigurationUtils.setRequireConfirmingExport(salesFlow.isRequireConfirmingExport());

        ConfigurationUtils.setAllowViewingOthersOrders(salesFlow.isAllowViewingOthersOrders());

        ConfigurationUtils.setAllowChangingPriceInOrders(salesFlow.isAllowChangingPriceInOrders());

        ConfigurationUtils.setSeparateCashierAndSalesman(salesFlow.isSeparateCashierAndSalesman());

        ConfigurationUtils.setConfigured(data.isConfigured());
    }
}
