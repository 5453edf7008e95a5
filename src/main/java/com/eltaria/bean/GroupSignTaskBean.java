/*
 * Four public fields for a sign task, with no logic or checks.
 */
package com.eltaria.bean;

import java.io.Serializable;

public class GroupSignTaskBean implements Serializable {
    public int id;
    public int number;
    public String name;
    public String desc;
}
