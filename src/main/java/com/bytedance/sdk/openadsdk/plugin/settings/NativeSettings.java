/*
 * Reads text and flag fields from a value set keyed by fixed integers. Builder writes those fields
 * with the matching typed put calls, so a built instance reads back what was set. build turns the
 * builder's value set into a SparseArray that the constructor wraps again, giving built and
 * received instances one read path. Dimensions and the nested mediation settings are wrapped into
 * their own types when read.
 */
package com.bytedance.sdk.openadsdk.plugin.settings;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.valueset.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.init.core.config.model.MediationSettings;

import java.util.Map;

/**
 * Typed read access to a PluginValueSet whose values are stored under fixed integer keys.
 */
public class NativeSettings {

  public final PluginValueSet valueSet;

  public NativeSettings(final SparseArray<Object> in) {
    // Both the public constructor and Builder.build arrive here with a SparseArray.
    this.valueSet = ValueSetBuilder.wrap(in).build();
  }

  public String getTitle() {
    return this.valueSet.objectValue(262105, String.class);
  }

  public String getLabel() {
    return this.valueSet.objectValue(262107, String.class);
  }

  public String getDescription() {
    return this.valueSet.objectValue(262109, String.class);
  }

  public String getCallToAction() {
    return this.valueSet.objectValue(262112, String.class);
  }

  public boolean isVisibleFlag() {
    return this.valueSet.booleanValue(262101);
  }

  public boolean isFullscreen() {
    return this.valueSet.booleanValue(262103);
  }

  public boolean isRewarded() {
    return this.valueSet.booleanValue(262104);
  }

  public boolean isClosable() {
    return this.valueSet.booleanValue(262106);
  }

  public boolean isDismissible() {
    return this.valueSet.booleanValue(262108);
  }

  public boolean isLocked() {
    return this.valueSet.booleanValue(262110);
  }

  public boolean isSkippable() {
    return this.valueSet.booleanValue(262120);
  }

  public boolean isAutoplay() {
    return this.valueSet.booleanValue(262121);
  }

  public Map<String, Object> getExtras() {
    return this.valueSet.objectValue(262119, Map.class);
  }

  /**
   * @return the dimensions, or null if none are stored
   */
  public Dimensions getDimensions() {
    // Returned as stored if it is a Dimensions; a raw SparseArray is wrapped in a new Dimensions.
    final Object dimens = this.valueSet.objectValue(262102, Object.class);
    // Builder.setDimensions stores the object itself, which is why both forms have to be handled;
    // a value of any other type, or no value, yields null.
    if (dimens instanceof Dimensions) {
      return (Dimensions) dimens;
    }
    return dimens instanceof SparseArray ? new Dimensions((SparseArray<Object>) dimens) : null;
  }

  public boolean isPlayable() {
    return this.valueSet.booleanValue(262111);
  }

  /**
   * @return the mediation settings, or null if none are stored
   */
  public MediationSettings getMediaInfo() {
    final SparseArray<Object> meida =
        this.valueSet.objectValue(262113, SparseArray.class);
    // Null when key 262113 holds nothing; otherwise a new MediationSettings is built on each call.
    return meida != null ? new MediationSettings(meida) : null;
  }

  public static class Builder {

    /**
     * Keys 262113, 262119, 262120 and 262121 have no setter here, so their getters only see values
     * from a SparseArray passed straight to the constructor.
     */
    private final ValueSetBuilder builder = ValueSetBuilder.create();

    public Builder setTitle(final String in) {
      // String setters use putString so that objectValue with String.class reads them back under
      // the same key.
      this.builder.putString(262105, in);
      return this;
    }

    public Builder setLabel(final String in) {
      this.builder.putString(262107, in);
      return this;
    }

    public Builder setDescription(final String in) {
      this.builder.putString(262109, in);
      return this;
    }

    public Builder setCallToAction(final String in) {
      this.builder.putString(262112, in);
      return this;
    }

    public Builder setVisibleFlag(final boolean in) {
      // Boolean flags go through putBoolean, which matches the booleanValue reads in the getters.
      this.builder.putBoolean(262101, in);
      return this;
    }

    public Builder setFullscreen(final boolean in) {
      this.builder.putBoolean(262103, in);
      return this;
    }

    public Builder setRewarded(final boolean in) {
      this.builder.putBoolean(262104, in);
      return this;
    }

    public Builder setClosable(final boolean in) {
      this.builder.putBoolean(262106, in);
      return this;
    }

    public Builder setDismissible(final boolean in) {
      this.builder.putBoolean(262108, in);
      return this;
    }

    public Builder setLocked(final boolean in) {
      this.builder.putBoolean(262110, in);
      return this;
    }

    public Builder setDimensions(final Dimensions in) {
      // Stored as a Dimensions object rather than as its SparseArray, so getDimensions returns it
      // through the instanceof branch.
      this.builder.putObject(262102, in);
      return this;
    }

    public Builder setPlayable(final boolean in) {
      this.builder.putBoolean(262111, in);
      return this;
    }

    /**
     * @return a new NativeSettings holding the values set so far
     */
    public NativeSettings build() {
      // The built value set is flattened to a SparseArray and wrapped again by the constructor,
      // the same path any received array takes.
      return new NativeSettings(this.builder.build().sparseArray());
    }
  }
}
