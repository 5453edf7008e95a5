package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class PopularityMarqueeBean implements Serializable {
    private int phase_number;
    private List<ListBean> list;

    public int getPhase_number() {
        return phase_number;
    }

    public void setPhase_number(int phase_number) {
        this.phase_number = phase_number;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /** One barrage line; id is what barrage-close marks as shown. */
    public static class ListBean implements Serializable {
        private int id;
        private String content;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
