/*
 * Reads plugin settings from a value set keyed by fixed integers, and builds them through Builder,
 * whose setters put each field under the same key and with the same typed put call that its getter
 * reads. Builder either starts empty or copies an existing instance's value set, so a modified
 * copy needs only the changed fields to be set. build flattens the builder's value set to a
 * SparseArray, which the constructor wraps again, so built and received instances share one read
 * path.
 */
package com.bytedance.sdk.openadsdk.plugin.settings;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.valueset.ValueSetBuilder;

/**
 * Typed read access to a PluginValueSet whose values are stored under fixed integer keys.
 */
public class PluginSettings {

  public final PluginValueSet valueSet;

  public PluginSettings(final SparseArray<Object> in) {
    // Any SparseArray with this key layout can be wrapped; fields that were never set read as
    // whatever the value set gives for a missing key.
    this.valueSet = ValueSetBuilder.wrap(in).build();
  }

  public int getVersion() {
    return this.valueSet.intValue(260006);
  }

  public int getPriority() {
    return this.valueSet.intValue(260007);
  }

  public int getWidth() {
    // Key 2600012 is shared with Builder.setWidth, so changing it in only one place would stop the
    // width from round-tripping.
    return this.valueSet.intValue(2600012);
  }

  public String getCode() {
    return this.valueSet.objectValue(260001, String.class);
  }

  public String getName() {
    return this.valueSet.objectValue(260002, String.class);
  }

  public String getAuthor() {
    return this.valueSet.objectValue(260003, String.class);
  }

  public String getTitle() {
    return this.valueSet.objectValue(260004, String.class);
  }

  public String getSubtitle() {
    return this.valueSet.objectValue(260013, String.class);
  }

  public String getIconUrl() {
    return this.valueSet.objectValue(260014, String.class);
  }

  public String getFooterText() {
    return this.valueSet.objectValue(260019, String.class);
  }

  public String getBrandName() {
    return this.valueSet.objectValue(260021, String.class);
  }

  public int getType() {
    return this.valueSet.intValue(260015);
  }

  public int getCategory() {
    return this.valueSet.intValue(260016);
  }

  public String getSource() {
    return this.valueSet.objectValue(260022, String.class);
  }

  public int getLevel() {
    return this.valueSet.intValue(260018);
  }

  public int[] getSizes() {
    // The array is read with objectValue and typed as int[], matching the putObject call in
    // setSizes.
    return this.valueSet.objectValue(260017, int[].class);
  }

  public int getCount() {
    return this.valueSet.intValue(260020);
  }

  public float getRatioX() {
    // The ratios are floats, and setRatioX and setRatioY store them with putFloat.
    return this.valueSet.floatValue(260008);
  }

  public float getRatioY() {
    return this.valueSet.floatValue(260009);
  }

  public boolean isShown() {
    return this.valueSet.booleanValue(260005);
  }

  public boolean isClickable() {
    return this.valueSet.booleanValue(260010);
  }

  public String getLinkUrl() {
    return this.valueSet.objectValue(260024, String.class);
  }

  public boolean isCacheable() {
    return this.valueSet.booleanValue(260011);
  }

  public int getOrientation() {
    return this.valueSet.intValue(260025);
  }

  public boolean isMuted() {
    return this.valueSet.booleanValue(260026);
  }

  public Object getExtra() {
    // The value comes back as Object with no type check, so the caller casts it to whatever
    // setExtra stored.
    return this.valueSet.objectValue(260023, Object.class);
  }

  public static class Builder {

    private final ValueSetBuilder builder;

    public Builder() {
      this.builder = ValueSetBuilder.create();
    }

    public Builder(final PluginSettings preset) {
      // Copies the preset's values, so every field not set afterwards keeps the preset's value; a
      // null preset throws NullPointerException on the field access.
      this.builder = ValueSetBuilder.copyOf(preset.valueSet);
    }

    public Builder setVersion(final int in) {
      // Integer fields go through putInt so that intValue finds them on read.
      this.builder.putInt(260006, in);
      return this;
    }

    public Builder setPriority(final int in) {
      this.builder.putInt(260007, in);
      return this;
    }

    public Builder setWidth(final int in) {
      this.builder.putInt(2600012, in);
      return this;
    }

    public Builder setCode(final String in) {
      // putString pairs with the objectValue(key, String.class) reads in the getters.
      this.builder.putString(260001, in);
      return this;
    }

    public Builder setName(final String in) {
      this.builder.putString(260002, in);
      return this;
    }

    public Builder setAuthor(final String in) {
      this.builder.putString(260003, in);
      return this;
    }

    public Builder setTitle(final String in) {
      this.builder.putString(260004, in);
      return this;
    }

    public Builder setSubtitle(final String in) {
      this.builder.putString(260013, in);
      return this;
    }

    public Builder setIconUrl(final String in) {
      this.builder.putString(260014, in);
      return this;
    }

    public Builder setFooterText(final String in) {
      this.builder.putString(260019, in);
      return this;
    }

    public Builder setBrandName(final String in) {
      this.builder.putString(260021, in);
      return this;
    }

    public Builder setType(final int in) {
      this.builder.putInt(260015, in);
      return this;
    }

    public Builder setCategory(final int in) {
      this.builder.putInt(260016, in);
      return this;
    }

    public Builder setSource(final String in) {
      this.builder.putString(260022, in);
      return this;
    }

    public Builder setLevel(final int in) {
      this.builder.putInt(260018, in);
      return this;
    }

    public Builder setSizes(final int[] in) {
      // The array is stored with putObject rather than a typed put, because getSizes reads it back
      // as an object of type int[].
      this.builder.putObject(260017, in);
      return this;
    }

    public Builder setCount(final int in) {
      this.builder.putInt(260020, in);
      return this;
    }

    public Builder setRatioX(final float in) {
      this.builder.putFloat(260008, in);
      return this;
    }

    public Builder setRatioY(final float in) {
      this.builder.putFloat(260009, in);
      return this;
    }

    public Builder setShown(final boolean in) {
      // Flags use putBoolean to match the booleanValue reads.
      this.builder.putBoolean(260005, in);
      return this;
    }

    public Builder setClickable(final boolean in) {
      this.builder.putBoolean(260010, in);
      return this;
    }

    public Builder setLinkUrl(final String in) {
      this.builder.putString(260024, in);
      return this;
    }

    public Builder setCacheable(final boolean in) {
      this.builder.putBoolean(260011, in);
      return this;
    }

    public Builder setOrientation(final int in) {
      this.builder.putInt(260025, in);
      return this;
    }

    public Builder setMuted(final boolean in) {
      this.builder.putBoolean(260026, in);
      return this;
    }

    public Builder setExtra(final Object in) {
      // Any object is accepted here, and getExtra returns it untyped.
      this.builder.putObject(260023, in);
      return this;
    }

    /**
     * @return a new PluginSettings holding the values set so far
     */
    public PluginSettings build() {
      // Each call builds a value set from the puts made so far and wraps its SparseArray in a new
      // PluginSettings.
      return new PluginSettings(this.builder.build().sparseArray());
    }
  }
}
