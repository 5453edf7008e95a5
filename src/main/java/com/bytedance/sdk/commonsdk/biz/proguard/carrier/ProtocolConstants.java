/*
 * Holds, for each of three carriers, a service name, an agreement name and that agreement's page
 * link; buildPrivacyText picks the name and link by result code. The fields are not final, so
 * other code may reassign them before the text is built.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.carrier;

/**
 * 运营商协议
 */
public class ProtocolConstants {
    public static String cmServiceName = "中国移动提供认证服务";
    public static String cmProtocolName = "中国移动认证服务协议";
    public static String cmProtocolUrl = "https://wap.cmpassport.com/resources/html/contract.html";

    public static String cuServiceName = "中国联通提供认证服务";
    public static String cuProtocolName = "中国联通认证服务协议";
    public static String cuProtocolUrl = "https://ms.zzx9.cn/html/oauth/protocol2.html";

    public static String ctServiceName = "天翼账号提供认证服务";
    public static String ctProtocolName = "天翼账号服务协议与隐私政策";
    public static String ctProtocolUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
}
