/*
 * Carries a set of point figures as plain values: exp, points, total_points, withdraw and
 * bonusScale as ints, and three bonus amounts as longs. No value is derived from another; each
 * getter returns what its setter stored, and unset fields read as 0.
 */
package com.tencent.bean;

public class GoldCountBean {
    private int exp;
    private int points;
    private int total_points;
    private int withdraw;
    private int bonusScale;
    /**
     * The three bonus amounts are long while the other point fields are int, so copying one into
     * an int needs an explicit cast and loses high bits for values above 2147483647.
     */
    private long bonusOnlyPoint;
    private long bonusTotalPoint;
    private long bonusSurplusPoint;

    public long getBonusOnlyPoint() {
        return bonusOnlyPoint;
    }

    public int getBonusScale() {
        return bonusScale;
    }

    public long getBonusSurplusPoint() {
        return bonusSurplusPoint;
    }

    public long getBonusTotalPoint() {
        return bonusTotalPoint;
    }

    public int getExp() {
        return exp;
    }

    public int getPoints() {
        return points;
    }

    public int getTotal_points() {
        return total_points;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public void setBonusOnlyPoint(long bonusOnlyPoint) {
        this.bonusOnlyPoint = bonusOnlyPoint;
    }

    public void setBonusScale(int bonusScale) {
        this.bonusScale = bonusScale;
    }

    public void setBonusSurplusPoint(long bonusSurplusPoint) {
        this.bonusSurplusPoint = bonusSurplusPoint;
    }

    public void setBonusTotalPoint(long bonusTotalPoint) {
        this.bonusTotalPoint = bonusTotalPoint;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setTotal_points(int total_points) {
        this.total_points = total_points;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }
}
