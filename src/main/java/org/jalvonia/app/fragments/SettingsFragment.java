/*
 * Settings page built from the preferences XML, with a locale list generated at runtime from the
 * platform's available locales and their currencies. The isFirstTime flag, read from the fragment
 * arguments in onCreate, decides whether locale and inventory management can still be changed and
 * whether changes are synced. The shared-preference listener is registered only between onResume
 * and onPause, so changes made while the page is paused are not synced by it.
 */
package org.jalvonia.app.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;

import com.github.machinarius.preferencefragment.PreferenceFragment;
import com.github.machinarius.preferencefragment.PreferenceManagerCompat;

import java.util.Currency;
import java.util.Locale;
import java.util.TreeMap;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;

/**
 * Preference screen. Locale and inventory management are editable only during first setup; after
 * that, every preference change made on the page queues a sync of the whole shop configuration.
 */
public class SettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener {
    /**
     * A fragment from newInstance carries no arguments, so this default stays in force.
     */
    private boolean isFirstTime = true;

    public static SettingsFragment newFirstTimeInstance() {
        SettingsFragment fragment = new SettingsFragment();

        Bundle arg = new Bundle();
        arg.putBoolean("isFirstTime", false);
        fragment.setArguments(arg);

        return fragment;
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public SettingsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflate the preference screen and attach it to the preference manager
        addPreferencesFromResource(R.xml.preferences);

        Bundle arg = getArguments();
        if (arg != null) {
            // Missing key also falls back to true.
            isFirstTime = arg.getBoolean("isFirstTime", true);
        }

        populateLocales();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
       // findPreference returns null for keys not on this screen; such changes skip the switch
       // branch and, outside first setup, still queue a sync.
       Preference pref = getPreferenceScreen().findPreference(key);
       if (pref instanceof SwitchPreference
               && ((SwitchPreference) pref).isChecked() != sharedPreferences.getBoolean(key, false)) {
           // Stored from elsewhere, as a configuration from the server is: the switch shows it, and
           // it is not sent back, or each answer applied would be sent again.
           ((SwitchPreference) pref).setChecked(!((SwitchPreference) pref).isChecked());
       } else if (!isFirstTime) {
           // Any other change syncs the entire configuration.
           ShopConfiguration config = ConfigurationUtils.getShopConfiguration();
           // 4356: update shop configuration task
           SyncUtils.getInstance().requestTaskSync(4356,
                   config.getValue());
       }
       // Runs after every change so the export confirmation switch follows the inventory
       // management setting as soon as it flips.
       updatePreferenceStates();
    }

    private void populateLocales() {
        ListPreference pref = (ListPreference)getPreferenceScreen().findPreference("locale");

        // Also attaches this fragment as the locale change listener during first setup.
        updatePreferenceStates();

        Locale[] locales = Locale.getAvailableLocales();
        TreeMap<String, String> localeMap = new TreeMap<String, String>();

        for (Locale locale : locales) {
            try {
                // Throws IllegalArgumentException for locales without a supported country, such as
                // a language-only locale like "en"; those are skipped by the empty catch.
                Currency currency = Currency.getInstance(locale);

                String currencyCode = currency.getCurrencyCode();

                String name = locale.getDisplayCountry() + " - " + currencyCode;

                // Key such as "en-US" with the entry "United States - USD"; the first locale seen
                // for a key wins.
                String key = locale.getLanguage() + "-" + locale.getCountry();

                if (!localeMap.containsKey(key)) {
                    localeMap.put(key, name);
                }
            } catch (IllegalArgumentException iae) {
            }
        }

        // TreeMap iteration is sorted by key, so entries are ordered by language-country tag, not
        // by display name, and the two arrays stay index-aligned.
        String[] entries = new String[localeMap.size()];
        String[] entryValues = new String[localeMap.size()];
        int i = 0;
        for (String key: localeMap.keySet()) {
            String value = localeMap.get(key);
            entries[i] = value;
            entryValues[i] = key;
            ++i;
        }

        pref.setEntries(entries);
        pref.setEntryValues(entryValues);
        // Selects an entry only if the stored tag has the same language-country form as the keys
        // built above.
        pref.setValue(ConfigurationUtils.getLocaleTag());
        // "%s" makes the ListPreference show the selected entry's text as its summary.
        pref.setSummary("%s");
    }

    private void updatePreferenceStates() {
        ListPreference pref = (ListPreference)getPreferenceScreen().findPreference("locale");

        // After first setup, locale and inventory management are locked; during setup only the
        // locale gets the change listener, so onPreferenceChange sees no other key.
        if (!isFirstTime) {
            SwitchPreference invPref = (SwitchPreference)getPreferenceScreen().
                    findPreference("inventoryManagement");

            if (invPref != null) {
                invPref.setEnabled(false);
            }

            if (pref != null) {
                pref.setSelectable(false);
            }
        } else {
            pref.setOnPreferenceChangeListener(this);
        }

        SwitchPreference invConfPref = (SwitchPreference)getPreferenceScreen().
                findPreference("requireConfirmingExport");

        if (invConfPref != null) {
            // Export confirmation only makes sense with inventory management, so it is enabled
            // only while that is on.
            invConfPref.setEnabled(ConfigurationUtils.isInventoryManagement());
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean handled = false;

        if (preference.getKey().equals("locale")) {
            // Applied at once, before the value is stored, so the configuration reflects the new
            // locale right away.
            ConfigurationUtils.setLocale((String)newValue);
            preference.setSummary("%s");

            handled = true;
        }

        // Returning true lets the ListPreference store the new value; false would reject the
        // change.
        return handled;
    }
}
