/*
 * Runs the app from a cold start, as a user would, and prints what the home screen shows. It
 * starts the local server and installs the test apps, then builds SplashActivity and runs the
 * services it starts. It waits for the location work to start a further service and runs that one
 * too, then taps the guide button and builds the Launcher from the intent the splash sent. Once
 * the workspace has pages, it prints each page, then the dock, and saves the window as a PNG. The
 * server is stopped in finally, so the HTTP property is cleared even when a step throws.
 */
package com.lanvafen.v8launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.activity.SplashActivity;
import com.lanvafen.v8launcher.server.StandInServer;
import com.lanvafen.v8launcher.service.LocationResolver;
import com.lanvafen.v8launcher.widget.AdCellLayout;
import com.lanvafen.v8launcher.widget.WorkSpace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a user does: SplashActivity, then the Launcher it opens. Prints what the home
 * screen shows and writes a picture of the window to target/home-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {
    @Test
    public void start() throws Exception {
        StandInServer server = TestHost.startServer();
        try {
            TestHost.installApps();
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash starts the location service; on a device the city is known (and the
            // weather asked for) before the Launcher opens.
            TestHost.runServices();
            // peekNextStartedService reads without consuming, so the service that the location
            // work started is still there for the second runServices call.
            TestHost.idleUntil(() -> shadowOf(splash.getApplication()).peekNextStartedService() != null);
            System.out.println("Location: " + LocationResolver.getLastLocation().city);
            TestHost.runServices();
            splash.findViewById(R.id.btn_guide_finish).performClick();
            // Three seconds of main-looper time let any delayed posts after the click run, so the
            // splash has recorded its Launcher intent before the next line reads it.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash opened: " + next.getComponent().getClassName());
            // The Launcher is built from the splash's own intent, so it receives the same
            // component and extras.
            Launcher launcher = Robolectric.buildActivity(Launcher.class, next).setup().get();
            WorkSpace workSpace = launcher.getWorkSpace();
            // Page counts and screen ids are read only after isWorkspaceActive turns false and at
            // least one page exists. Before that, the loop below could print nothing.
            TestHost.idleUntil(() -> !launcher.isWorkspaceActive() && workSpace.getPageCount() > 0);
            System.out.println("Pages: " + workSpace.getPageCount() + ", current " + workSpace.getCurrentPage());
            for (int i = 0; i < workSpace.getPageCount(); i++) {
                // getScreenIdAt is printed beside the index because a page's screen id need not
                // equal its position.
                print("Page " + i + " (screen " + workSpace.getScreenIdAt(i) + ")", workSpace.getPageAt(i));
            }
            print("Dock", launcher.getHotSeat().findViewById(R.id.app_cell_layout));
            View root = launcher.getWindow().getDecorView();
            // Under NATIVE graphics mode, draw renders real pixels. A decor view that has not been
            // laid out would have width or height 0, and createBitmap rejects that.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/home-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window picture: " + png.getAbsolutePath());
            // The splash's city import runs on its own thread; the run ends after it.
            TestHost.idleUntil(com.lanvafen.v8launcher.data.CityDatabase::isDbCreated);
        } finally {
            TestHost.stopServer(server);
        }
    }

    /**
     * Prints the page name, then its cell titles in cell order, comma-separated, with "-" for an
     * empty cell. For example, cells Phone, empty, Clock print "Phone, -, Clock". A view that is
     * not an AdCellLayout prints its name with an empty list.
     */
    private static void print(String name, View page) {
        StringBuilder titles = new StringBuilder();
        if (page instanceof AdCellLayout) {
            for (LauncherItem item : ((AdCellLayout) page).getAppContainer().getCellList()) {
                titles.append(titles.length() == 0 ? "" : ", ").append(item == null ? "-" : item.title);
            }
        }
        System.out.println(name + ": " + titles);
    }
}
