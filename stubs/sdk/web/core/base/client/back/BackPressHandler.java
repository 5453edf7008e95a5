// Stand-in for the XiaoE shop web SDK's back-press hook (decompiled as sdk.web.core.base.client.back), not served by any registry.
package sdk.web.core.base.client.back;

/** Returns true when the back press was consumed. */
public interface BackPressHandler {
    boolean handleBackPress();
}
