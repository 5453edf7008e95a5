/*
 * Wraps a list of RecommendFollowerEntity items; the list is empty by default and so is never null
 * on creation.
 */
package com.eltaria.discovery.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendTalentEntity implements Serializable {
    public List<RecommendFollowerEntity> list = new ArrayList<>();
}
