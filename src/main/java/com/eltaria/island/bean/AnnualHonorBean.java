package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class AnnualHonorBean implements Serializable {
    public List<HonorItem> honorList;

    public static class HonorItem implements Serializable {
        public String relationName;
        public String createdAt;
    }
}
