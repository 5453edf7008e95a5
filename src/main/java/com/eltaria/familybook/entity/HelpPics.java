/*
 * Holds a list of strings in new_bie, which can be set through either constructor or the setter.
 */
package com.eltaria.familybook.entity;

import java.util.List;

public class HelpPics {

    private List<String> new_bie;

    public HelpPics() {
    }

    public List<String> getNew_bie() {
        return new_bie;
    }

    public void setNew_bie(List<String> new_bie) {
        this.new_bie = new_bie;
    }

    public HelpPics(List<String> new_bie) {
        this.new_bie = new_bie;
    }
}
