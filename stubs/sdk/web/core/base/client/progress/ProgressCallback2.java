// Stand-in for the XiaoE shop web SDK's page progress callback (decompiled as sdk.web.core.base.client.progress), not served by any registry.
package sdk.web.core.base.client.progress;

/** Told the page load progress, 0 to 100. */
public interface ProgressCallback2 {
    void onProgress(int progress);
}
