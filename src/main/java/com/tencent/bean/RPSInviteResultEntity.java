package com.tencent.bean;

import com.tencent.qcloud.tim.uikit.modules.message.custom.MessageRpsGameInvite;

import java.io.Serializable;

/**
 * Serializable wrapper around a single invite. The invite field is public and may be null.
 */
public class RPSInviteResultEntity implements Serializable {
    public MessageRpsGameInvite invite;
}
