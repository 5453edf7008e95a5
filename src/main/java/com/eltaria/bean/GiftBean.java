package com.eltaria.bean;

import java.io.Serializable;

/**
 * One gift of a user's gift wall, as listed on the group member profile card. No code in the tree reads its fields yet.
 */
public class GiftBean implements Serializable {
}
