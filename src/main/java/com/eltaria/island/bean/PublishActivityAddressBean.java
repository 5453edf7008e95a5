/*
 * Stores a chosen address for publishing an activity: the address text, its city, latitude and
 * longitude as doubles, and the name it was searched under, each with a plain getter and setter.
 */
package com.eltaria.island.bean;

public class PublishActivityAddressBean {

    private String address;

    private String addressCity;

    /**
     * Latitude and longitude default to 0.0, so an unset location reads as 0,0 instead of failing,
     * and neither value is range-checked.
     */
    private double addressLat;

    private double addressLng;

    private String addressSearchName;

    public String getAddress() {
        return address;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public double getAddressLat() {
        return addressLat;
    }

    public double getAddressLng() {
        return addressLng;
    }

    public String getAddressSearchName() {
        return addressSearchName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public void setAddressLat(double addressLat) {
        this.addressLat = addressLat;
    }

    public void setAddressLng(double addressLng) {
        this.addressLng = addressLng;
    }

    public void setAddressSearchName(String addressSearchName) {
        this.addressSearchName = addressSearchName;
    }
}
