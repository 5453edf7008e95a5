package com.tencent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for a list of question strings. The list may be null.
 */
public class RPSQuestionEntity implements Serializable {
    public List<String> question;
}
