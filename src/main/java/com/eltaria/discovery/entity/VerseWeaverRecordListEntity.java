/*
 * Wraps a list of VerseWeaverRecordEntity items; the list starts empty and so is never null on a
 * fresh instance.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VerseWeaverRecordListEntity implements Serializable {
    public List<VerseWeaverRecordEntity> list = new ArrayList<>();
}
