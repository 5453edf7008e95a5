package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class PopularityMarqueeBean implements Serializable {
    private int phase_number;
    private List<String> list;

    public int getPhase_number() {
        return phase_number;
    }

    public void setPhase_number(int phase_number) {
        this.phase_number = phase_number;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
