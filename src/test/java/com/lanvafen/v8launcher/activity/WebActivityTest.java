package com.lanvafen.v8launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.lanvafen.v8launcher.LauncherItem;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.TestHost;
import com.lanvafen.v8launcher.WebLinkItem;
import com.lanvafen.v8launcher.widget.CellGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Job 26: the web tile in the dock opens the game center page. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void webTileOpensTheGameCenterAndHandsDownloadsToTheSystem() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        CellGridView dock = launcher.getHotSeat().getLayout().getAppContainer();
        TestHost.idleUntil(() -> dock.getCellList().stream().anyMatch(c -> c instanceof WebLinkItem));
        LauncherItem tile = dock.getCellList().stream().filter(c -> c instanceof WebLinkItem).findFirst().get();
        Rect bounds = tile.getBounds();
        long now = SystemClock.uptimeMillis();
        dock.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bounds.centerX(), bounds.centerY(), 0));
        dock.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, bounds.centerX(), bounds.centerY(), 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        WebView view = (WebView) web.findViewById(R.id.web_view);
        assertEquals("http://forum.example/market", shadowOf(view).getLastLoadedUrl());

        shadowOf(view).getDownloadListener().onDownloadStart("http://forum.example/games/chess.apk", "", "", "application/vnd.android.package-archive", 100);
        Intent download = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://forum.example/games/chess.apk", download.getDataString());
    }
}
