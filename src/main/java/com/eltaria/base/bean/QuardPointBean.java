/*
 * Holds one four-point location result: an area id, four corners kept as separate int coordinate
 * pairs, and a validity flag. Setters fill these values, and getPoints builds
 * android.graphics.Point objects from them only when the flag is positive.
 */
package com.eltaria.base.bean;

import android.graphics.Point;

/**
 * Description:
 * 四点定位结果
 */
public class QuardPointBean {

    private String id;//定位区域id
    private int point_1_x;//x1坐标（左上）
    private int point_1_y;//y1坐标（左上）
    private int point_2_x;//x2坐标（右上）
    private int point_2_y;//y2坐标（右上）
    private int point_3_x;//x3坐标（右下）
    private int point_3_y;//y3坐标（右下）
    private int point_4_x;//x4坐标（左下）
    private int point_4_y;//y4坐标（左下）
    /**
     * Only its sign is checked. getPoints treats any value above zero as a valid result, and zero
     * or a negative value as no result.
     */
    private int isQuardValid;//是否有效（4个点）
    /**
     * Starts null, is built by getPoints on first use, and is then reused.
     */
    private Point[] points;//定位坐标集合

    public String getId() {
        return id;
    }

    public int getIsQuardValid() {
        return isQuardValid;
    }

    public int getPoint_1_x() {
        return point_1_x;
    }

    public int getPoint_1_y() {
        return point_1_y;
    }

    public int getPoint_2_x() {
        return point_2_x;
    }

    public int getPoint_2_y() {
        return point_2_y;
    }

    public int getPoint_3_x() {
        return point_3_x;
    }

    public int getPoint_3_y() {
        return point_3_y;
    }

    public int getPoint_4_x() {
        return point_4_x;
    }

    public int getPoint_4_y() {
        return point_4_y;
    }

    /**
     * Returns the corners in order point 1 to point 4, which the field comments name top-left,
     * top-right, bottom-right, bottom-left. It returns null whenever isQuardValid is zero or
     * negative, so callers must check for null.
     */
    public Point[] getPoints(){
        if(isQuardValid>0) {
            // The array is created once, from the coordinates as they stand at the first call with
            // a positive flag. Setters called after that do not change the already-built array.
            if(points==null){
                points = new Point[]{new Point(point_1_x, point_1_y), new Point(point_2_x, point_2_y), new Point(point_3_x, point_3_y), new Point(point_4_x, point_4_y)};
            }
            return points;
        }else {
            return null;
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsQuardValid(int isQuardValid) {
        this.isQuardValid = isQuardValid;
    }

    public void setPoint_1_x(int point_1_x) {
        this.point_1_x = point_1_x;
    }

    public void setPoint_1_y(int point_1_y) {
        this.point_1_y = point_1_y;
    }

    public void setPoint_2_x(int point_2_x) {
        this.point_2_x = point_2_x;
    }

    public void setPoint_2_y(int point_2_y) {
        this.point_2_y = point_2_y;
    }

    public void setPoint_3_x(int point_3_x) {
        this.point_3_x = point_3_x;
    }

    public void setPoint_3_y(int point_3_y) {
        this.point_3_y = point_3_y;
    }

    public void setPoint_4_x(int point_4_x) {
        this.point_4_x = point_4_x;
    }

    public void setPoint_4_y(int point_4_y) {
        this.point_4_y = point_4_y;
    }
}
