package com.eltaria.grayrelease;

import java.io.Serializable;

public class GrayInfoBean implements Serializable {
    public boolean showRollbackButton;
}
