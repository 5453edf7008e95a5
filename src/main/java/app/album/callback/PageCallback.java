/*
 * Single-method callback that reports the current page number as an int.
 */
package app.album.callback;

public interface PageCallback {
    void onPage(int mCurrentPage);
}
