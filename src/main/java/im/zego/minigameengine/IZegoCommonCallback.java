package im.zego.minigameengine;

public interface IZegoCommonCallback<T> {
    /**
     * 通用回调接口
     * @param error_code  { @value 0 } 表示成功
     */
    void onResult(int error_code, T result);
}
