/*
 * A serializable holder of three int fields, auth, status and fingerprint.
 */
package com.eltaria.krtc.certification;

import java.io.Serializable;

public class LivingCheckEntity implements Serializable {
    public int auth;
    public int status;
    public int fingerprint;
}
