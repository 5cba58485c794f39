/*
 * Holds two global ad flags that MainActivity reads before it shows an interstitial.
 */
package com.ixtafen.magicdoodle;

public class AppConfig {
    // Both stay false: no purchase or setting of this app turns them on.
    public static boolean adsRemoved = false;
    public static boolean interstitialDisabled = false;
}
