/*
 * Caption span holding one float shadow opacity for a start–end range, passed to the base class
 * under the key "shadowOpacity"; the value is stored as given, with no range check.
 */
package com.meicam.sdk;

public class NvsShadowOpacitySpan extends NvsCaptionSpan{
  /*
   * 阴影透明度
   * */
  private float opacity;

    /**
     * Opacity stays 0.0f until it is set.
     */
    public NvsShadowOpacitySpan(final int start, final int end) {
        super("shadowOpacity", start, end);
    }

    public float getOpacity() {
        return opacity;
    }

  public void setOpacity(float opacity) {
    this.opacity = opacity;
  }

  @Override
  public String toString() {
    return super.toString() + " NvsShadowOpacitySpan{" +
        "opacity=" + opacity +
        '}';
  }

  public NvsShadowOpacitySpan(final int start, final int end, final float curOpacity) {
    super("shadowOpacity", start, end);
    opacity = curOpacity;
  }
}
