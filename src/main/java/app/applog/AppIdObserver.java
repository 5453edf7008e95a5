/*
 * Waits on AppLog ID callbacks, then puts a DeviceIdService into the shared registry under
 * IdService, sets AppIdState.initialized and unregisters itself. Both callbacks check that flag
 * first, so once one path has run, later calls do nothing.
 */
package app.applog;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;

import org.json.JSONObject;

import app.applog.util.DeviceIdService;
import sdk.core.service.api.IdService;
import sdk.core.service.registry.ServiceRegistry;

public class AppIdObserver implements IDataObserver {

    public final ServiceRegistry registry;

    /**
     * Only the registry is kept; the factory argument is not stored.
     */
    public AppIdObserver(AppIdFactory appIdFactory, ServiceRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onIdLoaded(String did, String iid, String ssid) {
        // A null or empty did leaves the observer registered for a later callback.
        if (!AppIdState.initialized && !TextUtils.isEmpty(did)) {
            registry.set(new DeviceIdService(), IdService.class);
            AppIdState.setInitialized(true);
            AppLog.removeDataObserver(this);
        }
    }

    @Override
    public void onRemoteIdGet(boolean isNewUser, String did, String userUniqueId, String ssID, String bdDid,
                              String clientUdid, String openUdid) {
        // Unlike onIdLoaded, this path installs the service without checking that did is
        // non-empty.
        if (!AppIdState.initialized) {
            registry.set(new DeviceIdService(), IdService.class);
            AppIdState.setInitialized(true);
            AppLog.removeDataObserver(this);
        }
    }

    /**
     * This and the two callbacks below do nothing.
     */
    @Override
    public void onRemoteAbConfigGet(boolean isNewUser, JSONObject abConfig) {

    }

    @Override
    public void onRemoteConfigGet(boolean isNewUser, JSONObject config) {

    }

    @Override
    public void onAbVidsChange(String vids, String versions) {

    }

}
