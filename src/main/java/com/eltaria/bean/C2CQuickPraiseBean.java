package com.eltaria.bean;

import java.io.Serializable;

public class C2CQuickPraiseBean implements Serializable {

}
