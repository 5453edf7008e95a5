/*
 * Decides whether obj joins the group whose current files are temp.
 */
package com.cyteno.media.scan.task.gather;

import java.util.List;

public interface Filter<T> {
    boolean filter(List<T> temp, T obj);
}
