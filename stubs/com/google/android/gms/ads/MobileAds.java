/*
 * Stand-in for the mobile ads SDK, which no package registry serves. It serves no ads; it only
 * lets the app's ad calls run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
