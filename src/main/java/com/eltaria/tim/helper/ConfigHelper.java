/*
 * Builds the global TUIKit configuration. getConfigs fills a GeneralConfig and installs it: read
 * receipts are shown, the cache sits in app files, and the test environment is switched on when a
 * certain external folder exists. It then builds a CustomFaceConfig from three face groups,
 * installs that too and returns the kit-wide configs. The private builders run only through
 * initCustomFaceConfig, which adds the collection group first, then the animated and large emoji
 * groups. Each call builds new group objects.
 */
package com.eltaria.tim.helper;

import android.os.Environment;

import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.component.face.CustomFace;
import com.tencent.qcloud.tim.uikit.component.face.CustomFaceGroup;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.eltaria.base.common.APPConfigs;

import java.io.File;

/**
 * 自定义表情及TUIKit通用配置
 */
public class ConfigHelper {

    /**
     * Builds group 2 from animated GIFs under assets dy/, each 170 by 170, on a 5-column by 2-row
     * grid, so 10 faces per page.
     */
    private CustomFaceGroup createDynamicCustomFaceConfig() {
        //动态表情文件名数组
        String[] dynamicEmojiNames = new String[]{
                "dy00@2x", "dy01@2x", "dy14@2x", "dy03@2x", "dy04@2x", "dy05@2x", "dy11@2x", "dy10@2x",
                "dy12@2x", "dy09@2x", "dy02@2x", "dy06@2x", "dy07@2x", "dy08@2x", "dy13@2x", "dy15@2x",
                "dy16@2x", "dy17@2x", "dy18@2x", "dy19@2x", "dy20@2x", "dy21@2x"};
        CustomFaceGroup face = new CustomFaceGroup();
        //每页列有5列
        face.setPageColumnCount(5);
        //每页行有2行
        face.setPageRowCount(2);
        //这里为动态表情选一个GroupID，
        //每个组的ID确保不要重复了
        face.setGroupId(2);
        //表情组图标资源为assets下
        face.setGroupIconPath("dy/dyMenu@2x.png");
        //表情组图名
        face.setGroupIconName("dyMenu@2x");

        //遍历每一个表情，配置表情数据
        for (int i = 0; i < 22; i++) {
            //新建对应数量的表情CustomFace对象
            CustomFace faceItem = new CustomFace();
            //动态表情为gif文件，gif文件放在assets下
            faceItem.setAssetPath("dy/" + dynamicEmojiNames[i] + ".gif");
            //配置表情名
            faceItem.setFaceName(dynamicEmojiNames[i]);
            //配置表情宽度
            faceItem.setFaceWidth(170);
            //配置表情高度
            faceItem.setFaceHeight(170);
            //为表情组配置表情项
            face.addCustomFace(faceItem);
        }
        // The loop count 22 must equal dynamicEmojiNames.length. Fewer names throws
        // ArrayIndexOutOfBoundsException, and extra names are skipped.
        return face;
    }

    /**
     * Same layout as the animated group, but group 3 with GIFs under assets largeEmoji/; ten faces
     * fill exactly one 5 by 2 page.
     */
    private CustomFaceGroup createLargeCustomFaceConfig() {
        //大Emoji表情文件名数组
        String[] largeEmojiNames = new String[]{
                "largeEmoji00@2x", "largeEmoji01@2x", "largeEmoji02@2x", "largeEmoji03@2x", "largeEmoji04@2x",
                "largeEmoji05@2x", "largeEmoji06@2x", "largeEmoji07@2x", "largeEmoji08@2x", "largeEmoji09@2x"};
        CustomFaceGroup face = new CustomFaceGroup();
        //每页列有5列
        face.setPageColumnCount(5);
        //每页行有2行
        face.setPageRowCount(2);
        //这里为大表情选一个GroupID，
        //每个组的ID确保不要重复了
        face.setGroupId(3);
        //表情组图标资源为assets下
        face.setGroupIconPath("largeEmoji/largeEmojiMenu@2x.png");
        //表情组图名
        face.setGroupIconName("largeEmojiMenu@2x");

        //遍历每一个表情，配置表情数据
        for (int i = 0; i < 10; i++) {
            //新建对应数量的表情CustomFace对象
            CustomFace faceItem = new CustomFace();
            //大表情为gif文件，gif文件放在assets下
            faceItem.setAssetPath("largeEmoji/" + largeEmojiNames[i] + ".gif");
            //配置表情名
            faceItem.setFaceName(largeEmojiNames[i]);
            //配置表情宽度
            faceItem.setFaceWidth(170);
            //配置表情高度
            faceItem.setFaceHeight(170);
            //为表情组配置表情项
            face.addCustomFace(faceItem);
        }
        // The loop count 10 is tied to largeEmojiNames.length in the same way as the animated
        // group's 22.
        return face;
    }

    /**
     * Group 4 gets only an icon and a grid size; no faces are added here, so it is built empty.
     */
    private CustomFaceGroup createStoreCustomFaceConfig() {

        CustomFaceGroup face = new CustomFaceGroup();
        //每页列有5列
        face.setPageColumnCount(5);
        //每页行有2行
        face.setPageRowCount(2);
        //这里为收藏功能选一个GroupID，
        //确保不要和其他表情组的GroupID重复
        face.setGroupId(4);
        //表情组图标资源为assets下
        face.setGroupIconPath("collect/emoji_collect_menu.png");
        //表情组图名
        face.setGroupIconName("emoji_collect_menu");

        return face;
    }

    /**
     * 生成自定义表情组，然后添加到表情配置实例CustomFaceConfig中
     * @return CustomFaceConfig，自定义表情配置实例
     */
    private CustomFaceConfig initCustomFaceConfig() {
        CustomFaceConfig customFaceConfig = new CustomFaceConfig();
        //新增收藏功能的按钮
        customFaceConfig.addFaceGroup(createStoreCustomFaceConfig());
        //添加动态emoji
        customFaceConfig.addFaceGroup(createDynamicCustomFaceConfig());
        //添加大emoji
        customFaceConfig.addFaceGroup(createLargeCustomFaceConfig());
        return customFaceConfig;
    }


    /**
     * 配置TUIKitConfigs实例
     * @return TUIKitConfigs
     */
    public TUIKitConfigs getConfigs() {
        // Each call builds a new GeneralConfig and installs it in place of the one held before.
        GeneralConfig generalConfig = new GeneralConfig();
        //展示内置的消息已读回执
        generalConfig.setShowRead(true);
        //应用缓存目录
        generalConfig.setAppCacheDir(APPConfigs.getInstance().getAppContext().getFilesDir().getPath());
        //外部存储下存在Xqd目录时启用测试环境
        File file = new File(Environment.getExternalStorageDirectory() + "/Xqd");
        // The test environment is only ever switched on here, never off; without the folder, the
        // GeneralConfig default stays.
        if (file.exists()){
            generalConfig.setTestEnv(true);
        }
        //在GeneralConfig设置给TUIKitConfigs
        TUIKit.getConfigs().setGeneralConfig(generalConfig);
        //获取自定义表情的配置信息
        CustomFaceConfig customFaceConfig = initCustomFaceConfig();
        // 设置自定义表情的配置信息到TUIKitConfigs
        TUIKit.getConfigs().setCustomFaceConfig(customFaceConfig);

        // Returns the kit-wide configs through which both settings were just installed.
        return TUIKit.getConfigs();
    }
}
