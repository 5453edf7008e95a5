/*
 * Holds a question detail page: the question with its author, annexes, counts and share URL, plus
 * a list of dynamic entries and a shareToChat flag. Both lists start empty, while question stays
 * null until assigned.
 */
package com.eltaria.discovery.entity;

import com.eltaria.common.entity.AnnexEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryQADetailEntity implements Serializable {

    public QuestionEntity question;
    public List<DiscoveryDynamicEntity> list = new ArrayList<>();
    public boolean shareToChat;

    public static class QuestionEntity implements Serializable {
        public int id;
        public String title;
        public String content;
        public String thumbnailUrl;
        public String backgroundUrl;
        public int coin;
        public int status;
        public int answerNum;
        public int answerId;
        public int topicId;
        public long userLastUpdate;
        public boolean isFollow;
        public boolean unnamed;
        public String shareUrl;
        public OperationEntity.AuthorBean user;
        public List<AnnexEntity> annexes = new ArrayList<>();
    }

}
