/*
 * Wraps a single config object holding money, trialMoney, a title and a type code, through plain
 * getters and setters with no checks.
 */
package com.eltaria.bean;

public class SvipOnePurchaseConfigBean {

    /**
     * Null until setConfig is called, so a caller reading getConfig().getMoney() must handle the
     * unset case.
     */
    private ConfigDTO config;

    public ConfigDTO getConfig() {
        return config;
    }

    public void setConfig(ConfigDTO config) {
        this.config = config;
    }

    public static class ConfigDTO {
        private int money;
        private String title;
        /**
         * trialMoney is stored separately from money. Nothing here relates the two or requires one
         * to be smaller.
         */
        private int trialMoney;
        private int type;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTrialMoney() {
            return trialMoney;
        }

        public void setTrialMoney(int trialMoney) {
            this.trialMoney = trialMoney;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
