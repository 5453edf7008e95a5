package app.bridge.config;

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

    /**
     * The shop's H5 host, the same one the shop page is opened on (XeShopWebActivity).
     */
    public String getBaseUrl() {
        return "https://" + NetContants.getXeShopAppId() + ".h5.xiaoeknow.com";
    }
}
