/*
 * Keeps one shared ad listener that records when an interstitial appears, and checks that static
 * time to tell whether another would come too soon.
 */
package com.ixtafen.magicdoodle.adapter;

import com.ew.sdk.AdListener;

public class InterstitialAdManager implements AdListener {
    private static InterstitialAdManager instance;
    /**
     * Starts at 0, so isAdBlocked is false until the first ad shows.
     */
    private static long shownTime;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    // No second interstitial within a minute of the last one.
    public static boolean isAdBlocked() {
        // Example: an ad shown 45 000 ms ago gives 45 000 < 60 000, so it is blocked.
        return System.currentTimeMillis() - shownTime < 60 * 1000;
    }

    @Override
    public void onAdShow() {
        shownTime = System.currentTimeMillis();
    }
}
