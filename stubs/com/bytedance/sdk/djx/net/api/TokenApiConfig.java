// Stand-in for the token API settings of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.api.TokenApiConfig), which no registry here serves.
package com.bytedance.sdk.djx.net.api;

import com.bytedance.sdk.djx.net.req.NetBuilder;

import java.util.Map;

/** What a token register and a did bind need: ids, the host, a POST builder and common params. */
public class TokenApiConfig {

    public String did;
    public String localDid;
    public String devInfoAppid;
    public String bindDidSpName;
    public String hostWithPath;
    public String siteId;
    public NetBuilder<?> postBuilder;
    public Map<String, String> netClientCommonParams;
}
