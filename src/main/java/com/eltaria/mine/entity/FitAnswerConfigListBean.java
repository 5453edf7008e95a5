package com.eltaria.mine.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FitAnswerConfigListBean implements Serializable {
    private List<TypeItem> type;
    private List<QuestionItem> list;

    public List<TypeItem> getType() {
        return type;
    }

    public void setType(List<TypeItem> type) {
        this.type = type;
    }

    public List<QuestionItem> getList() {
        return list;
    }

    public void setList(List<QuestionItem> list) {
        this.list = list;
    }

    public static class QuestionItem implements Serializable {
        private String title;
        private Map<String,Object> option;
        private int id;
        private String typeName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Map<String,Object> getOption() {
            return option;
        }

        public void setOption(Map<String,Object> option) {
            this.option = option;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }

    public static class TypeItem implements Serializable {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
