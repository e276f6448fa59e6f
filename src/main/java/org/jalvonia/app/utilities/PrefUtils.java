/*
 * Reads and writes session values (user id, token, shop id, staff id) in the "privatePref"
 * preferences file, opened in multi-process mode. Methods without a Context parameter use the
 * context stored by init and need it called first.
 */
package org.jalvonia.app.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {
    private static Context context;

    public static void init(Context context) {
        PrefUtils.context = context;
    }

    private static SharedPreferences getPrefs(){
        return context.getSharedPreferences("privatePref", Context.MODE_MULTI_PROCESS);
    }

    public static void resetStaffId(){
        // Stores -1 rather than removing the key.
        getPrefs().edit().putLong("staffId", -1).apply();
    }

    public static String getToken() {
        // Returns "" when no token is stored.
        return getPrefs().getString("Token", "");
    }

    public static void setToken(String value) {
        getPrefs().edit().putString("Token", value).apply();
    }

    /**
     * Uses its own context argument, so it works before init; null ids and tokens are stored as
     * "".
     */
    public static void saveUserSession(final Context context, String userId, String token){
        SharedPreferences pref = context.getSharedPreferences("privatePref", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString("userId", (userId == null) ? "" : userId);
        editor.putString("Token", (token == null) ? "" : token);
        editor.apply();
    }

    public static String getShopId() {
        return getPrefs().getString("shopId", "");
    }

    public static void setShopId(String shopId){
        getPrefs().edit().putString("shopId", shopId).apply();
    }

    public static String getUserId(){
        return getPrefs().getString("userId","");
    }

    public static String getUserIdFromContext(Context context){
        SharedPreferences pref = context.getSharedPreferences("privatePref", Context.MODE_MULTI_PROCESS);
        return pref.getString("userId","");
    }

}
