package com.tencent.bean;

import java.io.Serializable;

/**
 * Server answer to choosing a red packet cover.
 */
public class BonusCoverStateBean implements Serializable {
}
