package app.bridge.config;

import android.text.TextUtils;

import com.eltaria.net.NetContants;

/**
 * Where the shop pages' own server is: the bridge actions upload files to getBaseUrl() + path.
 */
public class ApiConfig {

    private static final ApiConfig INSTANCE = new ApiConfig();

    private ApiConfig() {
    }

    public static ApiConfig getInstance() {
        return INSTANCE;
    }

    /** The setting (system property) that points the shop's server elsewhere, e.g. at a stand-in. */
    public static final String KEY_SHOP_URL = "eltaria.xeShopUrl";

    /**
     * The shop's H5 host, the same one the shop page is opened on (XeShopWebActivity), unless the
     * setting KEY_SHOP_URL names another.
     */
    public String getBaseUrl() {
        String url = System.getProperty(KEY_SHOP_URL);
        return TextUtils.isEmpty(url) ? "https://" + NetContants.getXeShopAppId() + ".h5.xiaoeknow.com" : url;
    }
}
