/*
 * Builds explicit intents by class name for the publish and discovery-publish activities. Most
 * startPublish overloads fill in defaults (type 0, no media, no theme, no group) and end in the
 * five-argument startPublish, which adds only the extras that are present. The NetMediaBean
 * variants and the content variant of startDiscoveryPublish build their intents directly. Each
 * method adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.eltaria.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.eltaria.bean.AlbumFile;
import com.eltaria.util.NetMediaBean;
import com.eltaria.widget.flow.ThemeEntity;

import java.util.ArrayList;

public class PublishStartController {

    public static void startPublish(Context context) {
        // With every optional argument null, the target receives only TYPE 0.
        startPublish(context, null, null);
    }

    public static void startPublish(Context context, ThemeEntity tagEntity) {
        startPublish(context, tagEntity, null);
    }

    public static void startPublish(Context context, String groupName){
        startPublish(context, null, groupName);
    }

    /**
     * Album files go under LIST and only when the list is non-empty. Text goes under CONTENT only
     * when it is non-empty. TYPE is always 0.
     */
    public static void startDiscoveryPublish(Context context,String content,ArrayList<AlbumFile> files) {
        Intent intent=new Intent();
        intent.setClassName(context.getPackageName(),"com.bbmm.component.activity.DiscoveryPublishActivity");
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (files != null && !files.isEmpty()){
            intent.putParcelableArrayListExtra("LIST",files);

        }
        if (!TextUtils.isEmpty(content)){
            intent.putExtra("CONTENT",content);
        }
        intent.putExtra("TYPE",0);
        context.startActivity(intent);
    }

    public static void startPublish(Context context, ThemeEntity tagEntity, String groupName) {
        startPublish(context, 0, null, tagEntity, groupName);
    }

    public static void startPublish(Context context, AlbumFile file) {
        ArrayList<AlbumFile> files = new ArrayList<>();
        // The list always holds one element, so RESULT is always added; a null file becomes a
        // one-element list holding null.
        files.add(file);
        startPublish(context, files, null, null);
    }

    public static void startPublish(Context context, ArrayList<AlbumFile> albumFiles, ThemeEntity tagEntity, String groupName) {
        startPublish(context, 0, albumFiles, tagEntity, groupName);
    }

    public static void startPublish(Context context, int type, ArrayList<AlbumFile> list, ThemeEntity themeEntity) {
        startPublish(context, type, list, themeEntity, null);
    }

    public static void startPublish(Context context, ArrayList<NetMediaBean> netMediaBeans) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.bbmm.component.activity.PublishActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Network media go under NET_LIST and are added without the empty-list check used for
        // album files.
        intent.putParcelableArrayListExtra("NET_LIST", netMediaBeans);
        intent.putExtra("TYPE", 0);
        context.startActivity(intent);
    }

    public static void startDiscoveryPublish(Context context, ArrayList<NetMediaBean> mediaBeans) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.bbmm.component.activity.DiscoveryPublishActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putParcelableArrayListExtra("NET_LIST", mediaBeans);
        intent.putExtra("TYPE", 0);
        context.startActivity(intent);
    }

    /**
     * The only overload that passes a caller's type through as TYPE; every other path sends 0.
     */
    public static void startPublish(Context context, int type, ArrayList<AlbumFile> list, ThemeEntity tagEntity, String groupName) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), "com.bbmm.component.activity.PublishActivity");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (tagEntity != null) {
            // The cast selects the Parcelable putExtra overload. It throws ClassCastException if a
            // ThemeEntity instance does not implement Parcelable.
            intent.putExtra("TAG_ENTITY", (Parcelable) tagEntity);
        }
        if (!TextUtils.isEmpty(groupName)) {
            intent.putExtra("GROUP_NAME", groupName);
        }
        if (list != null && !list.isEmpty()) {
            // Here album files use the key RESULT, whereas startDiscoveryPublish uses LIST.
            intent.putParcelableArrayListExtra("RESULT", list);
        }
        intent.putExtra("TYPE", type);
        context.startActivity(intent);
    }

}
