/*
 * Describes a service entry with a cover, a type, a title, a URL, a new-content flag and a list of
 * cover addresses that starts empty.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceEntity implements Serializable {
    public String coverUrl;
    public int type;
    public String title;
    public String url;
    public boolean hasNew;
    public List<String> coverList = new ArrayList<>();
}
