package com.eltaria.ktv.bean.ktv;

import java.io.Serializable;

public class SearchTipsInfo implements Serializable {

}
