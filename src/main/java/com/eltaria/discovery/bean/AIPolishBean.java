package com.eltaria.discovery.bean;

/**
 * 功  能：AI润化
 * <p>
 */
public class AIPolishBean {
    /**
     * Holds the text returned by the AI polish request.
     */
    public String polishStr;
}
