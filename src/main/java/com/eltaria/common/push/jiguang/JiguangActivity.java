/*
 * An empty Activity subclass that adds no behaviour of its own.
 */
package com.eltaria.common.push.jiguang;

import android.app.Activity;

public class JiguangActivity extends Activity {
}
