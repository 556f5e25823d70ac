/*
 * Center dialog for level details: createContentView inflates the dialog_level_details layout by
 * name and keeps its iv_close image, which getDismissView returns as the dismiss view.
 */
package lorrolio;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.cyvatix.sdk.inner.utils.ResourceUtils;

public class LevelDetailsView extends CenterDialog {

    private Context context;

    private ImageView closeButton;

    public LevelDetailsView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createContentView() {
        int rootLayoutId = ResourceUtils.getLayoutId(context, "dialog_level_details");

        View contentView = View.inflate(context, rootLayoutId, null);

        closeButton = contentView.findViewById(ResourceUtils.getViewId(context, "iv_close"));

        return contentView;
    }

    @Override
    public View getDismissView() {
        // Null until createContentView has run.
        return closeButton;
    }
}
