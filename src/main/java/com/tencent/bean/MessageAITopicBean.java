/*
 * Serializable holder with one public list of strings, null until assigned.
 */
package com.tencent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * AI 话题
 */
public class MessageAITopicBean implements Serializable {

    public List<String> talking;
}
