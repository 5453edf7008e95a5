package com.tencent.bean;

import com.eltaria.bean.DressDetailsBean;

import java.io.Serializable;
import java.util.List;

/**
 * The props (vehicles) a user can give from the gift panel.
 */
public class GiftPropBean implements Serializable {

    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        private List<CarBean> car;

        public List<CarBean> getCar() {
            return car;
        }

        /**
         * One vehicle prop; toUid and toNickName name the user it is being given to.
         */
        public static class CarBean implements Serializable {
            private int id;
            private int type;
            private String name;
            private String icon;
            private int points;
            private String animation;
            private DressDetailsBean.ConfigBean config;
            private String toUid;
            private String toNickName;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public int getPoints() {
                return points;
            }

            public String getAnimation() {
                return animation;
            }

            public String getToUid() {
                return toUid;
            }

            public void setToUid(String toUid) {
                this.toUid = toUid;
            }

            public String getToNickName() {
                return toNickName;
            }

            public void setToNickName(String toNickName) {
                this.toNickName = toNickName;
            }

            /**
             * The prop as a dress item, for the dress-transfer message sent after giving it.
             */
            public DressDetailsBean copyToDress() {
                DressDetailsBean dress = new DressDetailsBean();
                dress.setId(id);
                dress.setType(type);
                dress.setName(name);
                dress.setIcon(icon);
                dress.setPoints(points);
                dress.setConfig(config);
                dress.setToUid(toUid);
                dress.setToNickname(toNickName);
                return dress;
            }
        }
    }
}
