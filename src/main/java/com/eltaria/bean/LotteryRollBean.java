package com.eltaria.bean;

import java.io.Serializable;

public class LotteryRollBean implements Serializable {

}
