package app.media.scan;

/**
 * Single-result callback; pickers pass null on denied permission.
 */
public interface ScanCallback<T> {
    /**
     * @param list 通知扫描完成,返回扫描结果
     */
    void scanComplete(T list);
}
