package com.eltaria.island.bean;

import com.eltaria.bean.IslandBean;

import java.io.Serializable;
import java.util.List;

public class ChatRecommendGroupBean implements Serializable {
    public List<IslandBean> groups;
}
