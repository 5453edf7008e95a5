// Stand-in for the log event kinds of the ByteDance novel SDK (com.bytedance.sdk.nov.api.model.NovLogEvent), which no registry here serves.
package com.bytedance.sdk.nov.api.model;

public enum NovLogEvent {
    APP_ACTIVATE,
    CLIENT_SHOW,
    ENTER_PAGE,
    STAY_PAGE
}
