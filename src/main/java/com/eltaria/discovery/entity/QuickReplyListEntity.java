/*
 * Groups one emoji string and a list of text entries under an integer id.
 */
package com.eltaria.discovery.entity;

import java.util.List;

public class QuickReplyListEntity {
    public String  emoji;
    public List<String> text;
    public int id;
}
