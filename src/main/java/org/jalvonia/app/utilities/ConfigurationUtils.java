/*
 * Stores the shop's settings in the app's default shared preferences: a set of boolean flags, a
 * locale tag and a configured marker, with every flag reading false when unset. Every access goes
 * through getPreferences, which on first use also registers a listener that turns any preference
 * change into a ConfigurationChangedEvent on the event bus. init must be called with a context
 * before any getter or setter, and getShopConfiguration copies the stored values into a fresh
 * ShopConfiguration.
 */
package org.jalvonia.app.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.ShopConfiguration;

public class ConfigurationUtils {
  private static Context context;
  /**
   * Kept in a static field so the listener stays strongly referenced, because SharedPreferences
   * holds registered listeners only weakly.
   */
  private static SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

  private static SharedPreferences getPreferences() {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    // The null check means registration happens once, on the first preference access, and release
    // does not undo it.
    if (preferenceChangeListener == null) {
      preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
          // The event carries only the key, so the new value must be read back from the
          // preferences.
          EventBusUtils.post(new Events.ConfigurationChangedEvent(key));
        }
      };

      preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    return preferences;
  }

  public static void init(Context context) {
    ConfigurationUtils.context = context;
  }

  /**
   * Clears only the context; later access without a new init has no context to open the
   * preferences with.
   */
  public static void release() {
    ConfigurationUtils.context = null;
  }

  public static boolean isInventoryManagement() {
    return getBoolean("inventoryManagement");
  }

  public static void setInventoryManagement(boolean value) {
    setBoolean("inventoryManagement", value);
  }

  public static boolean isSeparateCashierAndSalesman() {
    return getBoolean("separateCashierAndSalesman");
  }

  public static void setSeparateCashierAndSalesman(boolean value) {
    setBoolean("separateCashierAndSalesman", value);
  }

  public static boolean isAllowChangingPriceInOrders() {
    return getBoolean("allowChangingPriceInOrders");
  }

  public static void setAllowChangingPriceInOrders(boolean value) {
    setBoolean("allowChangingPriceInOrders", value);
  }

  public static boolean isAllowViewingOthersOrders() {
    return getBoolean("allowViewingOthersOrders");
  }

  public static void setAllowViewingOthersOrders(boolean value) {
    setBoolean("allowViewingOthersOrders", value);
  }

  public static boolean isRequireConfirmingExport() {
    return getBoolean("requireConfirmingExport");
  }

  public static void setRequireConfirmingExport(boolean value) {
    setBoolean("requireConfirmingExport", value);
  }

  public static boolean isRequireCustomerInfo() {
    return getBoolean("requireCustomerInfo");
  }

  public static void setRequireCustomerInfo(boolean value) {
    setBoolean("requireCustomerInfo", value);
  }

  public static void setLocale(String value) {
    getPreferences().edit().putString("locale", value).apply();
  }

  public static Locale getLocale() {
    String[] parts = getLocaleTag().split("-");
    // A tag such as "en-US" becomes language "en" and country "US".
    return new Locale(parts[0], parts[1]);
  }

  public static String getLocaleTag() {
    // Defaults to "en-US" when no locale was ever stored.
    return getPreferences().getString("locale", "en-US");
  }

  public static boolean isConfigured() {
    return getBoolean("isConfigured");
  }

  public static void setConfigured(boolean value) {
    setBoolean("isConfigured", value);
  }

  public static void clear() {
    // Removes every key in the default preferences file, so each flag then reads false and the
    // locale falls back to "en-US".
    getPreferences().edit().clear().apply();
  }

  public static ShopConfiguration getShopConfiguration() {
    ShopConfiguration value = new ShopConfiguration();
    value.getBizFlow().setInventoryManagement(getBoolean("inventoryManagement"));
    value.getSalesFlow().setRequireCustomerInfo(getBoolean("requireCustomerInfo"));
    value.getSalesFlow().setRequireConfirmingExport(getBoolean("requireConfirmingExport"));
    value.getSalesFlow().setAllowViewingOthersOrders(getBoolean("allowViewingOthersOrders"));
    value.getSalesFlow().setAllowChangingPriceInOrders(getBoolean("allowChangingPriceInOrders"));
    value.getSalesFlow().setSeparateCashierAndSalesman(getBoolean("separateCashierAndSalesman"));
    // The locale is copied as its raw tag string, not as a Locale.
    value.getValue().setLocale(getLocaleTag());

    return value;
  }

  private static void setBoolean(final String key, final boolean value) {
    final SharedPreferences pref = getPreferences();
    final SharedPreferences.Editor editor = pref.edit();
    editor.putBoolean(key, value);
    // apply updates memory at once and writes to disk in the background, so a following getBoolean
    // already sees the new value.
    editor.apply();
  }

  private static boolean getBoolean(final String key) {
    final SharedPreferences pref = getPreferences();
    return pref.getBoolean(key, false);
  }
}
