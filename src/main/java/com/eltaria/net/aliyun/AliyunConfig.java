/*
 * Process-wide mutable static fields for object storage bucket, endpoint, access credentials,
 * security token and expiration.
 */
package com.eltaria.net.aliyun;

/**
 * @ClassName AliyunConfig
 * @Description 阿里云配置类
 */
public class AliyunConfig {

    public static String BUCKET_NAME = "";
    public static String OSS_ENDPOINT = "";
    public static String OSS_ACCESS_KEY = "";
    public static String OSS_ACCESS_KEY_SECRET = "";
    public static String OSS_SECURITY_TOKEN = "";
    public static String Expiration = "";
}
