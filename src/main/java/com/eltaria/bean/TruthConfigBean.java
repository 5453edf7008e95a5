/*
 * Serializable holder of word settings: a description, random text, a long reward, a float scale
 * and a list of id/name types.
 */
package com.eltaria.bean;

import java.io.Serializable;
import java.util.List;

public class TruthConfigBean implements Serializable {

    public String wordsDesc;
    public String wordsRand;
    public long wordsRewardPoint;
    public float wordsScale;
    public List<WordsTypeBean> wordsType;

    public static class WordsTypeBean implements Serializable{
        public String id;
        public String name;
    }
}
