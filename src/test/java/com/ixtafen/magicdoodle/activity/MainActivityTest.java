/*
 * Robolectric tests of the main screen: its two buttons open editor and gallery, a rating prompt
 * follows the third exit with a drawn work, and a return from the gallery asks for an interstitial
 * unless ads are removed. The rating test depends on the editor passing an "evaluate" extra back
 * to main, and on RateDialog closing as soon as a rating is set. The ad test resets
 * InterstitialAdManager's static shownTime by reflection. It restores the static
 * AppConfig.adsRemoved flag in finally, so later tests start with ads on.
 */
package com.ixtafen.magicdoodle.activity;

import static com.ixtafen.magicdoodle.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.ixtafen.magicdoodle.AppConfig;
import com.ixtafen.magicdoodle.R;
import com.ixtafen.magicdoodle.adapter.InterstitialAdManager;
import com.ixtafen.magicdoodle.view.rating.RateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The RatingBar is the first child of the latest dialog's content frame; the assert shows that
     * setting a rating alone closes the dialog.
     */
    private static void rate(int stars) {
        RateDialog dialog = (RateDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).setRating(stars);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonsOpenEditorAndGallery() throws Exception {
        assertTrue(fromMain(R.id.new_work) instanceof NewWorkActivity);
        assertTrue(fromMain(R.id.show_work) instanceof ShowWorkActivity);
    }

    @Test
    public void thirdExitAsksForRating() throws Exception {
        // An empty editor goes back to main without counting.
        NewWorkActivity editor = fromMain(R.id.new_work);
        editor.onBackPressed();
        // The default passed is true, so this fails both when the extra is missing and when it is
        // true.
        assertFalse(shadowOf(editor).getNextStartedActivity().getBooleanExtra("evaluate", true));
        // Two drawn works left through the neutral (no save) answer still return to main with
        // evaluate false.
        for (int exit = 1; exit <= 2; exit++) {
            editor = fromMain(R.id.new_work);
            stroke(editor.findViewById(R.id.painting_canvas), 100, 100);
            editor.onBackPressed();
            answer(AlertDialog.BUTTON_NEUTRAL);
            Intent main = shadowOf(editor).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertFalse(main.getBooleanExtra("evaluate", true));
        }
        editor = fromMain(R.id.new_work);
        stroke(editor.findViewById(R.id.painting_canvas), 100, 100);
        // The third drawn work is saved, and leaving through save is the exit that prompts; the
        // rating dialog shows over the gallery after 100 ms.
        ShowWorkActivity gallery = save(editor);
        idle(100);
        rate(5);
        // Five stars opens the app's store page.
        assertEquals("market://details?id=com.ixtafen.magicdoodle", shadowOf(gallery).getNextStartedActivity().getDataString());

        // Main started with evaluate true shows the dialog itself; two stars leads to a SENDTO
        // intent instead of the store.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("evaluate", true)).setup().get();
        rate(2);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void returnFromGalleryAsksForInterstitial() throws Exception {
        Field shownTime = InterstitialAdManager.class.getDeclaredField("shownTime");
        shownTime.setAccessible(true);
        // shownTime is private and static, so setLong with a null target writes it; 0 gives each
        // run the same starting point.
        shownTime.setLong(null, 0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // With ads removed the gallery hides its ad view and its return leaves ads unblocked.
        AppConfig.adsRemoved = true;
        try {
            ShowWorkActivity gallery = fromMain(R.id.show_work);
            assertEquals(View.GONE, gallery.findViewById(R.id.adv).getVisibility());
            gallery.onBackPressed();
            // newIntent hands the gallery's return intent to the same running main, as the host
            // would.
            main.newIntent(shadowOf(gallery).getNextStartedActivity());
            assertFalse(InterstitialAdManager.isAdBlocked());
        } finally {
            AppConfig.adsRemoved = false;
        }
        ShowWorkActivity gallery = fromMain(R.id.show_work);
        gallery.onBackPressed();
        Intent back = shadowOf(gallery).getNextStartedActivity();
        // Without adsRemoved the return intent carries showAD, and handing it to main leaves
        // isAdBlocked reporting true.
        assertTrue(back.getBooleanExtra("showAD", false));
        main.newIntent(back);
        assertTrue(InterstitialAdManager.isAdBlocked());
    }
}
