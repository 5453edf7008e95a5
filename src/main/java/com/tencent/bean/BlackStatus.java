/*
 * Four int constants, 0 to 3, for comparison against int status values.
 */
package com.tencent.bean;

public class BlackStatus {
    public final static int NORMAL = 0;
    public final static int BE_BLACKED = 1;
    public final static int BLACKED_IT = 2;
    public final static int BLACKED_EACH_OTHER = 3;
}
