/*
 * One shared Gson instance used for JSON conversion, such as game configs.
 */
package im.zego.minigameengine.json;

import com.google.gson.Gson;

public final class GsonHolder {

    /**
     * 以静态字段保存 Gson 的引用
     */
    public static Gson gson = new Gson();

}
