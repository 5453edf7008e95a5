/*
 * Holds a list of answers, starting empty. Each answer has an id, its question's id and text, the
 * content, a type, an unnamed flag and an author.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscoveryGreatAnswerEntity implements Serializable {

    public List<ListEntity> list = new ArrayList<>();

    public static class ListEntity implements Serializable{
        public int id;
        public int questionId;
        public int type;
        public String question;
        public String content;
        public boolean unnamed;
        public OperationEntity.AuthorBean user;
    }
}
