/*
 * Fills a LiveReplayActivity's fields from its launching intent: the saved playback time from
 * "video_currentTime" and the saved id from "video_saveId". Each field keeps its current value
 * when its extra is absent.
 */
package com.eltaria.live;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiveReplayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiveReplayActivity substitute = (LiveReplayActivity)target;
    substitute.saveCurrentTime = substitute.getIntent().getLongExtra("video_currentTime", substitute.saveCurrentTime);
    substitute.saveId = substitute.getIntent().getIntExtra("video_saveId", substitute.saveId);
  }
}
