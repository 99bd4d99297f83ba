package common.extra.app.api.base.util;

import android.view.View;

/**
 * Told which row of a list was acted on.
 */
public interface ItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
