/*
 * Bundles a PetInfoBean with per-day counters, a cap on loosen-soil actions, a nowTime value and a
 * waterCostCoin amount, all behind plain accessors. The daily loosen_soil_times count lives in the
 * nested DailyCountInfoBean while maxLoosenSoilTimes sits on the outer class; the class holds both
 * but never relates them.
 */
package com.eltaria.bean;

public class PetDetailBean {


    private DailyCountInfoBean dailyCountInfo;
    private int maxLoosenSoilTimes;
    /**
     * nowTime is an int, like the time fields in PetInfoBean, not a long.
     */
    private int nowTime;
    private PetInfoBean petInfo;
    private int waterCostCoin;

    public DailyCountInfoBean getDailyCountInfo() {
        return dailyCountInfo;
    }

    public void setDailyCountInfo(DailyCountInfoBean dailyCountInfo) {
        this.dailyCountInfo = dailyCountInfo;
    }

    public int getMaxLoosenSoilTimes() {
        return maxLoosenSoilTimes;
    }

    public void setMaxLoosenSoilTimes(int maxLoosenSoilTimes) {
        this.maxLoosenSoilTimes = maxLoosenSoilTimes;
    }

    public int getNowTime() {
        return nowTime;
    }

    public void setNowTime(int nowTime) {
        this.nowTime = nowTime;
    }

    public PetInfoBean getPetInfo() {
        return petInfo;
    }

    public void setPetInfo(PetInfoBean petInfo) {
        this.petInfo = petInfo;
    }

    public int getWaterCostCoin() {
        return waterCostCoin;
    }

    public void setWaterCostCoin(int waterCostCoin) {
        this.waterCostCoin = waterCostCoin;
    }

    /**
     * Snake_case field names carry over into accessor names such as getLoosen_soil_times, so
     * renaming a field means renaming its accessors as well.
     */
    public static class DailyCountInfoBean {
        private int loosen_soil_times;
        private int water_times;

        public int getLoosen_soil_times() {
            return loosen_soil_times;
        }

        public void setLoosen_soil_times(int loosen_soil_times) {
            this.loosen_soil_times = loosen_soil_times;
        }

        public int getWater_times() {
            return water_times;
        }

        public void setWater_times(int water_times) {
            this.water_times = water_times;
        }
    }
}
