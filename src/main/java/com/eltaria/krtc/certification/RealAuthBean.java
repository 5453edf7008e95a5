/*
 * A serializable holder pairing an int type with a manualUrl string.
 */
package com.eltaria.krtc.certification;

import java.io.Serializable;

public class RealAuthBean implements Serializable {
    public int type;
    public String manualUrl;
}
