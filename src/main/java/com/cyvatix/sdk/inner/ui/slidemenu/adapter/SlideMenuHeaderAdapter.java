/*
 * Feeds a RecyclerView of slide-menu header rows, each showing a game's title, an action button
 * and either a cover image or a video chosen by the item's video flag. Items arrive through
 * setData, which swaps the list on the main looper and rebinds every row. Each bind records its
 * holder weakly, so pauseVideo and resumeVideo act on the last bound row. An image row arms a
 * five-second timer, and a video row hands its player the header callback, so
 * headerInteractionCallback fires after either. Bound players are kept in a map, and release()
 * stops the timer and destroys them.
 */
package com.cyvatix.sdk.inner.ui.slidemenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvatix.sdk.inner.ui.widget.SampleCoverVideo;
import com.cyvatix.sdk.inner.ui.widget.VideoAutoPlayHelper;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import lorrolio.GameInfo;
import lorrolio.ResultCallback;
import lorrolio.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideMenuHeaderAdapter extends RecyclerView.Adapter<SlideMenuHeaderAdapter.HeaderViewHolder > {

    private static final String[] btnContentArray = {"启动", "下载", "下载中", "打开"};
    /**
     * Receives action-button clicks through dispatchItemClick; while it is null, clicks are
     * dropped.
     */
    private ItemClickListener itemClickCallback;
    private Activity activity;
    /**
     * Owned by the adapter; setData replaces its contents on the main looper, while updateDataAt
     * writes it on the caller's thread.
     */
    private List<GameInfo> data = new ArrayList<>();
    private static final int ITEM_TYPE_HEADER = 0;
    private static final int ITEM_TYPE_NORMAL = 1;
    private LayoutInflater layoutInflater;
    private int defaultDrawableId;
    private int h5StartDrawableId;
    private int apkDownloadDrawableId;
    /**
     * Weak link to the holder bound most recently, which is not necessarily the one on screen; it
     * clears once that holder is collected.
     */
    private WeakReference<HeaderViewHolder> currentViewHolder;
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;
    /**
     * Fired on the main looper when an image row's timer expires, and handed to each video player
     * as its completion callback at bind time.
     */
    private ResultCallback<Void> headerInteractionCallback;

    public List<GameInfo> getData() {
        return data;
    }

    public SlideMenuHeaderAdapter(@NonNull Activity activity) {
        super();
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        setActivity(activity);
        // Drawables are looked up by name at runtime; both button backgrounds use the same name,
        // so launch and download buttons share one background.
        defaultDrawableId = ResourceUtils.getDrawableId(activity, "hg6kw_pic_default_image");
        h5StartDrawableId = ResourceUtils.getDrawableId(activity, "hg6kw_bg_rc_orange_dark_16");
        apkDownloadDrawableId = ResourceUtils.getDrawableId(activity, "hg6kw_bg_rc_orange_dark_16");
    }

    public ItemClickListener getItemClickCallback() {
        return itemClickCallback;
    }

    public void setItemClickCallback(ItemClickListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * Tied to the main looper, so work posted from pool threads or network callbacks runs on the
     * UI thread, where adapter notifications and view changes must happen.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    @Override
    public int getItemCount() {
        return data.size();
    }


    private void dispatchItemClick(GameInfo gameInfo, int position, View view){
        if(getItemClickCallback() == null) return;
        // The listener gets the button rather than the row, with the clicked GameInfo in its tag,
        // so it can read the item without looking up the position.
        view.setTag(gameInfo);
        getItemClickCallback().onItemClick(view, position);
    }

    /**
     * Single-thread pool behind the image timer; startImageScheduleCallback replaces it on every
     * call.
     */
    ScheduledExecutorService mScheduledExecutorService;
    /**
     * Players are keyed by their hashCode, so rebinding the same holder overwrites its entry and
     * the map holds one entry per player instance.
     */
    Map<Integer, SampleCoverVideo> mVideoRecord = new HashMap<>();

    @Override
    public @NonNull
    HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is resolved by name, and viewType is not consulted, so every row uses the
        // same header layout.
        View view = layoutInflater.inflate(ResourceUtils.getLayoutId(activity, "sdk_rv_item_slide_menu_game_header"), parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        // Any rebind moves this reference, so after scrolling it points at whichever row was bound
        // last.
        currentViewHolder = new WeakReference<>(holder);
        final GameInfo gameInfo = data.get(position);
        // pauseVideo and resumeVideo read the item back from this tag to choose between the image
        // timer and the video player.
        holder.itemView.setTag(gameInfo);
        holder.descText.setText(gameInfo.getTitle());

        String btnText;
        int drawableId;
        // TextUtils.equals accepts null, so a null type, or any type other than "1", gets the
        // download label.
        if(TextUtils.equals(gameInfo.getType(), "1")) {
            btnText = "启动";
            drawableId = h5StartDrawableId;
        }else{
            btnText = "下载";
            drawableId = apkDownloadDrawableId;
        }
        holder.actionButton.setText(btnText);
        holder.actionButton.setBackgroundResource(drawableId);
        holder.actionButton.setOnClickListener(view -> dispatchItemClick(gameInfo, position, view));

        // media type: 1 = video, 0 = image
        if(gameInfo.getVideoFlag() == 1){
            // The video now shown reports its own end, so the timer of an image bound before it
            // must not fire while it plays.
            stopImageScheduleCallback();
            setVideoItem(holder, gameInfo, position);
        }else if(gameInfo.getVideoFlag() == 0){
            setImageItem(holder, gameInfo);
        }
    }

    private void setImageItem(HeaderViewHolder holder, GameInfo gameInfo){
        holder.videoPlayer.setVisibility(View.GONE);
        holder.coverImage.setVisibility(View.VISIBLE);
        String url = gameInfo.getImage();
        // thumbnail(0.1f) first shows a copy at a tenth of full size; the default drawable covers
        // both loading and failure.
        Glide.with(activity).load(url).centerCrop().crossFade().thumbnail(0.1f).placeholder(defaultDrawableId).error(defaultDrawableId).into(holder.coverImage);
        // Every image bind restarts the five-second timer, so only the most recently bound image
        // row can fire it.
        startImageScheduleCallback();
    }

    private void setVideoItem(HeaderViewHolder headerViewHolder, GameInfo gameInfo, int position){
        final Context context = getActivity().getApplicationContext();
        headerViewHolder.coverImage.setVisibility(View.GONE);
        headerViewHolder.videoPlayer.setVisibility(View.VISIBLE);
        Map<String, String> header = new HashMap<>();
        header.put("token", "header-view");
        String url = gameInfo.getVideo();
        String title = gameInfo.getTitle();
        // Releasing first stops whatever this recycled holder played before the builder points it
        // at a new url.
        headerViewHolder.videoPlayer.release();
        // The builder is the adapter-wide one created by the latest holder constructor; build
        // applies these settings to this holder's player.
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setIsTouchWiget(false)
                .setUrl(url)
                .setVideoTitle(title)
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setNeedLockFull(false)
                .setPlayTag("HeaderView")
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setPlayPosition(position)
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    }
                })
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);

                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                    }
                })
                .build(headerViewHolder.videoPlayer);
        VideoOptionModel videoOptionModel = new  VideoOptionModel(4, "enable-accurate-seek", 1);
        List<VideoOptionModel> list = new ArrayList<>();
        list.add(videoOptionModel);
        // The option list is set on the shared GSYVideoManager instance, so it applies to every
        // player using that manager, not only this row.
        GSYVideoManager.instance().setOptionModelList(list);
        // This listener mutes on prepare and on entering or leaving full screen; its
        // onAutoComplete only logs, since completion reaches the header callback set further down.
        headerViewHolder.videoPlayer.setVideoAllCallBack(new VideoAllCallBack() {
            @Override
            public void onStartPrepared(String url, Object... objects) {

            }

            @Override
            public void onPrepared(String url, Object... objects) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            @Override
            public void onClickStartIcon(String url, Object... objects) {

            }

            @Override
            public void onClickStartError(String url, Object... objects) {

            }

            @Override
            public void onClickStop(String url, Object... objects) {
            }

            @Override
            public void onClickStopFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickResume(String url, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String url, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String url, Object... objects) {

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                LogUtils.error("onAutoComplete = onAutoComplete");
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {

            }

            @Override
            public void onClickBlank(String url, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String url, Object... objects) {

            }

            @Override
            public void onPlayError(String url, Object... objects) {

            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                GSYVideoManager.instance().setNeedMute(true);
            }

            @Override
            public void onEnterSmallWidget(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String url, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String url, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {

            }
        });
        // Title, back and full-screen controls are hidden, so the header video shows no navigation
        // controls.
        headerViewHolder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
        headerViewHolder.videoPlayer.getBackButton().setVisibility(View.GONE);
        headerViewHolder.videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        headerViewHolder.videoPlayer.loadCoverImage(gameInfo.getImage());
        // The callback's current value is passed here, so a later setHeaderInteractionCallback
        // reaches only players bound after it, whereas the image timer reads the getter when it
        // fires.
        headerViewHolder.videoPlayer.setCompletionCallback(getHeaderInteractionCallback());

        headerViewHolder.videoPlayer.setBottomProgressBarDrawable(getDrawable(context, "video_new_progress"));
        headerViewHolder.videoPlayer.setDialogVolumeProgressBar(getDrawable(context, "video_new_volume_progress_bg"));
        headerViewHolder.videoPlayer.setDialogProgressBar(getDrawable(context, "video_new_progress"));
        headerViewHolder.videoPlayer.setBottomShowProgressBarDrawable(
                getDrawable(context, "video_new_seekbar_progress"),
                getDrawable(context, "video_new_seekbar_thumb"));

        // 工具方法：设置播放器进度条样式(自定义进度条的颜色)
        headerViewHolder.videoPlayer.setDialogProgressColor(ResourceUtils.getColorByName(context, "sdk_menu_bg"), -11);
        headerViewHolder.videoPlayer.setupPlayer(context);
        LogUtils.error("sampleCoverVideo hashcode = " + headerViewHolder.videoPlayer.hashCode());
        headerViewHolder.videoPlayer.getGSYVideoManager().getPlayPosition();
        // Recorded after setup so release() can still destroy this player after its row scrolls
        // away.
        mVideoRecord.put(headerViewHolder.videoPlayer.hashCode(), headerViewHolder.videoPlayer);
        VideoAutoPlayHelper.startPlayIfWifi(headerViewHolder.videoPlayer, context);
    }

    private void startImageScheduleCallback(){
        if(mScheduledExecutorService != null){
            // shutdownNow drops the previous timer's pending task: binding image A at 0 s and
            // image B at 2 s fires the callback only once, at 7 s.
            mScheduledExecutorService.shutdownNow();
        }
        // Clearing the flag re-arms the fire-time check that stopImageScheduleCallback may have
        // set.
        interruptCallback = false;
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mScheduledExecutorService.schedule(new Runnable() {
            @Override
            public void run() {
                // The delay runs on the pool thread, but the callback itself is posted to the main
                // looper.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at fire time, because shutdown() leaves an
                        // already scheduled delayed task to run. Example: an image bound at 0 s
                        // and a video at 3 s; the task still runs at 5 s but returns here.
                        if(interruptCallback) return;
                        LogUtils.error("startImageScheduleCallback");
                        if(getHeaderInteractionCallback() == null) return;
                        getHeaderInteractionCallback().onResult(null);
                    }
                });
            }
        }, 5, TimeUnit.SECONDS);
    }

    /**
     * Set by stopImageScheduleCallback and cleared by startImageScheduleCallback; the posted timer
     * task reads it just before firing.
     */
    volatile boolean interruptCallback = false;
    private void stopImageScheduleCallback(){
        if(mScheduledExecutorService != null){
            interruptCallback = true;
            LogUtils.error("stopImageScheduleCallback");
            // shutdown() does not cancel the pending task, so the flag set above is what keeps it
            // from firing.
            mScheduledExecutorService.shutdown();
        }
    }

    private Drawable getDrawable(Context context, String name){
        Resources resources = context.getResources();
        // The id is looked up by name on every call, and setVideoItem makes several such calls per
        // bind.
        return resources.getDrawable(ResourceUtils.getDrawableId(context, name));
    }

    /**
     * A null argument is treated as an empty list. Items are copied into the adapter's own list,
     * so later changes to the caller's list do not reach the adapter, and getData() returns the
     * adapter's list. The list changes on the main looper together with its refresh, so a network
     * callback can call this off the main thread.
     */
    public void setData(List<GameInfo> data) {
        if(data == null){
            data = new ArrayList<>();
        }
        final List<GameInfo> newData = new ArrayList<>(data);
        // The swap waits for the main looper, so getData() called right after setData still
        // returns the old items until this post runs.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(SlideMenuHeaderAdapter.this.data == null){
                    SlideMenuHeaderAdapter.this.data = new ArrayList<GameInfo>();
                }
                SlideMenuHeaderAdapter.this.data.clear();
                SlideMenuHeaderAdapter.this.data.addAll(newData);
                // Rebinds every row, which reruns timer and player setup for each one and moves
                // currentViewHolder.
                notifyDataSetChanged();
            }
        });
    }

    public void updateDataAt(final int position, GameInfo gameInfo){
        // Unlike setData, the list is written at once on the caller's thread and only the refresh
        // is posted. ArrayList.set throws IndexOutOfBoundsException outside 0..size-1, and while a
        // setData post is pending it writes the old items.
        this.getData().set(position, gameInfo);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position);
            }
        });
    }

    public void pauseVideo(Context context) {
        if(currentViewHolder == null) return;
        HeaderViewHolder viewHolder = currentViewHolder.get();
        if(viewHolder == null) return;
        GameInfo gameInfo = (GameInfo) viewHolder.itemView.getTag();
        if(gameInfo == null) return;
        // Flag 0 marks an image row, so pausing cancels its timer; every other flag is handled as
        // a video.
        if(gameInfo.getVideoFlag() == 0){
            stopImageScheduleCallback();
        }else{
            if(viewHolder.videoPlayer == null) return;
            VideoAutoPlayHelper.stopCoverVideo(viewHolder.videoPlayer, context);
        }
    }

    public void resumeVideo(Context context){
        if(currentViewHolder == null) return;;
        HeaderViewHolder viewHolder = currentViewHolder.get();
        if(viewHolder == null) return;
        GameInfo gameInfo = (GameInfo) viewHolder.itemView.getTag();
        if(gameInfo == null) return;
        if(gameInfo.getVideoFlag() == 0){
            // Resuming an image row starts a fresh five-second wait rather than continuing the
            // time that was left.
            startImageScheduleCallback();
        }else{
            if(viewHolder.videoPlayer == null) return;
            VideoAutoPlayHelper.resumePlayIfWifi(viewHolder.videoPlayer, context);
        }
    }

    /**
     * Stops the image timer, so its pool thread ends, and destroys every recorded player but leaves
     * the map populated, so a second call visits the same players again.
     */
    public void release(){
        stopImageScheduleCallback();
        if(mVideoRecord.size() == 0) return;
        Iterator<Integer> iterator = mVideoRecord.keySet().iterator();
        while(iterator.hasNext()){
            Integer integer = iterator.next();
            SampleCoverVideo sampleCoverVideo = mVideoRecord.get(integer);
            if(sampleCoverVideo == null) continue;
            sampleCoverVideo.destroy();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public ResultCallback<Void> getHeaderInteractionCallback() {
        return headerInteractionCallback;
    }

    public void setHeaderInteractionCallback(ResultCallback<Void> headerInteractionCallback) {
        this.headerInteractionCallback = headerInteractionCallback;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView descText;
        Button actionButton;
        ImageView coverImage;
        SampleCoverVideo videoPlayer;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each holder creation replaces the adapter's single builder; a holder always exists
            // before its first bind, so setVideoItem always finds one.
            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            // View ids are resolved by name through ResourceUtils against the adapter's activity.
            videoPlayer = itemView.findViewById(ResourceUtils.getViewId(activity, "video_player"));
            coverImage = itemView.findViewById(ResourceUtils.getViewId(activity, "iv_cover"));
            descText = itemView.findViewById(ResourceUtils.getViewId(activity, "tv_game_desc"));
            actionButton = itemView.findViewById(ResourceUtils.getViewId(activity, "btn_action"));
        }
    }
}
