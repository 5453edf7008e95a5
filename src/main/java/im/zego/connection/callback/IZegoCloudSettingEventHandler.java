/*
 * Abstract callback class with one empty default hook, which receives two ZegoCloudSettingInfo
 * results. Subclasses override it as needed.
 */
package im.zego.connection.callback;

import im.zego.connection.entity.ZegoCloudSettingInfo;

/**
 * -----------------------------------------------------------------------------
 * key method
 */
public abstract class IZegoCloudSettingEventHandler {
    public void onCloudSettingResult(ZegoCloudSettingInfo items, ZegoCloudSettingInfo nItems) {
    }
}
