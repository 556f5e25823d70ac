/*
 * Base adapter for the slide-menu lists. It holds a list of GameInfo rows plus an optional header
 * view shown at position 0, and leaves view holder creation and binding to subclasses. setData and
 * addData replace or append rows, setHeaderView swaps the header, and updateDataAt replaces one
 * row. Adapter positions map to list indexes by subtracting one when a header is set. It also
 * keeps the activity, an inflater, a default image id and two loading flags that callers set and
 * read.
 */
package com.cyvatix.sdk.inner.ui.slidemenu.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvatix.sdk.inner.utils.ResourceUtils;

import lorrolio.GameInfo;
import lorrolio.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSlideMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_HEADER = 0;

    private static final int ITEM_TYPE_NORMAL = 1;

    /**
     * Notifications are posted to the main looper so the setters can be called from any thread.
     * setData, addData and setHeaderView change the rows in that posted task, together with the
     * refresh, so the list never reads rows it was not told of; updateDataAt replaces its item
     * right away.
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

    /**
     *是否在加载数据中
     */
    private boolean dataLoading;

    /**
     * 数据是否加载完成
     */
    private boolean dataLoadCompleted;

    /**
     * The inflater and default image id are taken from the given activity once, here, so a later
     * setActivity call changes getActivity but not these two.
     */
    public BaseSlideMenuAdapter(@NonNull Activity activity) {
        layoutInflater = LayoutInflater.from(activity);
        setActivity(activity);
        defaultDrawableId = ResourceUtils.getDrawableId(activity, "hg6kw_pic_default_image");
    }

    /**
     * 添加数据
     */
    public void addData(List<GameInfo> dataList) {
        // A null list is treated as empty, so a refresh is still posted while the rows stay
        // unchanged.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

        // Copies the caller's list now, so changes the caller makes to it after this call do not
        // alter what gets appended.
        final List<GameInfo> newData = new ArrayList<>(dataList);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    data = new ArrayList<>();
                }
                data.addAll(newData);
                BaseSlideMenuAdapter.this.notifyDataSetChanged();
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
        // The header adds one row: with a header and 5 games the count is 6, and without a header
        // it is 5.
        return data.size() + (getHeaderView() == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only while a header view is set; every other
        // position is a game row.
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
                // Clearing and refilling in one posted task means the list is never read
                // half-replaced between these steps and the single refresh.
                data.clear();
                data.addAll(newData);
                BaseSlideMenuAdapter.this.notifyDataSetChanged();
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
                BaseSlideMenuAdapter.this.headerView = headerView;
                BaseSlideMenuAdapter.this.notifyDataSetChanged();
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
        // Maps the adapter position to a list index: with a header, position 3 is index 2; without
        // one, it is index 3.
        int index = getHeaderView() == null ? position : position - 1;
        getData().set(index, newData);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Notifies with the adapter position, not the list index, because the header row
                // counts in the RecyclerView's positions.
                BaseSlideMenuAdapter.this.notifyItemChanged(position);
            }
        });
    }
}
