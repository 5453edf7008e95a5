// Stand-in for the event reporting interface of the ByteDance onekit service SDK (sdk.core.service.api), which no registry here serves.
package sdk.core.service.api;

import android.os.Bundle;

import org.json.JSONObject;

/** Receives analytics events with their parameters. */
public interface EventSink {
    void onEventV3(String eventName, Bundle params);

    void onEventV3(String eventName, JSONObject params);
}
