/*
 * Caption span flagging whether a start–end range is underlined, passed to the base class under
 * the key "underline"; the flag comes from the three-argument constructor or the setter.
 */
package com.meicam.sdk;

public class NvsUnderlineSpan extends NvsCaptionSpan{
  /*
   * 是否有下划线
   * */
  private boolean isUnderline;

/**
 * The flag defaults to false here.
 */
public NvsUnderlineSpan(final int start, final int end) {
  super("underline", start, end);
}

  public boolean isUnderline() {
    return isUnderline;
  }

  public void setUnderline(boolean underline) {
    isUnderline = underline;
  }

  @Override
  public String toString() {
    return super.toString() + " NvsUnderlineSpan{" +
        "isUnderline=" + isUnderline +
        '}';
  }

  public NvsUnderlineSpan(final int start, final int end, final boolean curUnderline) {
    super("underline", start, end);
    isUnderline = curUnderline;
  }
}
