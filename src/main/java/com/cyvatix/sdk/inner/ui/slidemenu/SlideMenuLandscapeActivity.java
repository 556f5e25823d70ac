/*
 * Shows a landscape side panel, docked to the left edge, with a horizontal strip of header
 * GameInfo items above a vertical game list. onCreate builds both RecyclerViews and their
 * adapters, restores the saved header position and then starts the two requests in loadData. The
 * strip steps forward one item when its data arrives and each time the header adapter reports an
 * interaction. Taps on either list go through processAction, which either starts a download
 * tracked in pendingTasks until its listener reports back, or reports the click and opens
 * GameActivity. finish plays a slide-out animation and shows the floating icon, and onDestroy
 * stores the header position for the next opening.
 */
package com.cyvatix.sdk.inner.ui.slidemenu;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvatix.sdk.inner.game.GameActivity;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.ui.floatmenu.FloatMenuHelper;
import com.cyvatix.sdk.inner.ui.floatmenu.FloatingManager;
import com.cyvatix.sdk.inner.ui.slidemenu.adapter.SlideMenuGameAdapter;
import com.cyvatix.sdk.inner.ui.slidemenu.adapter.SlideMenuHeaderAdapter;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.DownloadTask;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.inner.utils.SpUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.GameInfo;
import lorrolio.ItemClickListener;
import lorrolio.PermissionManager;
import lorrolio.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideMenuLandscapeActivity extends Activity {

    /**
     * List tags passed to processAction so a click or download knows which adapter to update; each
     * is also OR-ed with a row position to build a pendingTasks key.
     */
    private static final int TYPE_LIST_HEADER = 1835008;
    private static final int TYPE_LIST_GAME = 2883584;

    /**
     * Close-enter animation read from the theme in initWindowAnimations and used by finish; it is
     * 0 when the theme defines none.
     */
    private int exitAnimRes;

    private RecyclerView headerRecyclerView; // 头部视图
    private RecyclerView gameRecyclerView; // 游戏视图
    private LinearLayoutManager linearLayoutManager;
    private SlideMenuHeaderAdapter headerAdapter; // 头部适配器
    private SlideMenuGameAdapter gameAdapter;
    private LinearLayoutManager headerLayoutManager; // 头部布局管理器
    /**
     * Running downloads keyed by list type OR row position; an entry is added when a download
     * starts and removed when its listener reports a result, and a second download of the same row
     * is refused while it is present.
     */
    private Map<Integer, DownloadTask> pendingTasks = new HashMap<>(); // 下载中的任务
    private int page = 1; // 分页页码
    /**
     * Position the header strip is scrolled to; read from shared preferences in onCreate and
     * written back in onDestroy, so each opening continues from where the last one stopped.
     */
    private int headerIndex = 0; // 记录头部视图位置
    LinearLayoutManager gameLayoutManager; // 游戏视图布局管理器

    @Override
    public void finish() {
        // A second finish (close tapped twice, back during the close) does nothing, so the
        // floating icon is added only once.
        if (isFinishing()) {
            return;
        }
        super.finish();
        final String pkg = getPackageName();
        // getIdentifier looks the slide-out animation up by name and returns 0 if the package has
        // none, which overridePendingTransition treats as no animation; it is called right after
        // super.finish(), as overridePendingTransition requires.
        final int animOut = getResources().getIdentifier("dialog_left_out", "anim", pkg);
        overridePendingTransition(exitAnimRes, animOut);
        FloatingManager.getInstance().showFloatingIcon();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatMenuHelper.attach(this);
        // The theme is read before setContentView and the window is sized after it; initViews must
        // run before loadData because the load callbacks use the adapters it creates.
        initWindowAnimations();
        setContentView(ResourceUtils.getLayoutId(this, "sdk_activity_slide_menu_landscape"));
        setupWindow();
        initViews();
        // The saved position is restored after the views exist but before loadData, whose header
        // callback steps forward from it: with a saved 2 and four header items the strip opens on
        // item 3, and with a saved 3 it wraps to 0.
        if (SpUtils.contains(getApplicationContext(), "slide_menu_header_index")) {
            headerIndex = SpUtils.getInt(getApplication(), "slide_menu_header_index");
        } else {
            headerIndex = 0;
        }
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving here lets the next opening start from the current strip position; the header
        // adapter is released afterwards.
        SpUtils.putInt(getApplication(), "slide_menu_header_index", headerIndex);
        headerAdapter.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check skips the video call if onCreate never got as far as creating the
        // adapter.
        if (headerAdapter == null) {
            return;
        }
        // 恢复头部视频播放
        headerAdapter.resumeVideo(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same guard as onStart; the video is held while the panel is not visible.
        if (headerAdapter == null) {
            return;
        }
        // 暂停头部视频播放
        headerAdapter.pauseVideo(this);
    }

    /**
     * A download asks for its permissions on this activity, so their answer is handed on here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void initViews() {
        // Both lists come from the content layout here, so the header strip is attached as soon as
        // the layout is set.
        gameRecyclerView = findViewById(ResourceUtils.getViewId(this, "recyclerView_game"));
        // 游戏列表布局管理器
        linearLayoutManager = new LinearLayoutManager(this);
        gameRecyclerView.setLayoutManager(linearLayoutManager);
        // 头部RecyclerView
        headerRecyclerView = findViewById(ResourceUtils.getViewId(this, "recyclerView_header"));
        // The header adapter must exist before initGameList runs, because that method registers
        // the header interaction callback on it.
        initHeaderList();
        initGameList();
    }

    private void initHeaderList() {
        headerAdapter = new SlideMenuHeaderAdapter(this);
        // Both scroll directions are refused so the user cannot drag the strip; it moves only
        // through the scrollToPosition calls in the load and interaction callbacks.
        headerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(headerRecyclerView);
        headerRecyclerView.setLayoutManager(headerLayoutManager);
        headerRecyclerView.setAdapter(headerAdapter);
        headerAdapter.setItemClickCallback(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each row view carries its GameInfo as the view tag; a row without a tag is
                // ignored.
                GameInfo tag = (GameInfo) view.getTag();
                if (tag == null) {
                    return;
                }
                processAction(TYPE_LIST_HEADER, position, tag);
            }
        });
    }

    private void initGameList() {
        gameLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        gameAdapter = new SlideMenuGameAdapter(this);
        gameRecyclerView.setLayoutManager(gameLayoutManager);
        gameRecyclerView.setAdapter(gameAdapter);
        gameAdapter.setItemClickCallback(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                GameInfo tag = (GameInfo) view.getTag();
                if (tag == null) {
                    return;
                }
                processAction(TYPE_LIST_GAME, position, tag);
            }
        });
        // On each interaction the header adapter reports, the strip steps one item forward; a null
        // or empty list hides the strip, and a later non-empty one shows it again.
        headerAdapter.setHeaderInteractionCallback(new ResultCallback<Void>() {
            @Override
            public void onResult(Void t) {
                List<GameInfo> data = headerAdapter.getData();
                if (data == null || data.size() == 0) {
                    headerRecyclerView.setVisibility(View.GONE);
                    return;
                }
                if (headerRecyclerView.getVisibility() != View.VISIBLE) {
                    headerRecyclerView.setVisibility(View.VISIBLE);
                }
                // 切换到下一页
                headerIndex = (headerIndex + 1) % data.size();
                // The modulo wraps the index to the list size: with three items, index 2 advances
                // to 0.
                headerRecyclerView.scrollToPosition(headerIndex);
            }
        });
    }

    private void loadData() {
        // Two independent requests: the game list asks for page "1" and the header list comes from
        // getSideVideoList; either may answer first, and a failure is only logged, leaving that
        // list as it was.
        NetworkManager.getInstance().getGameList(this, "1", new Func() {
            @Override
            public void onSuccess(Object object) {
                onGameListLoaded((List<GameInfo>) object);
            }

            public void onGameListLoaded(List<GameInfo> datalist) {
                // A non-empty page is appended and bumps the page counter; a null or empty one
                // marks the adapter's loading as completed.
                if (datalist != null && datalist.size() > 0) {
                    gameAdapter.addData(datalist);
                    page++;
                } else {
                    gameAdapter.setDataLoadCompleted(true);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.error("getSlideMenuRecommendGameList error, msg = " + msg);
            }
        });
        NetworkManager.getInstance().getSideVideoList(this, new Func() {
            @Override
            public void onSuccess(Object object) {
                onHeaderListLoaded((List<GameInfo>) object);
            }

            public void onHeaderListLoaded(List<GameInfo> datalist) {
                // 初始化头部视图数据
                if (datalist != null && datalist.size() > 0) {
                    // After the header data is set, the restored position is advanced by one and
                    // wrapped before scrolling, so an index saved from a longer list lands inside
                    // this one: a saved 5 with three items gives (5 + 1) % 3 = 0.
                    headerAdapter.setData(datalist);
                    // 切换到下一页
                    headerIndex = (headerIndex + 1) % datalist.size();
                    headerRecyclerView.scrollToPosition(headerIndex);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtils.error("getSlideMenuRecommendHeaderGameList error, msg = " + msg);
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        // The panel is docked to the left edge, vertically centred, and sized 580 by 320 dp
        // converted to pixels.
        window.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        window.setLayout(DisplayUtils.dpToPx(this, 580.0F), DisplayUtils.dpToPx(this, 320.0F));
        // 设置背景透明度
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0 leaves whatever is behind the panel undarkened.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
    }

    private void initWindowAnimations() {
        // The theme's window animation style is resolved first, then its close-enter animation is
        // read from that style; getResourceId falls back to 0 when either is missing, and each
        // TypedArray is recycled once read.
        TypedArray themeArray = getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.windowAnimationStyle});
        int animationStyle = themeArray.getResourceId(0, 0);
        themeArray.recycle();
        TypedArray animationArray = getTheme().obtainStyledAttributes(animationStyle,
                new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        // 结束动画
        exitAnimRes = animationArray.getResourceId(0, 0);
        animationArray.getResourceId(0, 0);
        animationArray.recycle();
    }

    private void processAction(int listType, int position, GameInfo bean) {
        LogUtils.debug("processAction bean = " + bean.toString());
        // Type "2" starts a download and "1" opens the game; any other type, null included, does
        // nothing, since TextUtils.equals accepts null.
        String action = bean.getType();
        if (TextUtils.equals(action, "2")) { // 下载
            startDownload(listType, position, bean);
        } else if (TextUtils.equals(action, "1")) { // 进入游戏
            launchGame(bean);
        }
    }

    private void startDownload(final int listType, final int position, final GameInfo bean) {
        // Example: row 3 of the game list gives 2883584 | 3 = 2883587. The same row tapped again
        // while that key is still in pendingTasks only shows a toast and reports nothing.
        final int taskKey = listType | position;
        if (pendingTasks.containsKey(taskKey)) {
            showToast("任务下载中");
            return;
        }
        // The click is reported before the download starts; the report's outcome is not waited
        // for.
        reportGameClick(bean);
        DownloadTask.DownloadResult downloadResult = new DownloadTask.DownloadResult();
        String gameUrl = bean.getUrl();
        final String gameName = bean.getGameName();
        // The row position travels in the result's progress field and the list type in its type
        // field, so the listener can rebuild the same key.
        downloadResult.setProgress(position);
        downloadResult.setType(listType);
        final DownloadTask task = new DownloadTask(this);
        task.setResult(downloadResult);
        task.setTag(bean);
        task.setListener(new ResultCallback<DownloadTask.DownloadResult>() {
            @Override
            public void onResult(DownloadTask.DownloadResult result) {
                if (result == null) {
                    return;
                }
                // The key is rebuilt from the result; once it has been removed, a repeat result
                // for the same row does nothing.
                int taskKey = result.getType() | result.getProgress();
                if (pendingTasks.containsKey(taskKey)) {
                    DownloadTask finishedTask = pendingTasks.get(taskKey);
                    // 更新 item 数据状态
                    GameInfo tag = (GameInfo) task.getTag();
                    if (tag != null) {
                        // Status 3 is written to the captured bean and pushed to whichever adapter
                        // the tap came from; the task is then released and its key removed, so the
                        // row can be downloaded again.
                        bean.setDownloadStatus(3);
                        if (listType == TYPE_LIST_HEADER) {
                            headerAdapter.updateDataAt(position, bean);
                        } else if (listType == TYPE_LIST_GAME) {
                            gameAdapter.updateDataAt(position, bean);
                        }
                    }
                    if (finishedTask != null) {
                        finishedTask.release();
                    }
                    pendingTasks.remove(taskKey);
                }
            }
        });
        // The task is registered before download() is called, so a result that arrives straight
        // away still finds its key.
        pendingTasks.put(taskKey, task);
        task.download(gameName, gameUrl);
        showToast("开始下载");
        if (listType == TYPE_LIST_HEADER) {
            // Status 2 is set on the bean and the row is refreshed in the adapter it came from, so
            // it redraws with the new status.
            bean.setDownloadStatus(2);
            headerAdapter.updateDataAt(position, bean);
        } else if (listType == TYPE_LIST_GAME) {
            bean.setDownloadStatus(2);
            gameAdapter.updateDataAt(position, bean);
        }
    }

    private void reportGameClick(GameInfo bean) {
        String gsId = bean.getGsId();
        String appId = bean.getAppId();
        // Both result handlers are empty, so neither outcome of the report affects the download or
        // launch that follows.
        NetworkManager.getInstance().reportDownloadEvent(this, gsId, appId, new Func() {
            @Override
            public void onSuccess(Object object) {
                onBundleLoaded((Bundle) object);
            }

            public void onBundleLoaded(Bundle bundle) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void launchGame(GameInfo bean) {
        reportGameClick(bean);
        Intent intent = new Intent();
        // GameActivity receives the game's URL and name under the "game_url" and "game_name"
        // extras; the click is reported first without waiting for its outcome.
        intent.putExtra("game_url", bean.getUrl());
        intent.putExtra("game_name", bean.getGameName());
        intent.setClass(this, GameActivity.class);
        startActivity(intent);
    }
}
