package com.eltaria.mine.entity;

import java.io.Serializable;

public class MineGuideEntity implements Serializable {
    private int int2;
    private int[] ints1;
    private int int1;
    private int[] ints2;

    public int getInt2() {
        return int2;
    }

    public void setInt2(int int2) {
        this.int2 = int2;
    }

    public int[] getInts1() {
        return ints1;
    }

    public void setInts1(int[] ints1) {
        this.ints1 = ints1;
    }

    public int getInt1() {
        return int1;
    }

    public void setInt1(int int1) {
        this.int1 = int1;
    }

    public int[] getInts2() {
        return ints2;
    }

    public void setInts2(int[] ints2) {
        this.ints2 = ints2;
    }
}
