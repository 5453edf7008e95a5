package com.eltaria.discovery.entity;

import java.io.Serializable;

/**
 * Every field defaults to a non-null string. isCover is "1" or "0".
 */
public class DiscoveryAnnexEntity implements Serializable {
    public String type = ""; //类型
    public String id = "";//id
    public String cover = "";//  封面
    public String title = ""; // 标题
    public String content = ""; // 内容
    public String link = ""; // 链接
    public String subType = "";  // 子类型
    public String single = ""; // 是否单个显示，
    public String extraData = ""; // 扩展参数
    public String path = ""; //本地文件路劲 发布动态使用，你要是别的地方用别改
    public String isCover = "0"; // 1表示是封面 ，0 表示不是
    public String localThumb = ""; // 本地文件的 缩略图路劲 (video 视频使用),避免重复创建文件
    public String owner = ""; //发布人
}
