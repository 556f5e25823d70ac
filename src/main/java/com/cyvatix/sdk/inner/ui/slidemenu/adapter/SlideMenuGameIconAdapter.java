/*
 * Adapter for the icon version of the slide-menu game list, where each GameInfo row shows only a
 * name and an icon, with an optional header view at position 0. setData, addData and setHeaderView
 * apply their rows on the main looper, and updateDataAt replaces one row. onCreateViewHolder
 * inflates the icon layout, and onBindViewHolder fills it and wires the row's click to
 * handleItemClick. That method tags the view with its GameInfo and calls the registered
 * ItemClickListener.
 */
package com.cyvatix.sdk.inner.ui.slidemenu.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.cyvatix.sdk.inner.ui.slidemenu.view.RoundedCornerTransformation;
import com.cyvatix.sdk.inner.utils.LogUtils;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import lorrolio.GameInfo;
import lorrolio.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SlideMenuGameIconAdapter extends RecyclerView.Adapter<SlideMenuGameIconAdapter.IconViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;

    private static final int ITEM_TYPE_NORMAL = 1;

    /**
     * Refreshes go to the main looper so the setters can be called off the main thread. setData,
     * addData and setHeaderView change the rows in that posted task, together with the refresh,
     * so the list never reads rows it was not told of; updateDataAt replaces its item right away.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * 数据列表
     */
    private List<GameInfo> data = new ArrayList<>();

    private static final String[] btnContentArray = new String[]{
            "启动",
            "下载",
            "下载中",
            "打开"
    };

    private View headerView;

    private LayoutInflater layoutInflater;

    private ItemClickListener itemClickCallback;

    private Activity activity;

    private int defaultDrawableId;

    private int h5StartDrawableId;

    private int apkDownloadDrawableId;

    /**
     *是否在加载数据中
     */
    private boolean dataLoading;

    /**
     * 数据是否加载完成
     */
    private boolean dataLoadCompleted;

    /**
     * Drawable ids are resolved by name once, from the activity passed here.
     */
    public SlideMenuGameIconAdapter(@NonNull Activity activity) {
        layoutInflater = LayoutInflater.from(activity);
        setActivity(activity);
        defaultDrawableId = ResourceUtils.getDrawableId(activity, "hg6kw_pic_default_image");
        h5StartDrawableId = ResourceUtils.getDrawableId(activity, "hg6kw_bg_rc_orange_dark_16");
        apkDownloadDrawableId = ResourceUtils.getDrawableId(activity, "hg6kw_bg_rc_orange_16");
    }

    /**
     * 添加数据
     */
    public void addData(List<GameInfo> dataList) {
        // A null list is handled as an empty one, so the posted task appends nothing and only
        // refreshes.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // The copy taken now is what gets appended, whatever the caller later does to its own
        // list.
        final List<GameInfo> newData = new ArrayList<>(dataList);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.addAll(newData);
                SlideMenuGameIconAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public List<GameInfo> getData() {
        return data;
    }

    public View getHeaderView() {
        return headerView;
    }

    public ItemClickListener getItemClickCallback() {
        return itemClickCallback;
    }

    @Override
    public int getItemCount() {
        // The header adds one row: a header and 8 games give a count of 9.
        return data.size() + (getHeaderView() == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header view is set.
        if (position == 0 && headerView != null) {
            return ITEM_TYPE_HEADER;
        }
        return ITEM_TYPE_NORMAL;
    }

    public boolean isDataLoadCompleted() {
        return dataLoadCompleted;
    }

    public boolean isDataLoading() {
        return dataLoading;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置数据
     */
    public void setData(List<GameInfo> dataList) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        final List<GameInfo> newData = new ArrayList<>(dataList);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    data = new ArrayList<>();
                }
                // Clear and refill happen in the same task as the refresh, so the list is never
                // read half-replaced.
                data.clear();
                data.addAll(newData);
                SlideMenuGameIconAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setDataLoadCompleted(boolean dataLoadCompleted) {
        this.dataLoadCompleted = dataLoadCompleted;
    }

    public void setDataLoading(boolean dataLoading) {
        this.dataLoading = dataLoading;
    }

    public void setHeaderView(final View headerView) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                SlideMenuGameIconAdapter.this.headerView = headerView;
                SlideMenuGameIconAdapter.this.notifyDataSetChanged();
            }
        });
    }

    public void setItemClickCallback(ItemClickListener itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * 更新指定item对应的数据
     */
    public void updateDataAt(final int position, GameInfo newData) {
        // With a header, adapter position 2 maps to list index 1; without one, it maps to index 2.
        int index = getHeaderView() == null ? position : position - 1;
        getData().set(index, newData);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Notified with the adapter position, which includes the header row.
                SlideMenuGameIconAdapter.this.notifyItemChanged(position);
            }
        });
    }

    /**
     * item条目点击事件
     */
    private void handleItemClick(GameInfo gameInfo, int position, View view) {
        // The click is ignored when no listener is registered.
        if (getItemClickCallback() == null) {
            return;
        }
        // The GameInfo travels to the listener as the view's tag, because onItemClick only gets
        // the view and the position.
        view.setTag(gameInfo);
        getItemClickCallback().onItemClick(view, position);
    }

    /**
     * 空实现
     */
    public void onPause(int position) {

    }

    @NonNull
    @Override
    public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // The header holder wraps the adapter's own headerView; its constructor skips the
            // child lookups for it.
            return new IconViewHolder(getHeaderView());
        }

        // attachToRoot is false because RecyclerView attaches the inflated row view itself.
        View itemView = layoutInflater.inflate(ResourceUtils.getLayoutId(getActivity(), "sdk_rv_item_slide_menu_game_icon"), parent, false);
        return new IconViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
        LogUtils.debug("onBindViewHolder position  = " + position);
        // Using the application context ties the Glide loads to the application's lifetime, not
        // the activity's.
        Context applicationContext = getActivity().getApplicationContext();
        final int itemType = getItemViewType(position);
        switch (itemType) {
            case ITEM_TYPE_HEADER:
                // The header row is left as is; its holder has no child views set.
                break;
            case ITEM_TYPE_NORMAL:
                // List index for this row: with a header, position 1 reads index 0.
                int index = getHeaderView() == null ? position : position - 1;
                GameInfo gameInfo = data.get(index);
                holder.nameView.setText(gameInfo.getGameName());

                // The lambda captures this bind's gameInfo and position; a rebind installs a new
                // listener with fresh values.
                holder.itemContainer.setOnClickListener(view -> handleItemClick(gameInfo, position, view));
                String iconUrl = gameInfo.getIcon();
                // A 10% thumbnail loads first, the default image shows while loading and on error,
                // and the crop then rounded-corner transforms are applied in sequence.
                Glide.with(applicationContext)
                        .load(iconUrl)
                        .centerCrop().crossFade()
                        .thumbnail(0.1f)
                        .placeholder(defaultDrawableId)
                        .error(defaultDrawableId)
                        .transform(new BitmapTransformation[]{
                                new CenterCrop(applicationContext),
                                new RoundedCornerTransformation(applicationContext, 10)
                        }).into(holder.iconView);
                int itemCount = getItemCount();
                // The bottom line shows only on the last row, for example position 7 of 8 rows.
                // The else branch hides it again on reused holders.
                if ((position + 1) == itemCount) {
                    holder.bottomLine.setVisibility(View.VISIBLE);
                }
                else {
                    holder.bottomLine.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Holds the child views of one icon row; as an inner class it uses the adapter's header view
     * and activity.
     */
    class IconViewHolder extends RecyclerView.ViewHolder {

        View itemContainer;

        ImageView iconView;

        TextView nameView;

        View bottomLine;

        public IconViewHolder(@NonNull View itemView) {
            super(itemView);
            // The header view is not looked up by id, so its holder keeps all fields null.
            if (itemView == getHeaderView()) {
                return;
            }
            itemContainer = itemView.findViewById(ResourceUtils.getViewId(activity, "rl_item_contain"));
            iconView = itemView.findViewById(ResourceUtils.getViewId(activity, "iv_icon"));
            nameView = itemView.findViewById(ResourceUtils.getViewId(activity, "tv_game_name"));
            bottomLine = itemView.findViewById(ResourceUtils.getViewId(activity, "tv_bottom_line"));
        }
    }
}
