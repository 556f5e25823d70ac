/*
 * Callback told which view was clicked and its position.
 */
package lorrolio;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
