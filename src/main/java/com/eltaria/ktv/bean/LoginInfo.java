package com.eltaria.ktv.bean;

import java.io.Serializable;

/**
 * Result handed to ILoginCallback.onLogin. No code in the tree reads its fields yet.
 */
public class LoginInfo implements Serializable {
}
