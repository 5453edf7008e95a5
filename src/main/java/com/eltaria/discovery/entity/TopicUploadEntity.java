/*
 * Holds a string id and a title as serializable public fields.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class TopicUploadEntity implements Serializable {
    public String id;
    public String title;
}
