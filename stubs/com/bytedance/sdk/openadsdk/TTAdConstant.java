// Stand-in for the Pangle/CSJ ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: SDK constants.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int HORIZONTAL = 2;
    int VERTICAL = 1;

    enum RitScenes {
        CUSTOMIZE_SCENES,
        HOME_OPEN_BONUS,
        HOME_SVIP_BONUS,
        HOME_GET_PROPS,
        HOME_TRY_PROPS,
        HOME_GET_BONUS,
        HOME_GIFT_BONUS,
        GAME_START_BONUS,
        GAME_REDUCE_WAITING,
        GAME_MORE_OPPORTUNITIES,
        GAME_FINISH_REWARDS,
        GAME_GIFT_BONUS
    }
}
