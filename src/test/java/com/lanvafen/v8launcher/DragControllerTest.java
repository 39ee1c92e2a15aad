/*
 * Exercises the home screen's edit mode through simulated touch on the Launcher's window. A
 * HomeTouch finger presses, moves, holds and lets go at window coordinates, and HomeTouch.pass and
 * settle advance time between steps. Each test checks the live CellGridView pages, the dock and
 * the folder layer, then reads the saved rows via HomeTouch.row and screens after edit mode ends
 * through onBackPressed or a pause. Judging by how the asserts build them, rows join the
 * container, screen, cell and title with slashes. Several tests start a second Launcher to show
 * that the layout was stored.
 */
package com.lanvafen.v8launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Rect;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.SharedPrefs;
import com.lanvafen.v8launcher.widget.AdCellLayout;
import com.lanvafen.v8launcher.widget.CellGridView;
import com.lanvafen.v8launcher.widget.FolderLayer;
import com.lanvafen.v8launcher.widget.WorkSpace;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Edit mode, drag and drop and folders, through the Launcher's window and launcher.db. */
@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {
    /**
     * JUnit makes a new instance for each test, so no finger state carries over between tests.
     */
    private final HomeTouch finger = new HomeTouch();
    @Rule
    public final TestHost.Server server = new TestHost.Server();

    @Test
    public void dragMovesIconsToAnotherCellAndPageKeptAfterReload() {
        Launcher launcher = HomeTouch.start().get();
        WorkSpace workSpace = launcher.getWorkSpace();
        // Index 1 is the page of screen 0, as the rows checked later show.
        CellGridView page = HomeTouch.page(launcher, 1);
        AppItem calculator = (AppItem) HomeTouch.find(page, "Calculator");
        AppItem notes = (AppItem) HomeTouch.find(page, "Notes");
        // Below the icon of cell 5 the finger is over no icon, so the cell there makes room.
        int[] cell5 = HomeTouch.at(page.getCellList().get(5), 0, 30);

        // The finger waits 400 ms over cell 5 before letting go, which gives the cell time to make
        // room.
        finger.drag(launcher, HomeTouch.at(calculator), cell5, 400);
        assertTrue(workSpace.isEditing());
        assertEquals(5, page.getCellList().indexOf(calculator));
        // While editing, index 2 carries the extra screen's id -201. After a drop on it, a
        // positive id takes its place, as checked below.
        assertEquals(-201, workSpace.getScreenIdAt(2));

        // Held at the right edge, the pages turn to the extra screen, where Notes is dropped.
        // In edit mode a press picks the icon up at once.
        int[] from = HomeTouch.at(notes);
        finger.down(launcher, from);
        int[] edge = {workSpace.getWidth() - 2, 300};
        finger.move(launcher, from, edge, 10);
        // Holding for 1500 ms at the edge turns the workspace from page 1 to page 2.
        finger.hold(launcher, edge, 1500);
        assertEquals(2, workSpace.getCurrentPage());
        finger.move(launcher, edge, new int[]{150, 100}, 10);
        finger.up(launcher, new int[]{150, 100});
        // Lets the drop finish before the new screen's id is read.
        HomeTouch.pass(1000);
        int newScreen = (int) workSpace.getScreenIdAt(2);
        assertTrue(newScreen > 0);
        assertEquals(Arrays.asList(notes), HomeTouch.page(launcher, 2).getCellList());

        // Back ends edit mode, and settle lets the saves reach launcher.db before the rows are
        // read.
        launcher.onBackPressed();
        HomeTouch.settle();
        assertFalse(workSpace.isEditing());
        assertEquals("-100/0/5/Calculator", HomeTouch.row(calculator.getData().id));
        assertEquals("-100/" + newScreen + "/0/Notes", HomeTouch.row(notes.getData().id));
        assertEquals(Arrays.asList(0, newScreen), HomeTouch.screens());

        // A second Launcher builds its pages from the stored rows, so matching positions prove
        // they were saved.
        Launcher reloaded = HomeTouch.start().get();
        assertEquals("Calculator", HomeTouch.titles(HomeTouch.page(reloaded, 1)).get(5));
        assertEquals(Arrays.asList("Notes"), HomeTouch.titles(HomeTouch.page(reloaded, 2)));
    }

    @Test
    public void fullPagePushesItsLastCellOnAndEmptiedScreenGoes() {
        // Eleven extra apps fill page 1 to its maximum cell count, as the assert below checks.
        for (int i = 0; i < 11; i++) {
            TestHost.installApp("org.example.app" + i, "org.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = HomeTouch.start().get();
        WorkSpace workSpace = launcher.getWorkSpace();
        CellGridView page = HomeTouch.page(launcher, 1);
        CellGridView dock = HomeTouch.dock(launcher);
        assertEquals(page.getMaxCellCount(), page.getCellCount());
        LauncherItem last = page.getCellList().get(page.getCellCount() - 1);
        AppItem phone = (AppItem) HomeTouch.find(dock, "Phone");

        // The dock's Phone dropped on the full page: the page's last cell goes on to the next page.
        finger.drag(launcher, HomeTouch.at(phone), HomeTouch.at(page.getCellList().get(5), 0, 30), 400);
        assertEquals(5, page.getCellList().indexOf(phone));
        assertEquals(Arrays.asList(last), HomeTouch.page(launcher, 2).getCellList());
        assertFalse(dock.getCellList().contains(phone));

        // That cell dragged into the dock empties its page, which goes when edit mode ends.
        workSpace.setCurrentPage(2);
        // Released 30 px left of the first dock icon, the app goes in front of it at index 0.
        finger.drag(launcher, HomeTouch.at(last), HomeTouch.at(dock.getCellList().get(0), -30, 0), 400);
        assertEquals(0, dock.getCellList().indexOf(last));
        launcher.onBackPressed();
        HomeTouch.settle();
        // The emptied page 2 is removed, leaving -301 and screen 0.
        assertEquals(Arrays.asList(-301, 0), workSpace.getScreenOrder());
        AppItem moved = (AppItem) last;
        // The moved app is now stored under the dock's container -101 at index 0.
        assertEquals("-101/0/0/" + moved.getData().title, HomeTouch.row(moved.getData().id));
        assertEquals("-100/0/5/Phone", HomeTouch.row(phone.getData().id));

        Launcher reloaded = HomeTouch.start().get();
        assertEquals(Arrays.asList(-301, 0), reloaded.getWorkSpace().getScreenOrder());
        // The store keeps only screen 0, so -301 is in the workspace order without being a stored
        // screen.
        assertEquals(Arrays.asList(0), HomeTouch.screens());
        assertEquals(moved.getData().title, HomeTouch.titles(HomeTouch.dock(reloaded)).get(0));
    }

    @Test
    public void dropOnTheFullDockFallsBackToThePageKeepingItsKickedOutCell() {
        // Twelve extra apps fill page 1 and spill onto page 2, whose first cell is the app moved
        // below.
        for (int i = 0; i < 12; i++) {
            TestHost.installApp("org.example.app" + i, "org.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = HomeTouch.start().get();
        WorkSpace workSpace = launcher.getWorkSpace();
        CellGridView page = HomeTouch.page(launcher, 1);
        // The app at the page's last index is the one kicked out when room is made.
        AppItem last = (AppItem) page.getCellList().get(page.getMaxCellCount() - 1);
        workSpace.setCurrentPage(2);
        AppItem moved = (AppItem) HomeTouch.page(launcher, 2).getCellList().get(0);

        // Carried onto the full first page, which makes room by kicking out its last cell, and let
        // go over the full dock: it lands on the page and the kicked-out cell goes on to page 2.
        int[] from = HomeTouch.at(moved);
        // x = 2 is at the left edge, so holding there turns back to page 1.
        int[] edge = {2, 200};
        // 20 px right of the second dock icon's centre, over the full dock.
        int[] dock = HomeTouch.at(HomeTouch.dock(launcher).getCellList().get(1), 20, 0);
        finger.down(launcher, from);
        // Edit mode is not on yet, so the icon is held still for 700 ms before it moves.
        HomeTouch.pass(700);
        finger.move(launcher, from, edge, 10);
        finger.hold(launcher, edge, 1500);
        finger.move(launcher, edge, dock, 10);
        finger.up(launcher, dock);
        HomeTouch.pass(1000);
        assertTrue(page.getCellList().contains(moved));
        assertEquals(Arrays.asList(last), HomeTouch.page(launcher, 2).getCellList());

        launcher.onBackPressed();
        HomeTouch.settle();
        // The expected row is built from the moved app's live index, wherever it settled on screen
        // 0.
        assertEquals("-100/0/" + page.getCellList().indexOf(moved) + "/" + moved.getData().title, HomeTouch.row(moved.getData().id));
        // The kicked-out app is stored as cell 0 of screen 1.
        assertEquals("-100/1/0/" + last.getData().title, HomeTouch.row(last.getData().id));
    }

    @Test
    public void quickDropOnTheRightOfADockIconWithRoomTakesThatIconsPlace() {
        // Five dock columns hold the four dock apps with one slot to spare, so the dock has room.
        SharedPrefs.saveInt(RuntimeEnvironment.getApplication(), "dock_app_column", 5);
        Launcher launcher = HomeTouch.start().get();
        CellGridView dock = HomeTouch.dock(launcher);
        AppItem calculator = (AppItem) HomeTouch.find(HomeTouch.page(launcher, 1), "Calculator");
        // Let go at once over Browser's icon, right of its centre: no slot is reserved yet.
        finger.drag(launcher, HomeTouch.at(calculator), HomeTouch.at(HomeTouch.find(dock, "Browser"), 16, 0), 0);
        // Calculator goes in at Browser's index, and Browser and the apps after it move one place
        // right.
        assertEquals(Arrays.asList("Phone", "Calculator", "Browser", "Game Center", "Messages"), HomeTouch.titles(dock));
    }

    @Test
    public void iconDroppedLeftOfTheDockCellsGoesFirst() {
        SharedPrefs.saveInt(RuntimeEnvironment.getApplication(), "dock_app_column", 5);
        Launcher launcher = HomeTouch.start().get();
        CellGridView dock = HomeTouch.dock(launcher);
        AppItem calculator = (AppItem) HomeTouch.find(HomeTouch.page(launcher, 1), "Calculator");
        // Let go at once a quarter cell from the left edge of the dock, its four cells in five columns.
        int[] left = HomeTouch.at(dock.getCellList().get(0));
        int[] loc = new int[2];
        dock.getLocationInWindow(loc);
        // The dock's left edge plus a twentieth of its width. A column is a fifth of the width, so
        // this is a quarter of one column.
        left[0] = loc[0] + dock.getWidth() / 20;
        finger.drag(launcher, HomeTouch.at(calculator), left, 0);
        assertEquals(0, dock.getCellList().indexOf(calculator));
    }

    @Test
    public void appInstalledWhileADragHoldsThePageLastFreeCell() {
        // Ten extra apps leave page 1 with one free cell, since eleven filled it in the test
        // above.
        for (int i = 0; i < 10; i++) {
            TestHost.installApp("org.example.app" + i, "org.example.app" + i + ".Main", "App " + i);
        }
        Launcher launcher = HomeTouch.start().get();
        CellGridView page = HomeTouch.page(launcher, 1);
        AppItem phone = (AppItem) HomeTouch.find(HomeTouch.dock(launcher), "Phone");
        int[] from = HomeTouch.at(phone);
        int[] to = HomeTouch.at(page.getCellList().get(5), 0, 30);
        finger.down(launcher, from);
        HomeTouch.pass(700);
        finger.move(launcher, from, to, 10);
        // Holding 400 ms over cell 5 makes the page reserve that slot for Phone.
        finger.hold(launcher, to, 400);
        // Swiftly over the dock, while the page keeps the slot; the model puts a new app in the
        // page's last free cell.
        LauncherItem browser = HomeTouch.dock(launcher).getCellList().get(0);
        // One icon width left of the first dock icon's centre, still over the dock.
        int[] dock = HomeTouch.at(browser, -browser.getIconBounds().width(), 0);
        finger.move(launcher, to, dock, 1);
        TestHost.installApp("org.example.maps", "org.example.maps.MapActivity", "Maps");
        // The broadcast has the launcher add the new app, and the test waits until it shows on
        // page 1.
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "org.example.maps", null)));
        TestHost.idleUntil(() -> HomeTouch.find(page, "Maps") != null);
        assertEquals(5, page.getOccupiedCellIndex());
        finger.hold(launcher, dock, 400);
        // Back on the slot, the page gives up its last cell, which goes on to the next page.
        finger.move(launcher, dock, to, 1);
        finger.hold(launcher, to, 400);
        finger.up(launcher, to);
        HomeTouch.pass(1000);
        assertEquals(5, page.getCellList().indexOf(phone));
        // Maps, which took the page's last free cell, is the app pushed on to page 2.
        assertEquals(Arrays.asList("Maps"), HomeTouch.titles(HomeTouch.page(launcher, 2)));
    }

    @Test
    public void iconDroppedOnAnotherMakesAFolderKeptWithItsNewName() {
        // The controller is kept so the test can pause the Launcher later.
        ActivityController<Launcher> controller = HomeTouch.start();
        Launcher launcher = controller.get();
        CellGridView page = HomeTouch.page(launcher, 1);
        FolderLayer folderLayer = launcher.getFolderLayer();
        AppItem calculator = (AppItem) HomeTouch.find(page, "Calculator");
        AppItem notes = (AppItem) HomeTouch.find(page, "Notes");

        // Held over the Notes icon, it becomes a folder that opens; the drop lands in it.
        int[] from = HomeTouch.at(calculator);
        finger.down(launcher, from);
        HomeTouch.pass(700);
        int[] to = HomeTouch.at(notes);
        finger.move(launcher, from, to, 10);
        // Held 1500 ms over Notes, the icon turns it into a folder and the folder layer opens.
        finger.hold(launcher, to, 1500);
        assertTrue(folderLayer.isOpen());
        finger.up(launcher, to);
        HomeTouch.pass(1000);
        // The new folder is found as the page's last cell.
        FolderItem folder = (FolderItem) page.getCellList().get(page.getCellCount() - 1);
        assertEquals("Folder", folder.getInfo().title);
        assertFalse(page.getCellList().contains(notes));

        launcher.onBackPressed();
        HomeTouch.settle();
        int cell = page.getCellList().indexOf(folder);
        assertEquals("-100/0/" + cell + "/Folder", HomeTouch.row(folder.getInfo().id));
        // Calculator's row has the folder's id as its container and cell 1, after Notes at cell 0.
        assertEquals(folder.getInfo().id + "/0/1/Calculator", HomeTouch.row(calculator.getData().id));

        // Opened in edit mode, it is renamed with the keyboard's done key; leaving the Launcher
        // ends edit mode.
        finger.drag(launcher, HomeTouch.at(folder), HomeTouch.at(folder), 0);
        // The drag that lets go where it began only turns edit mode on, and this tap opens the
        // folder.
        finger.tap(launcher, HomeTouch.at(folder));
        HomeTouch.pass(1000);
        assertTrue(folderLayer.isOpen());
        CellGridView inside = folderPage(folderLayer);
        assertEquals(Arrays.asList("Notes", "Calculator"), HomeTouch.titles(inside));
        // A folder page holds at most nine cells.
        assertEquals(9, inside.getMaxCellCount());
        EditText name = folderLayer.findViewById(R.id.folder_name);
        // The clear button empties the name field before the new name is typed.
        folderLayer.findViewById(R.id.clear_button).performClick();
        assertEquals("", name.getText().toString());
        name.setText("Tools");
        // The done action commits the name, and the pause that follows ends edit mode and saves
        // it, as the row check shows.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        controller.pause();
        HomeTouch.settle();
        assertFalse(launcher.getWorkSpace().isEditing());
        assertEquals("-100/0/" + cell + "/Tools", HomeTouch.row(folder.getInfo().id));

        Launcher reloaded = HomeTouch.start().get();
        // The folder keeps the same cell index after reload.
        FolderItem kept = (FolderItem) HomeTouch.page(reloaded, 1).getCellList().get(cell);
        assertEquals("Tools", kept.getInfo().title);
        assertEquals(2, kept.getInfo().children.size());
        // A tap opens it, a tap beside it closes it.
        finger.tap(reloaded, HomeTouch.at(kept));
        HomeTouch.pass(1000);
        assertTrue(reloaded.getFolderLayer().isOpen());
        // Closed and opened again at once, it stays shown.
        reloaded.closeFolder();
        reloaded.showFolderPopup(kept.getParentView(), kept);
        HomeTouch.pass(1000);
        assertTrue(reloaded.getFolderLayer().isShown());
        // (10, 10) is near the window's top-left corner, outside the folder.
        finger.tap(reloaded, new int[]{10, 10});
        HomeTouch.pass(1000);
        assertFalse(reloaded.getFolderLayer().isOpen());
        // The folder's icon on the page is visible again once the layer closes.
        assertTrue(kept.isVisible());
    }

    @Test
    public void folderEmptiedByDraggingItsAppsOutIsDeleted() {
        Launcher launcher = HomeTouch.start().get();
        CellGridView page = HomeTouch.page(launcher, 1);
        FolderLayer folderLayer = launcher.getFolderLayer();
        AppItem calculator = (AppItem) HomeTouch.find(page, "Calculator");
        // Held for 1500 ms over Notes, Calculator makes a folder of the two, which ends up as the
        // page's last cell.
        finger.drag(launcher, HomeTouch.at(calculator), HomeTouch.at(HomeTouch.find(page, "Notes")), 1500);
        FolderItem folder = (FolderItem) page.getCellList().get(page.getCellCount() - 1);
        launcher.onBackPressed();
        HomeTouch.settle();
        // Only the title is checked, since the cell depends on where the folder landed.
        assertTrue(HomeTouch.row(folder.getInfo().id).endsWith("/Folder"));
        // Letting go where it began turns edit mode on without moving the folder.
        finger.drag(launcher, HomeTouch.at(folder), HomeTouch.at(folder), 0);
        // Below the open folder and above the dock.
        int[] outside = {160, launcher.getLayoutMetrics().getWorkspaceBounds().top - 5};

        // Two rounds, one for each app. left is the number of children the folder should keep
        // after each round, first 1, then 0.
        for (int left = 1; left >= 0; left--) {
            finger.tap(launcher, HomeTouch.at(folder));
            HomeTouch.pass(1000);
            int[] from = HomeTouch.at(folderPage(folderLayer).getCellList().get(0));
            // Held outside the open folder, the folder closes and the app lands on the page.
            finger.down(launcher, from);
            finger.move(launcher, from, outside, 10);
            // Holding 900 ms outside the folder closes it while the app is still held.
            finger.hold(launcher, outside, 900);
            assertFalse(folderLayer.isOpen());
            finger.move(launcher, outside, new int[]{150, 250}, 7);
            finger.up(launcher, new int[]{150, 250});
            HomeTouch.pass(1000);
            assertEquals(left, folder.getInfo().children.size());
        }
        // Once its last child leaves, the folder is removed from the page.
        assertFalse(page.getCellList().contains(folder));
        launcher.onBackPressed();
        HomeTouch.settle();
        // Its row is deleted from the store once edit mode ends.
        assertNull(HomeTouch.row(folder.getInfo().id));
        // After a reload, both apps sit on page 1.
        assertTrue(HomeTouch.titles(HomeTouch.page(HomeTouch.start().get(), 1)).containsAll(Arrays.asList("Notes", "Calculator")));
    }

    @Test
    public void uninstallBadgeOnlyOnRemovableApps() {
        Launcher launcher = HomeTouch.start().get();
        CellGridView page = HomeTouch.page(launcher, 1);
        // Letting go in place only turns edit mode on, which is where the uninstall badges appear.
        finger.drag(launcher, HomeTouch.at(HomeTouch.find(page, "Chess")), HomeTouch.at(HomeTouch.find(page, "Chess")), 0);
        assertTrue(launcher.getWorkSpace().isEditing());

        for (String title : new String[]{"Themes", "Notes"}) {
            LauncherItem item = HomeTouch.find(page, title);
            Rect icon = item.getIconBounds();
            // Taps just inside the icon's top-left corner: half its width left and half its height
            // up from the centre, moved 2 px back inside.
            finger.tap(launcher, HomeTouch.at(item, -icon.width() / 2 - 2, -icon.height() / 2 + 2));
            HomeTouch.pass(500);
        }
        // The built-in Themes tile has no badge; the installed Notes app has one.
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:org.example.notes", uninstall.getDataString());
        // Only one activity was queued, because the Themes tap started nothing.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    private static CellGridView folderPage(FolderLayer folderLayer) {
        // The app grid of the folder's first page sits inside that page's AdCellLayout.
        return ((AdCellLayout) folderLayer.getFolderPagedView().getPageAt(0)).getAppContainer();
    }
}
