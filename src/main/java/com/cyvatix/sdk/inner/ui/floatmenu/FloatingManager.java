/*
 * Shows a tappable icon in its own window over the attached activity, with a small badge image in
 * the container's top-right corner. attachActivity must run before showFloatingIcon or
 * hideFloatingIcon, because it builds the container, both images and the window layout parameters.
 * Those are built from the size, URL, dock side and badge settings stored through the setters
 * beforehand. Touch events move the window by rewriting layoutParams and snap it to an edge on
 * release. A tap hides the icon and starts the slide menu, whose finish shows the icon again.
 */
package com.cyvatix.sdk.inner.ui.floatmenu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cyvatix.sdk.inner.net.NetworkManager;
import com.cyvatix.sdk.inner.ui.slidemenu.SlideMenuGameIconActivity;
import com.cyvatix.sdk.inner.utils.DisplayUtils;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

/**
 * One shared instance, created on the first getInstance call, keeps the views, window parameters
 * and attached activity between calls.
 */
public class FloatingManager implements View.OnClickListener, View.OnTouchListener {

	private Context context;
	int screenWidth;
	int screenHeight;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	private ImageView iconImage;
	private ImageView badgeImage;
	private Activity activity;
	private FrameLayout container;
	private boolean iconShown;
	private int iconWidth;
	private int iconHeight;
	private String iconUrl;
	/**
	 * Dragging moves the icon only when this is 2 or 5; for any other value the icon stays where
	 * it was placed.
	 */
	private int dockSide;
	private boolean badgeVisible;
	/**
	 * Show and hide post their window changes to this handler, so they run on the main thread
	 * whichever thread calls them.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Finger position inside the icon at ACTION_DOWN, compared with later move positions to tell a
	 * drag from a tap.
	 */
	private float downX;
	private float downY;

	public static FloatingManager getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * The JVM initialises this holder, and so builds the instance, only when getInstance first
	 * reads it, which gives lazy creation without locking.
	 */
	static class InstanceHolder {
		private static FloatingManager instance = new FloatingManager();
	}

	private FloatingManager() {
	}

