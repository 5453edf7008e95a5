package com.tencent.liteav.trtcvoiceroom.entity;

import java.io.Serializable;

/**
 * The server's answer to creating a voice room: the new room's id, title and pictures.
 */
public class CreateVoiceRoomResponse implements Serializable {

    public int id;
    public String title;
    public String coverImg;
    public String bgImg;
    public String shareUrl;
}
