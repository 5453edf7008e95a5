/*
 * Stores width and height as doubles under keys 262001 and 262002, written through Builder and
 * read back through the two getters.
 */
package com.bytedance.sdk.openadsdk.plugin.settings;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.valueset.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.plugin.SparseArrayBuilder;

/**
 * Width and height values stored under fixed integer keys.
 */
public class Dimensions {

  public PluginValueSet valueSet;

  public Dimensions(final SparseArray<Object> in) {
    this.valueSet = ValueSetBuilder.wrap(in).build();
  }

  public double getWidth() {
    return this.valueSet.doubleValue(262001);
  }

  public double getHeight() {
    return this.valueSet.doubleValue(262002);
  }

  public static class Builder {

    private final SparseArrayBuilder builder = SparseArrayBuilder.create();

    public Builder setWidth(final double in) {
      // The value is boxed as a Double so that doubleValue on the same key reads it back.
      this.builder.put(262001, Double.valueOf(in));
      return this;
    }

    public Builder setHeight(final double in) {
      this.builder.put(262002, Double.valueOf(in));
      return this;
    }

    /**
     * @return a new Dimensions holding the values set so far
     */
    public Dimensions build() {
      // Each call wraps the builder's current array in a new Dimensions; a key that was never set
      // is absent, and its getter reads whatever doubleValue gives for a missing key.
      return new Dimensions(this.builder.build());
    }
  }
}
