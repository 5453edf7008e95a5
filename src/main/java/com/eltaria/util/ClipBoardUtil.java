/*
 * Reads and writes the system clipboard and interprets its first text item as JSON: either an
 * array of NetMediaBean entries, or an object whose "go" field gives an index. The Context
 * overloads only look up the ClipboardManager and delegate to the ClipboardManager overloads.
 */
package com.eltaria.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

public class ClipBoardUtil {

    public static void copyTextToClipboard(Context context, String label, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(label, text);
        manager.setPrimaryClip(clipData);
    }

    public static void clear(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty label with null text replaces the previous clip; getClipBoardContent then
        // returns "".
        ClipData clipData = ClipData.newPlainText("", null);
        manager.setPrimaryClip(clipData);
    }

    public static String getClipBoardContent(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return getClipBoardContent(manager);
    }

    public static int getGoIndex(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return getGoIndex(manager);
    }

    public static String getClipBoardLabel(ClipboardManager manager) {
        // 获取剪贴板描述
       ClipDescription description =  manager.getPrimaryClipDescription();
       // Returns null when there is no clip and "" when a clip has no label, so callers can tell
       // the two apart.
       if(description!=null){
           return description.getLabel()==null?"":description.getLabel().toString();
       }
       return null;
    }

    public static String getClipBoardContent(ClipboardManager manager) {
            // 获取剪贴板
        ClipData clipData = manager.getPrimaryClip();
        // Starting from "" means the method never returns null. Only the first item's text is
        // read.
        String pasteData = "";
        // 如果是文本信息
        if (clipData != null && clipData.getItemCount() > 0) {
            ClipData.Item item = clipData.getItemAt(0);
            if (null != item && null != item.getText()) {
                pasteData = item.getText().toString();
            }
        }
        return pasteData;
    }

    // 根据剪切板获取图片配置
    public static ArrayList<NetMediaBean> getWxImages(Context context) {
        String clipBoardContent = getClipBoardContent(context);
        try {
            // The whole clipboard text must be a JSON array: two objects give a two-element list,
            // while plain text, an object or an empty array all end in null.
            NetMediaBean[] imageBeans = JSON.parseObject(clipBoardContent, NetMediaBean[].class);
            if (imageBeans != null && imageBeans.length > 0) {
                ArrayList<NetMediaBean> result = new ArrayList<>();
                for (NetMediaBean imageBean : imageBeans) {
                    result.add(imageBean);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static int getGoIndex(ClipboardManager manager) {
        int index = -1;
        String value = getClipBoardContent(manager);
        try {
            JSONObject jsonObject = new JSONObject(value);
            // Gives {"go":2} → 2 and {"x":1} → -1; non-JSON text throws in the constructor and
            // also leaves -1.
            index = jsonObject.optInt("go", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index;
    }
}