	private void initLayoutParams() {
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		// Not focusable, so key input stays with the activity underneath, and touches outside the
		// icon pass to the windows behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.windowAnimations = android.R.style.Animation_Translucent;
		// dock side 2 anchors the icon to the left edge, any other value to the right edge
		if (dockSide == 2) {
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		} else {
			layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		}
		layoutParams.x = 0;
		// Starts three sevenths of the way down; on a 1080-pixel-tall screen y = 1080 * 3 / 7 =
		// 462, the integer division dropping the remainder.
		layoutParams.y = screenHeight * 3 / 7;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void onClick(View v) {
		if (v == container) {
			badgeImage.setVisibility(View.GONE);
			NetworkManager.getInstance().reportBuoyClick(context);
			// For example x = 100 on a 1080-wide screen is below 540, so x becomes -40; this x
			// stays in layoutParams and is used when the window is added again.
			if (layoutParams.x < screenWidth / 2) {
				layoutParams.x = -40;
			} else {
				layoutParams.x = screenWidth + container.getWidth();
			}
			hideFloatingIcon();
			SlideMenuGameIconActivity.start(activity, activity.getResources().getConfiguration().orientation);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Raw coordinates are screen-relative; getX and getY are relative to the icon, so they
		// only serve to measure how far the finger moved.
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				LogUtils.info("----down---");
				downX = event.getX();
				downY = event.getY();
				layoutParams.alpha = 1f;
				windowManager.updateViewLayout(view, layoutParams);
				break;
			case MotionEvent.ACTION_MOVE:
				LogUtils.info("---move--:" + rawX);
				float currentX = event.getX();
				float currentY = event.getY();
				if (dockSide == 2) {
					// A move counts as a drag only when the finger moved more than 3 pixels on
					// both axes; LEFT gravity measures x from the left edge, so raw x is used as
					// is.
					if (Math.abs(downX - currentX) > 3 && Math.abs(downY - currentY) > 3) {
						layoutParams.x = rawX;
						layoutParams.y = rawY;
						windowManager.updateViewLayout(view, layoutParams);
						return false;
					}
				} else if (dockSide == 5) {
					if (Math.abs(downX - currentX) > 3 && Math.abs(downY - currentY) > 3) {
						// RIGHT gravity measures x from the right edge, so it is mirrored: raw x
						// 900 on a 1080-wide screen gives x = 180.
						layoutParams.x = screenWidth - rawX;
						layoutParams.y = rawY;
						windowManager.updateViewLayout(view, layoutParams);
						return false;
					}
				}
				break;
			case MotionEvent.ACTION_UP: // 当手指离开的时候
				LogUtils.info("触发事件---up:" + view);
				// On release x snaps to the nearer edge value: 600 on a 1080-wide screen is at
				// least 540 and becomes 1080, anything below 540 becomes 0.
				if (layoutParams.x >= screenWidth / 2) {
					layoutParams.x = screenWidth;
				} else if (layoutParams.x < screenWidth / 2) {
					layoutParams.x = 0;
				}
				windowManager.updateViewLayout(view, layoutParams);
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the container's click listener still
		// receives the tap.
		return false;
	}

	/**
	 * Acts only while the given activity is finishing. A container still in a window is removed at
	 * once and emptied; otherwise the reference is dropped, and attachActivity must run again
	 * before another show.
	 */
	public void removeFloatingIcon(Activity activity) {
		if (activity.isFinishing()) {
			if (container.getWindowToken() != null) {
				windowManager.removeViewImmediate(container);
				container.removeAllViews();
			} else {
				container = null;
			}
		}
	}

	public void showFloatingIcon() {
		LogUtils.error("FloatingManager showFloatingIcon");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				iconShown = true;
				// Removing all children before adding both images keeps a repeated show from
				// giving an image a second parent.
				container.removeAllViews();
				container.addView(iconImage);
				container.addView(badgeImage);
				if (windowManager == null) {
					return;
				}
				windowManager.addView(container, layoutParams);
			}
		});
	}

	public void hideFloatingIcon() {
		LogUtils.error("FloatingManager hideFloatingIcon");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				iconShown = false;
				container.removeView(iconImage);
				container.removeView(badgeImage);
				if (windowManager == null) {
					return;
				}
				windowManager.removeView(container);
			}
		});
	}

	public void setIconWidth(int iconWidth) {
		this.iconWidth = iconWidth;
	}

	public void attachActivity(Activity activity) {
		this.activity = activity;
		context = activity.getApplicationContext();
		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		container = new FrameLayout(context);
		// Width and height are stored in dp and converted here, so setIconWidth and setIconHeight
		// take effect only when called before this method.
		FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, iconWidth), DisplayUtils.dpToPx(context, iconHeight));
		lps.gravity = Gravity.CENTER;
		container.setLayoutParams(lps);

		iconImage = new ImageView(context);
		Glide.with(activity).load(iconUrl).into(iconImage);
		lps = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, iconWidth), DisplayUtils.dpToPx(context, iconHeight));
		lps.gravity = Gravity.CENTER;
		iconImage.setLayoutParams(lps);

		badgeImage = new ImageView(context);
		badgeImage.setImageResource(ResourceUtils.getDrawableId(context, "qiqu_float_news"));
		// Badge visibility is read once here; a later setBadgeVisible call changes only the flag,
		// not this view.
		badgeImage.setVisibility(isBadgeVisible() ? View.VISIBLE : View.GONE);
		lps = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 13.0F), DisplayUtils.dpToPx(context, 13.0F));
		lps.gravity = Gravity.RIGHT;
		badgeImage.setLayoutParams(lps);

		container.setOnClickListener(this);
		container.setOnTouchListener(this);
		// Built last because the vertical start position uses the screen height measured above.
		initLayoutParams();
	}

	public void setDockSide(int dockSide) {
		this.dockSide = dockSide;
	}

	public boolean isBadgeVisible() {
		return badgeVisible;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setIconHeight(int iconHeight) {
		this.iconHeight = iconHeight;
	}

	public void setBadgeVisible(boolean badgeVisible) {
		this.badgeVisible = badgeVisible;
	}

}
