/*
 * Callback for a download's load state changes and optional progress percentage.
 */
package com.eltaria.ktv.download.impl;

import com.eltaria.ktv.rtc.ZGKTVSongLoadState;

public interface FileDownloadStateListener {

      void onDownloadState(ZGKTVSongLoadState state);
      /**
       * Progress has an empty default body, so implementers may handle state alone.
       */
      default void onDownloadProgress(float percent){};
}
