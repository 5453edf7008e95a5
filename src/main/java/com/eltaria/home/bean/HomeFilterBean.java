/*
 * Holds a filter option's title, an untyped value, and an isAll flag defaulting to false.
 */
package com.eltaria.home.bean;

public class HomeFilterBean {
    public boolean isAll;
    public String title;
    public Object value;
}
