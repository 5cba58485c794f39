// Stand-in for the ad SDK's listener type (the SDK is not served by any registry here).
package com.ew.sdk;

public interface AdListener {
    void onAdShow();
}
