/*
 * Pairs an integer id with a name and supplies that name to a wheel picker through TextProvider.
 */
package com.eltaria.bean;

import com.github.gzuliyujiang.wheelview.contract.TextProvider;

import java.io.Serializable;

public class IdentityTypeBean implements Serializable, TextProvider {
    private int id;
    private String name;


    public IdentityTypeBean() {
    }

    public IdentityTypeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The wheel shows the name directly, so a bean built without a name shows null.
     */
    @Override
    public String provideText() {
        return name;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * For id 3 and name A, this returns IdentityTypeBean{id=3, name='A'}.
     */
    @Override
    public String toString() {
        return "IdentityTypeBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }
}
