/*
 * Single-method callback reporting a clicked view together with its list position.
 */
package app.album.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
