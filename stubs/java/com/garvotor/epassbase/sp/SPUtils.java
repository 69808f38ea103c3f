// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String and Boolean values in one SharedPreferences file.
 */
public class SPUtils {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("epass_base", Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp(context).getBoolean(key, (Boolean) defaultValue);
        }
        return sp(context).getString(key, (String) defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static boolean isEncrytContent(Context context) {
        return (Boolean) get(context, "bambooclound_is_encrypt", false);
    }
}
