package com.eltaria.bean;

import java.io.Serializable;

/**
 * Defaults to "" so reads of name and animation never get null unless it is set.
 */
public class SpecialNumEffectBean implements Serializable {
    public int number;
    public String name="";
    public String animation="";
    /**
     * Text drawn onto the effect picture with the gold amount; the picture gets no text when
     * empty.
     */
    public String message;
    public String gold;
}
