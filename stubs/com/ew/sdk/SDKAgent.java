// Stand-in for the ad SDK (not served by any registry here). It shows no ad: an interstitial
// asked of it is only reported to the listener as shown.
package com.ew.sdk;

import android.app.Activity;

public class SDKAgent {
    private static AdListener adListener;

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void showInterstitial(String placement) {
        if (adListener != null) {
            adListener.onAdShow();
        }
    }
}
