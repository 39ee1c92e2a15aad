/*
 * Builds the boost result screen from its own createIntent with a message and checks the message
 * and what fills the ad area. Neither ad source delivers an ad here, so the built-in promotion
 * fills the area. A click on the promotion opens the promoted app when that package is installed
 * and its store page when it is not.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The boost result screen as BoostFinishListener starts it; the ad stand-ins never fill. */
@RunWith(RobolectricTestRunner.class)
public class PopBoostActivityTest {
    /**
     * Package of the promoted app; the click tests either install it or leave it out.
     */
    private static final String PROMO = "com.topgames.market.share";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheMessageAndTheHousePromoWhicheverNetworkFails() {
        // The source is saved before each fresh screen is built, so that each pass starts with
        // that source selected.
        for (String source : new String[]{"admob", "facebook"}) {
            SharedPrefs.saveString(context, "ad_source", source);
            PopBoostActivity pop = startPopBoost();

            assertEquals("Boost done", ((TextView) pop.findViewById(R.id.boost_message)).getText().toString());
            assertEquals(View.VISIBLE, pop.findViewById(R.id.ad_container).getVisibility());
            assertEquals(pop.getString(R.string.title_vshare), ((TextView) pop.findViewById(R.id.adview_title)).getText().toString());
        }
    }

    @Test
    public void promoClickOpensTheStorePageWhenTheAppIsMissing() {
        TestHost.installApps();
        HomeScreen.start();
        PopBoostActivity pop = startPopBoost();

        pop.findViewById(R.id.btn_ad_click).performClick();

        // Without the package installed, the click starts an intent whose data is a market details
        // URI for that package.
        assertEquals("market://details?id=" + PROMO, shadowOf(pop).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoClickOpensTheAppWhenInstalled() {
        // With the package installed, the same promotion opens its launcher activity instead of
        // the store.
        TestHost.installApp(PROMO, PROMO + ".MainActivity", "vShare");
        TestHost.installApps();
        HomeScreen.start();
        PopBoostActivity pop = startPopBoost();

        pop.findViewById(R.id.ad_container).performClick();

        Intent opened = shadowOf(pop).getNextStartedActivity();
        assertEquals(PROMO + ".MainActivity", opened.getComponent().getClassName());
    }

    private PopBoostActivity startPopBoost() {
        PopBoostActivity pop = Robolectric.buildActivity(PopBoostActivity.class,
                PopBoostActivity.createIntent(context, "Boost done")).setup().get();
        // Idling runs the screen's posted work before the assertions read its views.
        ShadowLooper.idleMainLooper();
        return pop;
    }
}
