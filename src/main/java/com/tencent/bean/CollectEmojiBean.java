/*
 * Holds a public Emoji list that starts empty rather than null.
 */
package com.tencent.bean;

import com.tencent.qcloud.tim.uikit.component.face.Emoji;

import java.util.ArrayList;
import java.util.List;

public class CollectEmojiBean {
    public List<Emoji> list = new ArrayList<>();
}
