/*
 * Holds a list of text lines that starts empty rather than null.
 */
package com.eltaria.discovery.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 悬浮弹框描述
 */
public class DynamicAINotice {
    public List<String> list=new ArrayList<>();
}
