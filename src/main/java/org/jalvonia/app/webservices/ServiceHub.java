/*
 * Holds the single ServiceHub, which configures the Retrofit RestAdapter and hands out API proxies
 * built from it. init must run before any getter. It unregisters any earlier ReportingService,
 * builds a Gson with boolean and Calendar adapters, and creates the adapter whose interceptor adds
 * auth and shop headers to each request. It then creates the ReportingService and registers it on
 * the event bus. The other API proxies are built by their getters on first use and cached in
 * fields.
 */
package org.jalvonia.app.webservices;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;

import org.jalvonia.app.utilities.BooleanAsIntAdapter;
import org.jalvonia.app.utilities.CalendarAdapter;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.PrefUtils;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class ServiceHub {
    /**
     * Created eagerly when the class loads, so getInstance never returns null; the private
     * constructor keeps it the only instance.
     */
    private static ServiceHub instance = new ServiceHub();
    /**
     * Stays null until init runs; every getter calls create on it, so calling a getter before init
     * throws NullPointerException.
     */
    public RestAdapter restAdapter;
    private PriceDiscountAPI priceDiscountAPI;
    private WarrantyPolicyAPI warrantyPolicyAPI;
    private ReportingService reportingService;
    private CategoryAPI categoryAPI;
    private StaffAPI staffAPI;
    private ShopAPI shopAPI;
    public CSVImportAPI csvImportAPI;
    private SupplierAPI supplierAPI;
    private CustomerAPI customerAPI;
    private EditionAPI editionAPI;
    private ModelAPI modelAPI;
    private UserAPI userAPI;
    private ContentProviderAPI contentProviderAPI;
    public NgoAPI ngoAPI;
    private TariffAPI tariffAPI;
    private EditionGroupAPI editionGroupAPI;
    private ImportAPI importAPI;
    private OrderAPI orderAPI;
    private ExportAPI exportAPI;
    private NotificationAPI notificationAPI;
    private BillingAPI billingAPI;

    private ServiceHub() {
    }

    public static ServiceHub getInstance() {
        return instance;
    }

    /**
     * release runs first, so a repeated init does not leave the ReportingService from the previous
     * run registered next to the new one.
     */
    public static void init() {
        ServiceHub hub = getInstance();
        hub.release();

        BooleanAsIntAdapter booleanAsIntAdapter = new BooleanAsIntAdapter();
        // setDateFormat controls java.util.Date fields in both directions. The boolean adapter is
        // registered twice because the hierarchy registration on Boolean does not reach the
        // primitive boolean type. The Calendar hierarchy registration also covers subclasses such
        // as GregorianCalendar.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeHierarchyAdapter(Boolean.class, booleanAsIntAdapter)
                .registerTypeAdapter(boolean.class, booleanAsIntAdapter)
                .registerTypeHierarchyAdapter(Calendar.class,new CalendarAdapter()).create();


        // The endpoint comes from the app.backend system property when it is set, otherwise from
        // the built-in default; every path in the API interfaces is resolved against it.
        hub.restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("app.backend", "https://backend.example"))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        // Both values are read anew for each request rather than captured at init,
                        // so the adapter does not need rebuilding after they change.
                        String token = PrefUtils.getToken();
                        // An empty stored token leaves the header off, so requests made in that
                        // state go out without X-Authorization; the shop id below follows the same
                        // rule.
                        if (!token.isEmpty()) {
                            request.addHeader("X-Authorization", token);
                        }
                        final String shopId = PrefUtils.getShopId();
                        if (!shopId.isEmpty()) {
                            request.addHeader("X-ShopId", shopId);
                        }
                    }
                })
                .setConverter(new GsonConverter(gson))
                // BASIC keeps the auth header and request bodies out of the log
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();


        // Only the reporting client is built eagerly, because its service must be registered on
        // the event bus to receive request events; the other APIs wait for their getters.
        ReportingAPI reportingAPI = hub.restAdapter.create(ReportingAPI.class);
        hub.reportingService = new ReportingService(reportingAPI);
        EventBusUtils.register(hub.reportingService);
    }

    /**
     * Only unregisters the ReportingService; restAdapter and the cached proxies keep their values.
     */
    public static void teardown() {
        getInstance().release();
    }

    /**
     * Does nothing before the first init, while reportingService is still null.
     */
    private void release() {
        if (reportingService != null) {
            EventBusUtils.unregister(reportingService);
        }
    }

    /**
     * Every getter below follows this pattern: create the proxy from restAdapter on the first
     * call, store it, and return the stored one afterwards.
     */
    public final CategoryAPI getCategoryAPI() {
        if (categoryAPI == null) {
            categoryAPI = restAdapter.create(CategoryAPI.class);
        }
        return categoryAPI;
    }

    public final StaffAPI getStaffAPI() {
        if (staffAPI == null) {
            staffAPI = restAdapter.create(StaffAPI.class);
        }
        return staffAPI;
    }

    public final ShopAPI getShopAPI() {
        if (shopAPI == null) {
            shopAPI = restAdapter.create(ShopAPI.class);
        }
        return shopAPI;
    }

    public final SupplierAPI getSupplierAPI() {
        if (supplierAPI == null) {
            supplierAPI = restAdapter.create(SupplierAPI.class);
        }
        return supplierAPI;
    }

    public final PriceDiscountAPI getPriceDiscountAPI() {
        if (priceDiscountAPI == null) {
            priceDiscountAPI = restAdapter.create(PriceDiscountAPI.class);
        }
        return priceDiscountAPI;
    }

    public final WarrantyPolicyAPI getWarrantyPolicyAPI() {
        if (warrantyPolicyAPI == null) {
            warrantyPolicyAPI = restAdapter.create(WarrantyPolicyAPI.class);
        }
        return warrantyPolicyAPI;
    }

    public final CustomerAPI getCustomerAPI() {
        if (customerAPI == null) {
            customerAPI = restAdapter.create(CustomerAPI.class);
        }
        return customerAPI;
    }

    public final EditionAPI getEditionAPI() {
        if (editionAPI == null) {
            editionAPI = restAdapter.create(EditionAPI.class);
        }
        return editionAPI;
    }

    public final ModelAPI getModelAPI() {
        if (modelAPI == null) {
            modelAPI = restAdapter.create(ModelAPI.class);
        }
        return modelAPI;
    }

    public final UserAPI getUserAPI() {
        if (userAPI == null) {
            userAPI = restAdapter.create(UserAPI.class);
        }
        return userAPI;
    }

    public final ContentProviderAPI getContentProviderAPI() {
        if (contentProviderAPI == null) {
            contentProviderAPI = restAdapter.create(ContentProviderAPI.class);
        }
        return contentProviderAPI;
    }


    public final TariffAPI getTariffAPI() {
        if (tariffAPI == null) {
            tariffAPI = restAdapter.create(TariffAPI.class);
        }
        return tariffAPI;
    }

    public final EditionGroupAPI getEditionGroupAPI() {
        if (editionGroupAPI == null) {
            editionGroupAPI = restAdapter.create(EditionGroupAPI.class);
        }
        return editionGroupAPI;
    }

    public final ImportAPI getImportAPI() {
        if (importAPI == null) {
            importAPI = restAdapter.create(ImportAPI.class);
        }
        return importAPI;
    }

    public final OrderAPI getOrderAPI() {
        if (orderAPI == null) {
            orderAPI = restAdapter.create(OrderAPI.class);
        }
        return orderAPI;
    }

    public final ExportAPI getExportAPI() {
        if (exportAPI == null) {
            exportAPI = restAdapter.create(ExportAPI.class);
        }
        return exportAPI;
    }

    public final NotificationAPI getNotificationAPI() {
        if (notificationAPI == null) {
            notificationAPI = restAdapter.create(NotificationAPI.class);
        }
        return notificationAPI;
    }

    public final BillingAPI getBillingAPI() {
        if (billingAPI == null) {
            billingAPI = restAdapter.create(BillingAPI.class);
        }
        return billingAPI;
    }
}
