package com.eltaria.grayrelease;

import java.io.Serializable;

public class GrayReasonBean implements Serializable {
    public String id;
    public String text;

}
