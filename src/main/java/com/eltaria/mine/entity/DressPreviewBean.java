/*
 * Holds an icon, a png9 string and an int type used to preview one decoration.
 */
package com.eltaria.mine.entity;

public class DressPreviewBean {
    private String icon;
    private String png9;
    private int type;

    /**
     * Needed because declaring the int constructor removes Java's implicit no-argument
     * constructor.
     */
    public DressPreviewBean() {
    }

    public DressPreviewBean(int type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public String getPng9() {
        return png9;
    }

    public int getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPng9(String png9) {
        this.png9 = png9;
    }

    public void setType(int type) {
        this.type = type;
    }
}
