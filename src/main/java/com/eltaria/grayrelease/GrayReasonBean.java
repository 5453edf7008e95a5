package com.eltaria.grayrelease;

import java.io.Serializable;

public class GrayReasonBean implements Serializable {
    public int id;
    public String text;
}
