/*
 * Has no fields or methods, so an instance holds no data.
 */
package com.eltaria.ktv.bean;

public class NoInfo {
}
