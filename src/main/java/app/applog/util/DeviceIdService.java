package app.applog.util;

import com.bytedance.applog.AppLog;

import sdk.core.service.api.IdService;

/**
 * The device-id service; it is registered only after AppLog has reported a device id.
 */
public class DeviceIdService implements IdService {

    /** The device id AppLog holds now. */
    public String getDid() {
        return AppLog.getDid();
    }
}
