/*
 * Serializable result holding a string map that starts empty and a gift that stays null until it
 * is assigned.
 */
package com.eltaria.home.bean;

import com.eltaria.bean.Gift;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HelloSuccessBean implements Serializable {

    public Map<String, String> msg = new HashMap<>();
    public Gift gift;

}
