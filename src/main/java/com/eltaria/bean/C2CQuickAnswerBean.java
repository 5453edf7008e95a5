package com.eltaria.bean;

import java.io.Serializable;

public class C2CQuickAnswerBean implements Serializable {

}
