/*
 * Holds the exercises that one history-list request returns.
 */
package com.eltaria.island.exercise;

import java.util.ArrayList;
import java.util.List;

public class ExerciseHistoryBean {
    public List<ExerciseBean> list=new ArrayList<>();
}
