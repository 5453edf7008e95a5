package com.eltaria.found.entity;

import java.io.Serializable;

public class HealthSignBean implements Serializable {

}
