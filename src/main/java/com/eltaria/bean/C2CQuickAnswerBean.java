package com.eltaria.bean;

import java.io.Serializable;

/**
 * Quick-access item of the private chat bar; it carries no data, its type alone chooses the
 * action.
 */
public class C2CQuickAnswerBean implements Serializable {
}
