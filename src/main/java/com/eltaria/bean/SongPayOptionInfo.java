/*
 * Public points value and a list of SongPayOption entries, null until assigned.
 */
package com.eltaria.bean;

import java.util.List;

public class SongPayOptionInfo {

    public int points;
    public List<SongPayOption> buyInfo;

}
