/*
 * Serializable holder exposing two public string fields with no accessor methods.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class MessageGroupPosterBean implements Serializable {

    public String button;
    public String poster;

}
