/*
 * Pairs a PetInfoBean with an adoption cost, a nowTime value and a PetTextBean holding two string
 * lists, happy and sad. Every member is a plain accessor.
 */
package com.eltaria.bean;

import java.util.List;

public class PetStatusInfoBean {
    /**
     * adoptCostCoin is a long, wider than the int waterCostCoin in PetDetailBean.
     */
    private long adoptCostCoin;
    private int nowTime;
    private PetInfoBean petInfo;
    private PetTextBean petText;

    public long getAdoptCostCoin() {
        return adoptCostCoin;
    }

    public void setAdoptCostCoin(long adoptCostCoin) {
        this.adoptCostCoin = adoptCostCoin;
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

    public PetTextBean getPetText() {
        return petText;
    }

    public void setPetText(PetTextBean petText) {
        this.petText = petText;
    }


    /**
     * Both lists stay null until set, and the getters return the stored list itself, so callers
     * need a null check before iterating.
     */
    public static class PetTextBean {
        private List<String> happy;
        private List<String> sad;

        public List<String> getHappy() {
            return happy;
        }

        public void setHappy(List<String> happy) {
            this.happy = happy;
        }

        public List<String> getSad() {
            return sad;
        }

        public void setSad(List<String> sad) {
            this.sad = sad;
        }
    }
}
