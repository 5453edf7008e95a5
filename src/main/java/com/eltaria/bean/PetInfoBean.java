/*
 * Holds one pet record, used by both PetDetailBean and PetStatusInfoBean, with ids, gender and
 * several timing fields, each behind a plain getter and setter with no checks. Neither this class
 * nor its two holders implements Serializable.
 */
package com.eltaria.bean;

public class PetInfoBean {
    /**
     * adopt_time, energy_valid_time and last_energy_update_time are ints while created_at and
     * updated_at are strings; nothing here converts between the two groups.
     */
    private int adopt_time;
    private String created_at;
    /**
     * energy_valid_time and last_energy_update_time are stored exactly as set; no method here
     * computes anything from them.
     */
    private int energy_valid_time;
    private int gender;
    private int id;
    private int last_energy_update_time;
    private int uid;
    private String updated_at;

    public int getAdopt_time() {
        return adopt_time;
    }

    public void setAdopt_time(int adopt_time) {
        this.adopt_time = adopt_time;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public int getEnergy_valid_time() {
        return energy_valid_time;
    }

    public void setEnergy_valid_time(int energy_valid_time) {
        this.energy_valid_time = energy_valid_time;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLast_energy_update_time() {
        return last_energy_update_time;
    }

    public void setLast_energy_update_time(int last_energy_update_time) {
        this.last_energy_update_time = last_energy_update_time;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}
