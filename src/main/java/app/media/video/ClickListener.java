/*
 * Single no-argument callback for a click event.
 */
package app.media.video;

public interface ClickListener {
    void onClick();
}
