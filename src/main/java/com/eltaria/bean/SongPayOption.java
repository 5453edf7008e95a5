/*
 * Public fields only: string id, money and song, plus int money_num and song_num.
 */
package com.eltaria.bean;

public class SongPayOption {
    public String id;
    public String money;
    public String song;
    public int money_num;
    public int song_num;
}
