package com.bytedance.sdk.openadsdk.plugin.proxy;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.valueset.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.plugin.bridge.SupplierWrapper;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Exposes the plugin code and name as a lazily built value set.
 */
public abstract class PluginMethodHandler implements Function {

  /**
   * Built on the first getValueSet() call and kept afterwards; null until then.
   */
  private PluginValueSet valueSet;

  /**
   * Answers only the value-set query (member id -99999986).
   *
   * @param args packaged arguments
   * @return the value set as a SparseArray, or null
   */
  public Object handleCall(final SparseArray<Object> args) {
    if (args == null) {
      return null;
    }
    final PluginValueSet vs = ValueSetBuilder.wrap(args).build();
    final int method = vs.intValue(-99999987);
    vs.objectValue(-99999985, Class.class);
    // Any other member id, including a call with no id, gets null rather than an error.
    if (method != -99999986) {
      return null;
    }
    return getValueSet().sparseArray();
  }

  /**
   * @return plugin code
   */
  public abstract int getPluginCode();

  /**
   * @return plugin name
   */
  public abstract String getPluginName();

  private PluginValueSet buildValueSet() {
    final ValueSetBuilder builder = ValueSetBuilder.create();
    // The supplier calls getPluginCode() each time it is asked, not once when the set is built.
    builder.putObject(
        263001,
        SupplierWrapper.wrap(
            new Supplier<Integer>() {
              @Override
              public Integer get() {
                return getPluginCode();
              }
            }));
    builder.putObject(
        263002,
        SupplierWrapper.wrap(
            new Supplier<String>() {
              @Override
              public String get() {
                return getPluginName();
              }
            }));
    return builder.build();
  }

  @Override
  public Object apply(final Object args) {
    // args must be a SparseArray or null; any other type throws ClassCastException.
    return handleCall((SparseArray) args);
  }

  /**
   * @return the value set holding plugin code and name, built on first use
   */
  public PluginValueSet getValueSet() {
    if (valueSet != null) {
      return valueSet;
    }
    return valueSet = buildValueSet();
  }
}
