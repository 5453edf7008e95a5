package com.eltaria.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {

}
