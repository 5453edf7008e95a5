package com.eltaria.net.consumer;

import java.io.Serializable;

public class TotalBean implements Serializable {

}
