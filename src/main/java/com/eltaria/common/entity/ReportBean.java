package com.eltaria.common.entity;

import java.io.Serializable;

public class ReportBean implements Serializable {

}
