package com.eltaria.island.bean;

import java.io.Serializable;

public class GroupQuitListBean implements Serializable {

}
