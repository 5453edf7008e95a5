/*
 * Implements every progress callback as an empty method, so a subclass overrides only the
 * callbacks it needs.
 */
package com.eltaria.net.progress;

/**
 * 下载进度状态监听简单实现类
 */
public class OnProgressImpl implements OnProgressListener{
    @Override
    public void onProgress(int progress, long fileSize, long speed) {
        
    }

    @Override
    public void onCompleted(Object obj) {

    }

    @Override
    public void onError(Throwable throwable) {

    }
}
