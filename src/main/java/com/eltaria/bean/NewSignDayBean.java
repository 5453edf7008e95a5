package com.eltaria.bean;

import java.io.Serializable;

public class NewSignDayBean implements Serializable {

}
