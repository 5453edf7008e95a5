package app.album.round;

/**
 * Single-method interface through which RoundedHelper hands a resolved stroke color to a view.
 */
public interface StrokeColorable {
    void setStrokeColor(int strokeColor);
}
