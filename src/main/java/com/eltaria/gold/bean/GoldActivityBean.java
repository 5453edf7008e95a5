package com.eltaria.gold.bean;

import java.io.Serializable;

public class GoldActivityBean implements Serializable {

}
