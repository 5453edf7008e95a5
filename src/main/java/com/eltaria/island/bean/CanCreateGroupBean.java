package com.eltaria.island.bean;

import java.io.Serializable;
import java.util.List;

public class CanCreateGroupBean implements Serializable {
    private boolean canCreate;
    private List<CanCreateWhereBean> canCreateWhere;
    private String openSVipDesc;

    public boolean isCanCreate() {
        return canCreate;
    }

    public void setCanCreate(boolean canCreate) {
        this.canCreate = canCreate;
    }

    public List<CanCreateWhereBean> getCanCreateWhere() {
        return canCreateWhere;
    }

    public void setCanCreateWhere(List<CanCreateWhereBean> canCreateWhere) {
        this.canCreateWhere = canCreateWhere;
    }

    public String getOpenSVipDesc() {
        return openSVipDesc;
    }

    public void setOpenSVipDesc(String openSVipDesc) {
        this.openSVipDesc = openSVipDesc;
    }

    public static class CanCreateWhereBean implements Serializable {
        private List<CanCreateWhereBean.SonBean> son;
        private int status;
        private String desc;

        public List<CanCreateWhereBean.SonBean> getSon() {
            return son;
        }

        public void setSon(List<CanCreateWhereBean.SonBean> son) {
            this.son = son;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public static class SonBean implements Serializable {
            private String desc;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }
    }
}
