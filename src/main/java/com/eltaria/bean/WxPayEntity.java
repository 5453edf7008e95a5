package com.eltaria.bean;

import java.io.Serializable;

public class WxPayEntity implements Serializable {

}
