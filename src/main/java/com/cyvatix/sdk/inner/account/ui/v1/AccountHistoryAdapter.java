/*
 * Supplies rows of remembered accounts to a list widget in reverse order, so the last account in
 * the list appears on top. Each row shows a username and reports clicks on its delete icon and on
 * its text to OnItemActionListener, with an action code and the row position. Rows are recycled
 * through a ViewHolder kept in the view tag. setAccounts only swaps the reference, so the list
 * redraws only after the caller calls notifyDataSetChanged.
 */
package com.cyvatix.sdk.inner.account.ui.v1;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvatix.sdk.inner.base.AccountEntity;
import com.cyvatix.sdk.inner.utils.ResourceUtils;

import java.util.List;

public class AccountHistoryAdapter extends BaseAdapter {

    /**
     * Held by reference and shown in reverse; null is treated as an empty list.
     */
    private List<AccountEntity> accounts;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * May be null; clicks are then ignored.
     */
    private OnItemActionListener listener;

    public interface OnItemActionListener {
        /**
         * action is 1 or 4 as set in getView; position is the adapter position, not the index into
         * the list.
         */
        void onItemAction(int action, View view, int position);
    }

    public OnItemActionListener getListener() {
        return listener;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The inflater is rebuilt so rows inflate with the new activity's context.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public AccountHistoryAdapter(Activity activity) {
        setActivity(activity);
    }

    public List<AccountEntity> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountEntity> accounts) {
        this.accounts = accounts;
    }

    private static class ViewHolder {
        TextView accountText;
        ImageView deleteButton;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return (getAccounts() == null) ? 0 : getAccounts().size();
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse
        // them.
        if (view == null) {
            holder = new ViewHolder();
            // With a null root, the row root's layout_ attributes from the XML are not applied.
            view = inflater.inflate(ResourceUtils.getLayoutId(getActivity(),"sdk_lv_item_account_history"), null);
            holder.accountText = view.findViewById(ResourceUtils.getViewId(getActivity(), "tv_account"));
            holder.deleteButton = view.findViewById(ResourceUtils.getViewId(getActivity(),"iv_delete"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // 删除按钮回调动作1，账号文本回调动作4
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the row was built still
                // receives the click.
                if (AccountHistoryAdapter.this.getListener() == null) return;
                AccountHistoryAdapter.this.getListener().onItemAction(1, v, position);
            }
        });
        holder.accountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountHistoryAdapter.this.getListener() == null) return;
                AccountHistoryAdapter.this.getListener().onItemAction(4, v, position);
            }
        });

        // 实际赋值
        AccountEntity account = getAccount(position);
        // When nothing is set, a recycled row keeps the text it showed before.
        if (account != null && account.getUsername() != null) {
            holder.accountText.setText(account.getUsername());
        }
        return view;
    }

    /**
     * Position p maps to index size-1-p: with three accounts, position 0 reads index 2 and
     * position 2 reads index 0. A position out of range throws from List.get.
     */
    public AccountEntity getAccount(int position) {
        List<AccountEntity> accounts = getAccounts();
        if (accounts == null) return null;
        // 倒序取出
        return accounts.get(accounts.size() - 1 - position);
    }

}
