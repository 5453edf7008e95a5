/*
 * Host callbacks receiving first-page button, exposure and real-name states, plus exposure info,
 * from the match-making list.
 */
package com.eltaria.matchmaking;

import com.eltaria.matchmaking.bean.BlindExposureInfoBean;

/**
 * description  : 更新状态
 */
public interface UpdateState {

    void updateBtnState(boolean show);

    void blindExposureState(boolean isExposure);

    void realNameAuthState(boolean isAuth);

    void blindExposureData(BlindExposureInfoBean infoBean);

}
