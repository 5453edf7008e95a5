package com.eltaria.gold.bean;

import java.io.Serializable;

/**
 * The wallet activity answer published by GoldViewModel.getGoldActivity. No code in the tree reads its fields yet.
 */
public class GoldActivityBean implements Serializable {
}
