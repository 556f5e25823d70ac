/*
 * Checks the floating icon and the game menu it leads to, using the number of root views in the
 * window manager to tell whether the icon is on screen. The menu activity lists four games from
 * the test server. Tests tap rows to open an H5 game in GameActivity or to download an APK, and
 * they feed the adapter new data off the main thread. Helpers resolve view ids by name through the
 * activity's resources, and gameList waits until the list shows its four rows, which every menu
 * test needs before touching a row.
 */
package com.cyvatix.sdk.inner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sdktest.SdkTestSupport.await;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvatix.sdk.inner.game.GameActivity;
import com.cyvatix.sdk.inner.ui.slidemenu.SlideMenuGameIconActivity;
import com.cyvatix.sdk.inner.ui.slidemenu.adapter.SlideMenuGameIconAdapter;

import java.util.ArrayList;
import java.util.List;

import lorrolio.CenterDialog;
import lorrolio.GameInfo;
import lorrolio.IntegralDialog;
import lorrolio.LevelDetailsView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import sdktest.SdkTestSupport;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {

    @Rule
    public SdkTestSupport sdk = new SdkTestSupport();

    /**
     * Every window's root view, the activity's own included; the icon is identified as the one
     * added after a count was taken.
     */
    private static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    private View view(Activity activity, View root, String id) {
        return root.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /**
     * row is a child index of the list, which matches a data position only while the rows start
     * from the top.
     */
    private String name(Activity menu, RecyclerView list, int row) {
        return ((TextView) view(menu, list.getChildAt(row), "tv_game_name")).getText().toString();
    }

    private RecyclerView gameList(Activity menu) {
        RecyclerView list = (RecyclerView) view(menu, menu.getWindow().getDecorView(), "recyclerView_game");
        assertTrue(await(() -> list.getChildCount() == 4, 10000));
        return list;
    }

    @Test
    public void iconShowsHidesAndItsTapOpensTheServersGames() {
        // Debug is turned on before init, and only in this test.
        sdk.sdk.setDebug(true);
        assertTrue(sdk.init());
        int windows = windows().size();
        sdk.sdk.showFloatingIcon(sdk.activity);
        await(() -> false, 100);
        // Showing the icon adds exactly one window, and hiding it removes that window again.
        assertEquals(windows + 1, windows().size());
        sdk.sdk.hideFloatingIcon(sdk.activity);
        await(() -> false, 100);
        assertEquals(windows, windows().size());
        sdk.sdk.showFloatingIcon(sdk.activity);
        await(() -> false, 100);
        // Index windows, the count taken before anything was shown, is the first window added
        // after it, which is the icon.
        View icon = windows().get(windows);
        icon.performClick();
        // One tap reports exactly one click to the server and removes the icon while the menu is
        // open.
        assertTrue(await(() -> sdk.server.received("buoy/event/click/").size() == 1, 5000));
        assertEquals(windows, windows().size());

        Intent intent = shadowOf(sdk.activity).getNextStartedActivity();
        assertEquals(SlideMenuGameIconActivity.class.getName(), intent.getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(SlideMenuGameIconActivity.class, intent).setup().get();
        RecyclerView list = gameList(menu);
        String[] names = {"Star Puzzle", "Road Racer", "Word Garden", "Tower Keeper"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], name(menu, list, i));
        }
        // A quick double tap on close finishes twice; the icon comes back once.
        View close = view(menu, menu.getWindow().getDecorView(), "iv_close");
        close.performClick();
        close.performClick();
        await(() -> false, 100);
        // The icon view must be back among the windows.
        assertTrue(menu.isFinishing());
        assertTrue(windows().contains(icon));
    }

    @Test
    public void gamesSetOffTheMainThreadReachTheRowsWithTheirRefresh() throws Exception {
        assertTrue(sdk.init());
        // Built without an intent, the menu still loads the server's four games.
        Activity menu = Robolectric.buildActivity(SlideMenuGameIconActivity.class).setup().get();
        RecyclerView list = gameList(menu);
        SlideMenuGameIconAdapter adapter = (SlideMenuGameIconAdapter) list.getAdapter();
        // Positions 2 and 3, the third and fourth games, copied into a new list so that what
        // setData receives does not depend on the list it replaces.
        List<GameInfo> lastTwo = new ArrayList<>(adapter.getData().subList(2, 4));
        // join returns only after setData has returned, so the call has finished on the other
        // thread before the layout below.
        Thread loader = new Thread(() -> adapter.setData(lastTwo));
        loader.start();
        loader.join();

        // The list lays out before the refresh that setData posted has run: each row it shows is
        // still the adapter's game at that position.
        list.requestLayout();
        // A layout pass run by hand on the main thread, with the list's current size forced
        // exactly.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(adapter.getData().get(i).getGameName(), name(menu, list, i));
        }
        // Once the posted refresh has run, the list shows just the two games.
        assertTrue(await(() -> list.getChildCount() == 2, 5000));
        assertEquals("Word Garden", name(menu, list, 0));
        assertEquals("Tower Keeper", name(menu, list, 1));
    }

    @Test
    public void anH5RowOpensTheGameAndAnApkRowDownloadsInstallsAndReports() throws Exception {
        assertTrue(sdk.init());
        Activity menu = Robolectric.buildActivity(SlideMenuGameIconActivity.class).setup().get();
        RecyclerView list = gameList(menu);

        // Row 0 is the H5 game: its click starts GameActivity with the URL and name as extras, and
        // the game's WebView loads that URL.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sdk.server.url() + "game/star-puzzle", intent.getStringExtra("game_url"));
        assertEquals("Star Puzzle", intent.getStringExtra("game_name"));
        Activity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        WebView web = (WebView) view(game, game.getWindow().getDecorView(), "game_webview");
        assertEquals(intent.getStringExtra("game_url"), shadowOf(web).getLastLoadedUrl());

        // Row 1 is an APK game: the first tap starts a download with one toast, and a second tap
        // while it is running shows another toast and adds no request.
        list.getChildAt(1).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        assertEquals("任务下载中", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) menu.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals(sdk.server.url() + "files/road-racer.apk", request.getUri().toString());
        // Two download reports reach the server; the second carries this game's gs_id and
        // dl_appId.
        assertTrue(await(() -> sdk.server.received("buoy/event/dl/").size() == 2, 5000));
        JSONObject report = sdk.server.received("buoy/event/dl/").get(1);
        assertEquals("302", report.getString("gs_id"));
        assertEquals("20302", report.getString("dl_appId"));

        while (shadowOf(menu).getNextStartedActivity() != null) ;
        // The drain loop above cleared earlier starts, so the install intent awaited next must
        // come from the successful download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent[] install = {null};
        assertTrue(await(() -> (install[0] = shadowOf(menu).getNextStartedActivity()) != null, 5000));
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void pointsAndLevelDialogsCloseFromTheirCloseView() {
        // Both dialogs are shown through CenterDialog, and each one's iv_close view must dismiss
        // it.
        for (CenterDialog dialog : new CenterDialog[]{new IntegralDialog(sdk.activity), new LevelDetailsView(sdk.activity)}) {
            dialog.show();
            Dialog shown = ShadowDialog.getLatestDialog();
            assertTrue(shown.isShowing());
            view(sdk.activity, shown.getWindow().getDecorView(), "iv_close").performClick();
            assertFalse(shown.isShowing());
        }
    }
}
