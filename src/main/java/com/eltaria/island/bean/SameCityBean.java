/*
 * Holds same-city members in a public list that starts empty rather than null.
 */
package com.eltaria.island.bean;

import com.eltaria.bean.PredestinedMember;

import java.util.ArrayList;
import java.util.List;

public class SameCityBean {
    public List<PredestinedMember> lists = new ArrayList<>();
}
