package com.eltaria.ktv.pitchview;

/**
 * 音高线视图的颜色配置，由 ZegoPitchViewHelper.ZegoPitchViewUIConfigBuilder 生成
 */
public class ZegoPitchViewUIConfig {

    private int standardPitchColor;
    private int hitPitchColor;
    private int pitchIndicatorColor;
    private int staffColor;
    private int verticalLineColor;
    private int scoreTextColor;

    public int getStandardPitchColor() {
        return standardPitchColor;
    }

    public void setStandardPitchColor(int standardPitchColor) {
        this.standardPitchColor = standardPitchColor;
    }

    public int getHitPitchColor() {
        return hitPitchColor;
    }

    public void setHitPitchColor(int hitPitchColor) {
        this.hitPitchColor = hitPitchColor;
    }

    public int getPitchIndicatorColor() {
        return pitchIndicatorColor;
    }

    public void setPitchIndicatorColor(int pitchIndicatorColor) {
        this.pitchIndicatorColor = pitchIndicatorColor;
    }

    public int getStaffColor() {
        return staffColor;
    }

    public void setStaffColor(int staffColor) {
        this.staffColor = staffColor;
    }

    public int getVerticalLineColor() {
        return verticalLineColor;
    }

    public void setVerticalLineColor(int verticalLineColor) {
        this.verticalLineColor = verticalLineColor;
    }

    public int getScoreTextColor() {
        return scoreTextColor;
    }

    public void setScoreTextColor(int scoreTextColor) {
        this.scoreTextColor = scoreTextColor;
    }
}
