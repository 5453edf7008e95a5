/*
 * Plain data holder for a custom chat message; version starts at 0.
 */
package com.eltaria.liveoperation;

public class ChatMessageCustom {
    public String businessID;
    public String opUser;
    public String content;

    public int version = 0;
}
