/*
 * Holds one string prefix constant whose name ties it to payment transactions.
 */
package com.eltaria.base.common.huimai;

/**
 * 常量
 */
public final class HuiMaiConstants {

    public static final String TRANSACTION_PREFIX_PAY = "huimai_pay_";

}
