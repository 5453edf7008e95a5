package com.eltaria.bean;

import java.io.Serializable;

public class BuyPkConfigBean implements Serializable {

}
