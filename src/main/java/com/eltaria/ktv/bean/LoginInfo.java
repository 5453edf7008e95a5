package com.eltaria.ktv.bean;

import java.io.Serializable;

public class LoginInfo implements Serializable {

}
