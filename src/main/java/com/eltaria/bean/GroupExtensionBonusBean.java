package com.eltaria.bean;

import java.io.Serializable;

public class GroupExtensionBonusBean implements Serializable {

}
