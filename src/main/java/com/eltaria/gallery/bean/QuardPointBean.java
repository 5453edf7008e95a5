/*
 * Holds the four corners of a quadrilateral and a validity flag as plain int fields with getters
 * and setters. getPoints turns the corners into an array of Android Point objects, or gives null
 * when the flag says the shape is not valid.
 */
package com.eltaria.gallery.bean;

import android.graphics.Point;

public class QuardPointBean {
    public int isQuardValid;//四边形数否形成有效四边形，如果不有效，返回为0,有效为1。
    public int point_1_x;//四边形第一个角的x坐标
    public int point_1_y;//四边形第一个角的y坐标
    public int point_2_x;
    public int point_2_y;
    public int point_3_x;
    public int point_3_y;
    public int point_4_x;
    public int point_4_y;

    public int getIsQuardValid() {
        return isQuardValid;
    }

    public void setIsQuardValid(int isQuardValid) {
        this.isQuardValid = isQuardValid;
    }

    public int getPoint_1_x() {
        return point_1_x;
    }

    public void setPoint_1_x(int point_1_x) {
        this.point_1_x = point_1_x;
    }

    public int getPoint_1_y() {
        return point_1_y;
    }

    public void setPoint_1_y(int point_1_y) {
        this.point_1_y = point_1_y;
    }

    public int getPoint_2_x() {
        return point_2_x;
    }

    public void setPoint_2_x(int point_2_x) {
        this.point_2_x = point_2_x;
    }

    public int getPoint_2_y() {
        return point_2_y;
    }

    public void setPoint_2_y(int point_2_y) {
        this.point_2_y = point_2_y;
    }

    public int getPoint_3_x() {
        return point_3_x;
    }

    public void setPoint_3_x(int point_3_x) {
        this.point_3_x = point_3_x;
    }

    public int getPoint_3_y() {
        return point_3_y;
    }

    public void setPoint_3_y(int point_3_y) {
        this.point_3_y = point_3_y;
    }

    public int getPoint_4_x() {
        return point_4_x;
    }

    public void setPoint_4_x(int point_4_x) {
        this.point_4_x = point_4_x;
    }

    public int getPoint_4_y() {
        return point_4_y;
    }

    public void setPoint_4_y(int point_4_y) {
        this.point_4_y = point_4_y;
    }

    public Point[] getPoints() {
        // Any flag value of zero or below counts as invalid, so a negative flag also yields null
        // and callers must check for null before indexing.
        if (isQuardValid <= 0) return null;
        // Array index 0 to 3 holds corners 1 to 4 in that order, so callers can rely on the corner
        // order matching the field numbers.
        Point[] points = new Point[4];
        points[0] = new Point(point_1_x, point_1_y);
        points[1] = new Point(point_2_x, point_2_y);
        points[2] = new Point(point_3_x, point_3_y);
        points[3] = new Point(point_4_x, point_4_y);
        return points;
    }

}
