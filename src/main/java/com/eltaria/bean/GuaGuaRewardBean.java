package com.eltaria.bean;

import java.io.Serializable;

public class GuaGuaRewardBean implements Serializable {

}
