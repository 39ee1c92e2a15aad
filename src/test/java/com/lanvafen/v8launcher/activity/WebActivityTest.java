/*
 * Checks that tapping the Game Center tile on the home screen starts WebActivity, and that its web
 * view loads the market page. It also checks that a download started in that page goes out as a
 * view intent for the same URL. The activity is built from the intent the launcher fired, so
 * whatever the tile puts on that intent reaches WebActivity.
 */
package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lanvafen.v8launcher.HomeScreen;
import com.lanvafen.v8launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web tile in the dock opens the game center page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void webTileOpensTheGameCenterAndHandsDownloadsToTheSystem() {
        Launcher launcher = HomeScreen.start().get();
        HomeScreen.tap(HomeScreen.find(launcher, "Game Center"));

        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("http://forum.example/market", shadowOf(view).getLastLoadedUrl());

        // The shadow keeps the download listener WebActivity set on its view, so calling it
        // directly acts as the page starting a 100-byte package download.
        shadowOf(view).getDownloadListener().onDownloadStart("http://forum.example/games/chess.apk", "", "", "application/vnd.android.package-archive", 100);
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://forum.example/games/chess.apk", download.getDataString());
    }
}
