/*
 * Supplies the ID service: a DeviceIdService when AppLog already has a device ID, otherwise null,
 * leaving an AppIdObserver to register one later.
 */
package app.applog;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;

import app.applog.util.DeviceIdService;
import sdk.core.service.registry.ServiceFactory;
import sdk.core.service.registry.ServiceRegistry;

public final class AppIdFactory implements ServiceFactory {

    @Override
    public Object create(ServiceRegistry registry) {
        final AppIdObserver appIdObserver = new AppIdObserver(this, registry);
        // The observer is added before the ID is read, so an ID that loads in between still
        // reaches it.
        AppLog.addDataObserver(appIdObserver);
        DeviceIdService service = null;
        String did = AppLog.getDid();
        if (!TextUtils.isEmpty(did)) {
            AppLog.removeDataObserver(appIdObserver);
            AppIdState.setInitialized(true);
            service = new DeviceIdService();
        }

        return service;
    }
}
