/*
 * Serializable wrapper around a list of gifts stored under the key gift.
 */
package com.eltaria.live.bean;

import com.eltaria.bean.Gift;

import java.io.Serializable;
import java.util.List;

public class LuckyBagGiftEntity implements Serializable {

    public List<Gift> gift;
}
