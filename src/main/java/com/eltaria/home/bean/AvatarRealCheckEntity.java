/*
 * Serializable holder of one int, avatarQuality, which stays 0 until assigned.
 */
package com.eltaria.home.bean;

import java.io.Serializable;

public class AvatarRealCheckEntity implements Serializable {

    public int avatarQuality;
}
