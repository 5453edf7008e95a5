package com.eltaria.login.bean;

import java.io.Serializable;

public class WxBean implements Serializable {

}
