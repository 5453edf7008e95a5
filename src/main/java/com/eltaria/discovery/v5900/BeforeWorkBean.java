/*
 * Serializable holder for parameters fetched before recording starts: intro topic and texts, lead
 * texts for new and old users, A/B test flags, bonus coin minimums and a work count.
 */
package com.eltaria.discovery.v5900;

import com.eltaria.widget.flow.TopicEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 开始录音前接口参数
 */
public class BeforeWorkBean implements Serializable {

    public IntroWorkInfoEntity introWorkInfo;
    public List<String> newUserLeadText;
    public List<String> oldUserLeadText;
    public List<String> forwardWorkText;
    public boolean couldAddRandBonus;
    public boolean is5900AbTest;
    public boolean is6800AbTest;
    public boolean isAbTest;
    public int bonusSingleMinCoin;
    public int bonusMinCoin;
    public int workNum;
    public boolean showBackToOldVersionBtn;


    public static class IntroWorkInfoEntity implements Serializable {

        public TopicEntity topic;

        /**
         * Both nested lists start empty, so a missing field reads as empty rather than null.
         */
        public List<String> leadingText = new ArrayList<>();
        public List<String> explainText = new ArrayList<>();
    }

}
