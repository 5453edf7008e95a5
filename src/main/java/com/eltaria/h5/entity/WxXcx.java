package com.eltaria.h5.entity;

import java.io.Serializable;

public class WxXcx implements Serializable {

}
