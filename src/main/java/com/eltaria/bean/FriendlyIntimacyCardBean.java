/*
 * Serializable holder of four public fields that are read and written directly.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class FriendlyIntimacyCardBean implements Serializable {
    public int level;
    public String tips;
    public String text;
    public String button;
}
