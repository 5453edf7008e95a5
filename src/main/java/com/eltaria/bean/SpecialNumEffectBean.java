package com.eltaria.bean;

import java.io.Serializable;

/**
 * Defaults to "" so reads of name and animation never get null unless it is set.
 */
public class SpecialNumEffectBean implements Serializable {
    public int number;
    public String name="";
    public String animation="";
}
