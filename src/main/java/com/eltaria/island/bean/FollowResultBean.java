/*
 * Holds a list position paired with an integer status, filled either through the no-argument
 * constructor and setters or all at once through the two-argument constructor.
 */
package com.eltaria.island.bean;

public class FollowResultBean {
    private int position;

    private int status;

    public FollowResultBean() {
    }

    public int getPosition() {
        return position;
    }

    public int getStatus() {
        return status;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The status value is printed under the label followed, so log lines read followed= rather
        // than status=.
        return "FollowResultBean{" +
                "position=" + position +
                ", followed=" + status +
                '}';
    }

    public FollowResultBean(int position, int status) {
        this.position = position;
        this.status = status;
    }
}
