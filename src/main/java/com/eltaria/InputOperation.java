/*
 * Implementers expose one search text String to read or replace.
 */
package com.eltaria;

/**
 * 输入框操作接口
 */
public interface InputOperation {
    public String getSearchText();

    public void setSearchText(String text);
}
