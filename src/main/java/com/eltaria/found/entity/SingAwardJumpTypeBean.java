package com.eltaria.found.entity;

import java.io.Serializable;

public class SingAwardJumpTypeBean implements Serializable {

}
