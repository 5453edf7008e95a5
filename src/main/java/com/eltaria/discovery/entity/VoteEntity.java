/*
 * Holds one vote option: a string id, a topic id, the option text and its vote count.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;

public class VoteEntity implements Serializable {
    public String id;
    public int topicId;
    public String item;
    public int voteNum;
}
