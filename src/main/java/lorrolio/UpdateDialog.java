/*
 * Dialog whose texts all come from the constructor. onCreate inflates the layout by name, fills
 * the title and message views and wires both option views to onClick. onClick dismisses first and
 * then reports the choice, so callback must not be null. The option views exist only after
 * onCreate.
 */
package lorrolio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvatix.sdk.inner.account.ui.v1.BaseDialog;
import com.cyvatix.sdk.inner.utils.ResourceUtils;
import com.cyvatix.sdk.mediation.interfaces.Func;

/**
 * Two-button dialog on the sdk_update layout: a title, a message and two options. Either option
 * closes it; the first reports onSuccess(null), the second onFailure(-1, its text).
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private final String title;
    private final String msg;
    private final String optStr1;
    private final String optStr2;
    private final Func<Void> callback;

    private TextView optView1;
    private TextView optView2;

    public UpdateDialog(Activity activity, String title, String msg, String optStr1, String optStr2, Func<Void> callback) {
        super(activity);
        // Records the activity as owner, so getOwnerActivity returns it.
        setOwnerActivity(activity);
        this.title = title;
        this.msg = msg;
        this.optStr1 = optStr1;
        this.optStr2 = optStr2;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        setContentView(ResourceUtils.getLayoutId(context, "sdk_update"));
        ((TextView) findViewById(ResourceUtils.getViewId(context, "title"))).setText(title);
        ((TextView) findViewById(ResourceUtils.getViewId(context, "content"))).setText(msg);
        // The first option's view id has the same name as the layout, sdk_update; the second's is
        // sdk_canel.
        optView1 = (TextView) findViewById(ResourceUtils.getViewId(context, "sdk_update"));
        optView2 = (TextView) findViewById(ResourceUtils.getViewId(context, "sdk_canel"));
        optView1.setText(optStr1);
        optView2.setText(optStr2);
        optView1.setOnClickListener(this);
        optView2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Views are compared by identity with those found in onCreate. A click on any other view
        // only closes the dialog.
        if (v == optView1) {
            callback.onSuccess(null);
        } else if (v == optView2) {
            callback.onFailure(-1, optStr2);
        }
    }
}
