/*
 * Holds a place name, an address and an integer distance, and the getter clamps negative distances
 * to zero.
 */
package com.eltaria.bean;

public class NearLocation {
    private String name;     //  名称
    private int distance;    //   距离
    private String address;  //  地址信息


    public NearLocation() {
    }

    public NearLocation(String name, int distance, String address) {
        this.name = name;
        this.distance = distance;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        // Negative stored values read as 0: for example, -5 gives 0 while 120 gives 120. The field
        // itself still holds -5, and toString prints that raw value, so the two can differ.
        return distance < 0 ? 0 : distance;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "NearLocation{" +
                "name='" + name + '\'' +
                ", distance=" + distance +
                ", address='" + address + '\'' +
                '}';
    }
}
