/*
 * One ranking entry: avatar, name, id, type, link and score.
 */
package com.eltaria.home.v8500.entity;

public class HomeDouFlowRankEntity {
    public String avatar;
    public String name;
    public int id;
    public String type;
    public String link;
    public double score;

}
