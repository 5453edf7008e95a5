/*
 * Age filter option that keeps its chosen age in the inherited value field.
 */
package com.eltaria.home.bean;

public class HomeScreenAgeBean extends HomeFilterBean {
    public String getCheckAge() {
        // Calls toString on value, so it throws NullPointerException if value was never set, as
        // after the no-argument constructor.
        return value.toString();
    }

    public void setCheckAge(String checkAge) {
        this.value = checkAge;
    }

    public HomeScreenAgeBean() {

    }

    public HomeScreenAgeBean(String title, Object value) {
        this.title = title;
        this.value = value;
    }
}
