/*
 * Reads media fields from a value set built by wrapping a SparseArray, each getter fetching one
 * fixed key with the type it expects. Two of the fields hold nested SparseArrays, which are
 * wrapped on demand into NativeSettings and MediationInfo, so callers can walk the nested data as
 * typed objects.
 */
package com.bytedance.sdk.openadsdk.plugin.settings;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.commonsdk.biz.proguard.valueset.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.mediation.init.core.config.model.MediationInfo;

import java.util.Map;

/**
 * Typed read access to a PluginValueSet whose values are stored under fixed integer keys.
 */
public class MediaInfo {

  public final PluginValueSet valueSet;

  public MediaInfo(final SparseArray<Object> in) {
    this.valueSet = ValueSetBuilder.wrap(in).build();
  }

  public String getId() {
    return this.valueSet.objectValue(261001, String.class);
  }

  public String getUrl() {
    return this.valueSet.objectValue(261002, String.class);
  }

  public boolean isPreloaded() {
    return this.valueSet.booleanValue(261003);
  }

  public String getName() {
    return this.valueSet.objectValue(261004, String.class);
  }

  public String getMimeType() {
    return this.valueSet.objectValue(261005, String.class);
  }

  public int getWidth() {
    return this.valueSet.intValue(261006);
  }

  public boolean isLooping() {
    return this.valueSet.booleanValue(261007);
  }

  public boolean isStreaming() {
    return this.valueSet.booleanValue(261008);
  }

  public int[] getSizes() {
    return this.valueSet.objectValue(261009, int[].class);
  }

  public boolean isMuted() {
    return this.valueSet.booleanValue(261011);
  }

  /**
   * @return the native settings, or null if none are stored
   */
  public NativeSettings getNativeSettings() {
    final SparseArray<Object> ns =
        this.valueSet.objectValue(261012, SparseArray.class);
    // Each call builds a new NativeSettings from the stored array; when key 261012 holds nothing,
    // the result is null rather than an empty wrapper.
    return ns != null ? new NativeSettings(ns) : null;
  }

  public int getDuration() {
    return this.valueSet.intValue(261013);
  }

  public int getBitrate() {
    return this.valueSet.intValue(261014);
  }

  public int getFrameCount() {
    return this.valueSet.intValue(261015);
  }

  /**
   * @return mediation info, or null if none is stored
   */
  public MediationInfo getMediationInfo() {
    final SparseArray<Object> mi =
        this.valueSet.objectValue(261016, SparseArray.class);
    // Follows the same pattern as getNativeSettings: null when key 261016 is empty, otherwise a
    // new MediationInfo on each call.
    return mi != null
        ? new MediationInfo(mi)
        : null;
  }

  public Map<String, Object> getMetadata() {
    // The stored Map comes back through an unchecked cast, so its key and value types are not
    // checked here.
    return this.valueSet.objectValue(261018, Map.class);
  }

  public boolean isAutoplay() {
    return this.valueSet.booleanValue(261017);
  }
}
