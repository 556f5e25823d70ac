/*
 * Shows a panel window of fixed dp size, pinned to the left middle of the screen, listing games
 * fetched from the network. From the list the user opens a game in GameActivity or downloads it.
 * onCreate reads the caller's orientation and configures the window and list. It then requests the
 * list, and a Func callback either fills the adapter or shows the empty view. Downloads are
 * tracked in a map keyed by a base id ORed with the row position. A second tap on a running row
 * only shows a toast, and the entry is released and removed when the task reports back.
 */
package com.cyvatix.sdk.inner.ui.slidemenu;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvatix.sdk.inner.game.GameActivity;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.ui.floatmenu.FloatMenuHelper;
import com.cyvatix.sdk.inner.ui.floatmenu.FloatingManager;
import com.cyvatix.sdk.inner.ui.slidemenu.adapter.SlideMenuGameIconAdapter;
import com.cyvatix.sdk.inner.ui.slidemenu.view.SlideMenuItemDecoration;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.DownloadTask;
import com.cyvatix.sdk.inner.utils.DownloadTask.DownloadResult;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

import lorrolio.GameInfo;
import lorrolio.ItemClickListener;
import lorrolio.PermissionManager;
import lorrolio.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlideMenuGameIconActivity extends Activity {
	/**
	 * ORed with a row position to key downloads from this list, so row 3 gives 2883584 | 3 =
	 * 2883587.
	 */
	private static final int ADAPTER_RECOMMEND_BASEID = 2883584;

	private ProgressBar progressBar;
	private TextView emptyView;
	private ImageView closeButton;
	// 动画id;
	private int closeAnimationId;
	/**
	 * Holds each running download under its key from the moment it starts until its result
	 * callback removes it.
	 */
	private Map<Integer, DownloadTask> downloadTasks = new HashMap<Integer, DownloadTask>();
	private LinearLayoutManager defaultLayoutManager;
	private RecyclerView recyclerView;
	LinearLayoutManager listLayoutManager;
	private SlideMenuGameIconAdapter adapter;
	/**
	 * Starts at 1 and rises after each non-empty result; only while it is still 1 do a failure or
	 * an empty result show the empty view.
	 */
	private int page = 1;

	/**
	 * Brings back the floating icon that was hidden when this menu opened. The transition is
	 * overridden after super.finish so that it applies to this close. A second finish (close
	 * tapped twice, back during the close) does nothing, so the icon is added only once.
	 */
	@Override
	public void finish() {
		if (isFinishing()) {
			return;
		}
		super.finish();
		// The exit animation is looked up by name in this package; getIdentifier returns 0 when
		// none exists, and 0 means no animation for that side.
		int id = getResources().getIdentifier("dialog_left_out", "anim",getPackageName());
		overridePendingTransition(closeAnimationId, id);
		FloatingManager.getInstance().showFloatingIcon();
	}

	@Override
	protected void onCreate(@Nullable Bundle bundle) {
		super.onCreate(bundle);
		loadCloseAnimation();
		// Touches outside the panel do not close it; the close button or back does.
		setFinishOnTouchOutside(false);
		Intent intent = getIntent();
		if (null != intent) {
			// The extra is a Configuration orientation; a landscape game keeps the menu landscape.
			int orientation = intent.getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
			setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
					? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		FloatMenuHelper.attach(this);
		setContentView(ResourceUtils.getLayoutId(this, "sdk_activity_slide_menu_game_icon"));
		configureWindow();
		initViews();

		loadRecommendList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * A download asks for its permissions on this activity, so their answer is handed on here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Reads the theme's window animation style, then that style's close-enter animation, which
	 * finish uses for the activity returning underneath; the id is 0 when the theme defines none.
	 */
	private void loadCloseAnimation() {
		TypedArray ta = getTheme()
				.obtainStyledAttributes(
						new int[] { android.R.attr.windowAnimationStyle });
		int windowAnimationStyleResId = ta.getResourceId(0, 0);
		// Each TypedArray is recycled before the variable is reused for the second lookup.
		ta.recycle();
		ta = getTheme().obtainStyledAttributes(windowAnimationStyleResId,
				new int[] { android.R.attr.activityCloseEnterAnimation,
						android.R.attr.activityCloseExitAnimation });
		closeAnimationId = ta.getResourceId(0, 0);
		ta.getResourceId(0, 0);
		ta.recycle();
	}

	private void initViews() {
		closeButton = findViewById(ResourceUtils.getViewId(this, "iv_close"));
		progressBar = findViewById(ResourceUtils.getViewId(this, "progress_bar"));
		emptyView = findViewById(ResourceUtils.getViewId(this, "tv_no_content"));
		closeButton.setOnClickListener(view -> onCloseClick(view));
		recyclerView = findViewById(ResourceUtils.getViewId(this, "recyclerView_game"));
		defaultLayoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(defaultLayoutManager);
		initRecyclerView();
	}

	private void initRecyclerView() {
		listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		adapter = new SlideMenuGameIconAdapter(this);
		recyclerView.addItemDecoration(new SlideMenuItemDecoration(LinearLayoutManager.VERTICAL, 2, Color.parseColor("#DDC08C")));
		recyclerView.setLayoutManager(listLayoutManager);
		recyclerView.setAdapter(adapter);
		adapter.setItemClickCallback(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Each row view carries its GameInfo as its tag; a tap on a row without one is
				// ignored.
				GameInfo gameInfo = (GameInfo) view.getTag();
				if (null == gameInfo) {
					return;
				}
				onItemAction(ADAPTER_RECOMMEND_BASEID, position, gameInfo);
			}
		});
	}
    /**
     * 加载列表
     */
	private void loadRecommendList() {
		showProgress();
		// Progress and empty views are changed through runOnUiThread, so the callbacks below
		// update them correctly on whatever thread they run.
		NetworkManager.getInstance().getGameList(SlideMenuGameIconActivity.this,
				"1", new Func() {
					@Override
					public void onSuccess(Object params) {
						handleRecommendList((List<GameInfo>) params);
					}

					@Override
					public void onFailure(int errorCode, String errorMsg) {
						hideProgress();
						if (page == 1) {
							showEmptyView();
						}
						LogUtils.error("getSlideMenuRecommendGameList error, msg = " + errorMsg);
					}

					private void handleRecommendList(List<GameInfo> data) {
						hideProgress();
						// A non-empty list is appended and the page advanced; a null or empty list
						// marks the adapter's data as complete.
						if (null != data && data.size() > 0) {
							adapter.addData(data);
							page++;
						} else {
							if (page == 1) {
								showEmptyView();
							}
							adapter.setDataLoadCompleted(true);
						}
					}
				});
	}

	private void showProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setVisibility(View.VISIBLE);
			}
		});
	}

	private void showEmptyView() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				emptyView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void configureWindow() {
		Window window = getWindow();
		window.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		// 窗口宽高
		float widthDp = 580.0F; // dp为单位
		float heightDp = 320.0F;
		int widthPx = DisplayUtils.dpToPx(this, widthDp);
		int heightPx = DisplayUtils.dpToPx(this, heightDp);
		window.setLayout(widthPx, heightPx);
		WindowManager.LayoutParams lp = window.getAttributes();
		// A dim amount of 0 leaves the activity behind the panel undimmed.
		lp.dimAmount = 0f;
		window.setAttributes(lp);
	}

	/**
	 * A null caller is ignored; the orientation extra is read back in onCreate.
	 */
	public static void start(Activity fromActivity, int orientation) {
		if (null == fromActivity) {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("orientation", orientation);
		intent.setClass(fromActivity, SlideMenuGameIconActivity.class);
		fromActivity.startActivity(intent);
	}

	private void onCloseClick(View view) {
		finish();
	}

	private void onItemAction( int sourceType , int position , GameInfo gameInfo) {
		LogUtils.debug("processAction bean = " + gameInfo.toString());
		String type = gameInfo.getType();
		// Type "2" starts a download and type "1" opens the game; any other type does nothing.
		if (TextUtils.equals(type, "2")) {
			startDownload(sourceType, position, gameInfo);
		} else if (TextUtils.equals(type, "1")) {
			openGame(gameInfo);
		}
	}

	private void startDownload(int baseId,int position, GameInfo item) {
		// Row 5 from this list gives key 2883584 | 5 = 2883589; a tap on a row whose key is
		// already in the map only shows a toast.
		final int taskKey = baseId | position;
		if (downloadTasks.containsKey(taskKey)) {
			showToast("任务下载中");
			return;
		}
		reportGameClick(item);

		DownloadResult params = new DownloadResult();
		final String gameUrl = item.getUrl();
		final String gameName = item.getGameName();
		// Position and base id are stored in the progress and type fields, so the result callback
		// can rebuild the same key.
		params.setProgress(position);
		params.setType(baseId);
		DownloadTask task = new DownloadTask( this);
		task.setResult(params);
		task.setTag(item);
		task.setListener(new ResultCallback<DownloadResult>() {
			@Override
			public void onResult(DownloadResult result) {
				if (null == result) {
					return;
				}
				int downType = result.getType();
				// Rebuilds the key the task was stored under from the fields set before the
				// download started; a result whose key is not in the map is ignored.
				int taskId = downType | result.getProgress();
				if (downloadTasks.containsKey(taskId)) {
					DownloadTask runningTask = downloadTasks.get(taskId);
					GameInfo bean = (GameInfo) task.getTag();
					if (null != bean) {
						// The row's item is set to status 3 and redrawn only when the download
						// came from this list.
						item.setDownloadStatus(3);
						if (baseId == 1835008) {
							// nothing to refresh for this source
						} else if (baseId == ADAPTER_RECOMMEND_BASEID) {
							adapter.updateDataAt(position, item);
						}
					}
					if (null != runningTask) {
						// Releasing the task and removing its key lets the same row be downloaded
						// again.
						runningTask.release();
					}
					downloadTasks.remove(taskId);
				}
			}
		});
		// Stored before the download starts, so a result that arrives during the download call
		// still finds its entry.
		downloadTasks.put(taskKey, task);
		task.download(gameName, gameUrl);
		showToast("开始下载");
		if (baseId == 1835008) {
			// nothing to refresh for this source
		} else if (baseId == ADAPTER_RECOMMEND_BASEID) {
			// Status 2 is shown while the download runs; the result callback later changes it to
			// 3.
			item.setDownloadStatus(2);
			adapter.updateDataAt(position, item);
		}
	}

	private void reportGameClick(GameInfo bean){
		final String gameId = bean.getGsId();
		final String appId = bean.getAppId();
		NetworkManager.getInstance().reportDownloadEvent(this, gameId, appId, new Func() {
			@Override
			public void onSuccess(Object params) {
				handleBundle((Bundle) params);
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
			}

			public void handleBundle(Bundle bundle) {

			}
		});
	}

	private void hideProgress() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// INVISIBLE keeps the bar's space in the layout, unlike GONE.
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void openGame(GameInfo bean) {
		// The game click is reported first; then GameActivity starts with the game's URL and name
		// as extras.
		reportGameClick(bean);
		Intent intent = new Intent();
		intent.putExtra("game_url", bean.getUrl());
		intent.putExtra("game_name", bean.getGameName());
		intent.setClass(this, GameActivity.class);
		startActivity(intent);
	}
}
