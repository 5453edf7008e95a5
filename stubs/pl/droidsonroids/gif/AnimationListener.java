// Stand-in for android-gif-drawable (pl.droidsonroids.gif; the served AAR decodes through a native library
// that has no build for a desktop JVM): only the members this app calls.
package pl.droidsonroids.gif;

/** Told each time a GifDrawable has played its frames through once. */
public interface AnimationListener {
    /** loopNumber: the 0-based number of the loop that ended. */
    void onAnimationCompleted(int loopNumber);
}
