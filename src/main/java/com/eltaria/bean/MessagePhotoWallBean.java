package com.eltaria.bean;

import java.io.Serializable;

public class MessagePhotoWallBean implements Serializable {

}
