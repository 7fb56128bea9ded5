package com.welreria.android.worldflags_learnandplay;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes two ad-related flags in the app's default SharedPreferences. Ads default to
 * shown and the supported-developer flag defaults to false until either is set. The setters use
 * apply, so the in-memory value changes at once and the disk write happens in the background.
 */
public class QueryPreferences {
    private static final String PREF_SHOW_AD = "pref_show_ad";
    private static final String  PREF_SUPPORTED_DEVELOPER = "pref_supported_developer";
    public static Boolean showAds(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SHOW_AD, true);
    }
    public static void setShowAds(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SHOW_AD, enabled).apply();
    }

    public static Boolean supportedDeveloper(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SUPPORTED_DEVELOPER, false);
    }
    public static void setSupportedDeveloper(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(PREF_SUPPORTED_DEVELOPER, enabled).apply();
    }
}
