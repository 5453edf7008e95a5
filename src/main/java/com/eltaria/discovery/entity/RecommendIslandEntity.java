/*
 * Holds one recommended island's public fields as a plain mutable record, with no logic.
 */
package com.eltaria.discovery.entity;

import java.util.List;

public class RecommendIslandEntity {

    /*岛id*/
    public int gid;
    public int peopleNumber;
    public String interestType;
    public String name;
    public String introduction;
    /**
     * Unset fields default to null here and to zero for the ints.
     */
    public List<String> avatars;
}
