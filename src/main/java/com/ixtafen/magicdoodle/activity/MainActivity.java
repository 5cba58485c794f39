/*
 * Runs the start screen, where two buttons open either the editor or the gallery. Every intent
 * that reaches the activity goes to onReturn, whether it arrives at creation or later through
 * onNewIntent, and onReturn may show a rating dialog or an interstitial ad. The ad SDK receives
 * the activity's create, resume, pause and destroy calls, each one right after the superclass
 * call.
 */
package com.ixtafen.magicdoodle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ew.sdk.SDKAgent;
import com.ixtafen.magicdoodle.AppConfig;
import com.ixtafen.magicdoodle.R;
import com.ixtafen.magicdoodle.activity.base.BaseActivity;
import com.ixtafen.magicdoodle.adapter.FeedbackClickListener;
import com.ixtafen.magicdoodle.adapter.InterstitialAdManager;
import com.ixtafen.magicdoodle.view.rating.RateDialog;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SDKAgent.onCreate(this);
        findViewById(R.id.new_work).setOnClickListener(this);
        findViewById(R.id.show_work).setOnClickListener(this);
        // The launch intent takes the same path as later returns, so an extra on it is honoured
        // too; a plain launch carries neither extra and shows nothing.
        onReturn(getIntent());
    }

    // singleTask: the editor and the gallery come back here through this.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        onReturn(intent);
    }

    // The rating prompt first; else an interstitial, as ShowWorkActivity does.
    private void onReturn(Intent intent) {
        // The rating request wins over the ad when both extras are set, so at most one of the two
        // appears per return.
        if (intent.getBooleanExtra("evaluate", false)) {
            RateDialog evaluateDialog = new RateDialog(this);
            evaluateDialog.setFeedbackListener(new FeedbackClickListener(this));
            evaluateDialog.show();
        } else if (intent.getBooleanExtra("showAD", false) && !AppConfig.adsRemoved
                && !AppConfig.interstitialDisabled && !InterstitialAdManager.isAdBlocked()) {
            // The manager is registered as listener so that its onAdShow stamps the time that
            // isAdBlocked measures from.
            SDKAgent.setAdListener(InterstitialAdManager.getInstance());
            SDKAgent.showInterstitial("main");
        }
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than new_work opens the gallery; only the two buttons registered
        // in onCreate can reach this.
        startActivity(new Intent(this, v.getId() == R.id.new_work ? NewWorkActivity.class : ShowWorkActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKAgent.onDestroy(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKAgent.onPause(this);
    }
}
