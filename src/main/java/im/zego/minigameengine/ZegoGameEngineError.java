package im.zego.minigameengine;

import androidx.annotation.Keep;

/**
 * 错误码定义
 */
@Keep
public class ZegoGameEngineError {

    //公共错误码
    /**
     * 成功
     */
    public final static int SUCCESS = 0;

    /**
     * 网络请求失败
     */
    public final static int ERROR_NETWORK = 7000001;

    /**
     * 用户信息错误
     */
    public final static int ERROR_INVALID_USER_INFO = 7000002;

    /**
     * 参数不合法
     */
    public final static int ERROR_INVALID_PARAMS = 7000003;

    /**
     * token 不合法
     */
    public final static int ERROR_INVALID_TOKEN = 7000004;

    /**
     * 房间ID不合法
     */
    public final static int ERROR_INVALID_ROOM_ID = 7000005;

    /**
     * 游戏ID不合法
     */
    public final static int ERROR_INVALID_GAME_ID = 7000006;

    /**
     * 请求超时
     */
    public final static int ERROR_TIME_OUT = 7000007;

    /**
     * 游戏sdk已经初始化，重复init
     */
    public final static int ERROR_ALREADY_INIT = 7000008;

    /**
     * 游戏sdk未初始化
     */
    public final static int ERROR_NOT_INIT = 7000009;

    /**
     * 游戏容器为空
     */
    public final static int ERROR_NOT_SET_GAME_CONTAINER = 7000010;

    /**
     * 游戏基本信息为空
     */
    public final static int ERROR_GAME_INFO_IS_NULL = 7000011;

    /**
     * 游戏没有运行
     */
    public final static int ERROR_GAME_IS_NOT_RUNNING = 7000012;

    /**
     * 游戏不支持此模式
     */
    public final static int ERROR_GAME_NOT_SUPPORT_THIS_MODE = 7000013;

    /**
     * 区域限制
     */
    public final static int ERROR_REGION_LIMIT = 7000014;

    /**
     * 游戏已经加载
     */
    public final static int ERROR_GAME_ALREADY_LOADED = 7000015;

}
