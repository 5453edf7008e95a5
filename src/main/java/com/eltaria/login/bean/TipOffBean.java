package com.eltaria.login.bean;

import java.io.Serializable;

public class TipOffBean implements Serializable {
    private String complaintId;
    private String name;

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
