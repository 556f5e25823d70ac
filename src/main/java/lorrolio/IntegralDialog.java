/*
 * Dialog whose body is the dialog_integral layout, with its iv_close image returned as the view
 * that dismisses it.
 */
package lorrolio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvatix.sdk.inner.utils.ResourceUtils;

public class IntegralDialog extends CenterDialog {

    private Context context;
    private ImageView closeView;
    public IntegralDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createContentView()
    {
        View contentView = View.inflate(context,
                ResourceUtils.getLayoutId(context, "dialog_integral"), null);
        closeView = contentView.findViewById(ResourceUtils.getViewId(context, "iv_close"));
        return contentView;
    }

    @Override
    public View getDismissView()
    {
        // Null until createContentView has run, because closeView is only found there.
        return closeView;
    }
}
