/*
 * Carries decoration lists grouped by kind, plus int flags for new items and for showing the
 * welcome send button. DressBean wraps one ListBean whose lists hold DressDetailsBean entries.
 * Four of the six list getters never return null, while welcomeDecoration and liveAvatarDecoration
 * return whatever was set, null included, so callers must handle the two groups differently.
 */
package com.eltaria.mine.entity;

import com.eltaria.bean.DressDetailsBean;

import java.util.ArrayList;
import java.util.List;

public class DressBean {

    /**
     * These new-item markers are ints, not booleans; the class gives their values no meaning
     * beyond storing them.
     */
    private int isNewMessageDecoration;
    private int isNewAvatarDecoration;
    private int isNewProfileDecoration;
    private int isNewDecoration;

    /**
     * Null until setList runs; getList does no substitution, so getList().getProfileDecoration()
     * throws NullPointerException when no ListBean was set.
     */
    private ListBean list;

    // 发送入场座驾按钮是否显示
    private int showWelcomeDecorationSendBtn;

    public int getShowWelcomeDecorationSendBtn() {
        return showWelcomeDecorationSendBtn;
    }

    public void setShowWelcomeDecorationSendBtn(int showWelcomeDecorationSendBtn) {
        this.showWelcomeDecorationSendBtn = showWelcomeDecorationSendBtn;
    }

    public int getIsNewMessageDecoration() {
        return isNewMessageDecoration;
    }

    public int getIsNewAvatarDecoration() {
        return isNewAvatarDecoration;
    }

    public int getIsNewProfileDecoration() {
        return isNewProfileDecoration;
    }

    public int getIsNewDecoration() {
        return isNewDecoration;
    }

    public ListBean getList() {
        return list;
    }

    public void setIsNewMessageDecoration(int isNewMessageDecoration) {
        this.isNewMessageDecoration = isNewMessageDecoration;
    }

    public void setIsNewAvatarDecoration(int isNewAvatarDecoration) {
        this.isNewAvatarDecoration = isNewAvatarDecoration;
    }

    public void setIsNewProfileDecoration(int isNewProfileDecoration) {
        this.isNewProfileDecoration = isNewProfileDecoration;
    }

    public void setIsNewDecoration(int isNewDecoration) {
        this.isNewDecoration = isNewDecoration;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {
        private List<DressDetailsBean> profileDecoration;
        private List<DressDetailsBean> avatarDecoration;
        private List<DressDetailsBean> backgroundDecoration;
        private List<DressDetailsBean> messageDecoration;

        // 进场动画
        private List<DressDetailsBean> welcomeDecoration;

        private List<DressDetailsBean> liveAvatarDecoration;

        /**
         * Unlike the four getters below, this getter and getWelcomeDecoration return null when
         * nothing was set.
         */
        public List<DressDetailsBean> getLiveAvatarDecoration() {
            return liveAvatarDecoration;
        }

        public List<DressDetailsBean> getWelcomeDecoration() {
            return welcomeDecoration;
        }

        public void setWelcomeDecoration(List<DressDetailsBean> welcomeDecoration) {
            this.welcomeDecoration = welcomeDecoration;
        }

        public void setLiveAvatarDecoration(List<DressDetailsBean> liveAvatarDecoration) {
            this.liveAvatarDecoration = liveAvatarDecoration;
        }

        /**
         * Returns a new empty ArrayList when the field is null, without storing it; for example,
         * adding an item to the list taken from a fresh bean changes nothing, and the next call
         * returns another empty list. When the field is set, the same list is returned and edits
         * to it stick.
         */
        public List<DressDetailsBean> getProfileDecoration() {
            if (profileDecoration == null) {
                return new ArrayList<>();
            }
            return profileDecoration;
        }

        /**
         * Same null handling as getProfileDecoration: an empty list that is not stored.
         */
        public List<DressDetailsBean> getAvatarDecoration() {
            if (avatarDecoration == null) {
                return new ArrayList<>();
            }
            return avatarDecoration;
        }

        public List<DressDetailsBean> getBackgroundDecoration() {
            if (backgroundDecoration == null) {
                return new ArrayList<>();
            }
            return backgroundDecoration;
        }

        public List<DressDetailsBean> getMessageDecoration() {
            if (messageDecoration == null) {
                return new ArrayList<>();
            }
            return messageDecoration;
        }


        /**
         * Accepts null, which brings back the empty-list result of the matching getter.
         */
        public void setProfileDecoration(List<DressDetailsBean> profileDecoration) {
            this.profileDecoration = profileDecoration;
        }

        public void setAvatarDecoration(List<DressDetailsBean> avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setBackgroundDecoration(List<DressDetailsBean> backgroundDecoration) {
            this.backgroundDecoration = backgroundDecoration;
        }

        public void setMessageDecoration(List<DressDetailsBean> messageDecoration) {
            this.messageDecoration = messageDecoration;
        }
    }
}
