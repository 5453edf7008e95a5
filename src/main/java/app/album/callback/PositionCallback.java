/*
 * Single-method callback that passes an integer position to its listener.
 */
package app.album.callback;

public interface PositionCallback {
    void onPosition(int position);
}
