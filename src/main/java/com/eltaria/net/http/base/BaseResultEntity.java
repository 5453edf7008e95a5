/*
 * Response envelope with a status code that BaseObserver branches on (200, 401, other), plus cost,
 * message, and the payload as either a single data object or a datas list.
 */
package com.eltaria.net.http.base;

import java.util.List;

public class BaseResultEntity<T> {


    private int code;
    private float cost;
    private T data;

    /**
     * List form of the payload. BaseObserver reads neither payload field itself.
     */
    private List<T> datas;

    private String message;

    public int getCode() {
        return code;
    }

    public float getCost() {
        return cost;
    }

    public T getData() {
        return data;
    }

    public List<T> getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
