/*
 * Serializable holder for a list of share caption strings.
 */
package com.eltaria.home.v9600;

import java.io.Serializable;
import java.util.List;

public class ShareCaptionEntity implements Serializable {
    public List<String> list;//文案
}
