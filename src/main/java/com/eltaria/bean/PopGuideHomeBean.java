/*
 * Pairs two nested records behind plain accessors: AdBean with icon and secret strings, and
 * PayBean with a pic string and an int pop. Either part may be null until set, so callers reading
 * getAd() or getPay() need a null check before going deeper.
 */
package com.eltaria.bean;

public class PopGuideHomeBean {
    private AdBean ad;
    private PayBean pay;

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public PayBean getPay() {
        return pay;
    }

    public void setPay(PayBean pay) {
        this.pay = pay;
    }

    public static class AdBean {
        private String icon;
        private String secret;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSecret() {
            return secret;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }
    }

    public static class PayBean {
        private String pic;
        /**
         * pop is an int, so an unset instance reads 0.
         */
        private int pop;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPop() {
            return pop;
        }

        public void setPop(int pop) {
            this.pop = pop;
        }
    }
}
