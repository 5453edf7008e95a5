// Stand-in for the China Mobile one-tap login helper (com.cmic.gen.sdk.auth.GenAuthnHelper), which no registry here serves.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

/** Reports the network type ("1" mobile data, "2" Wi-Fi, "0" none); no operator is known without the carrier SDK. */
public class GenAuthnHelper {

    private static GenAuthnHelper instance;

    private GenAuthnHelper() {
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper();
        }
        return instance;
    }

    public JSONObject getNetworkType(Context context) {
        JSONObject result = new JSONObject();
        String type = "0";
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    type = "2";
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    type = "1";
                }
            }
            result.put("networktype", type);
        } catch (JSONException | RuntimeException ignored) {
        }
        return result;
    }
}
