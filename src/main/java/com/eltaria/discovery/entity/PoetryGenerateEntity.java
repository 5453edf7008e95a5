/*
 * Holds an id and a download URL string as serializable public fields.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class PoetryGenerateEntity implements Serializable {

    public int id;
    public String poetryDownUrl;
}
