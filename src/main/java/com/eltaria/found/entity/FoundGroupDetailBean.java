package com.eltaria.found.entity;

import com.eltaria.bean.AvatarDecoration;
import com.eltaria.bean.AvatarStatus;

import java.io.Serializable;
import java.util.List;

public class FoundGroupDetailBean implements Serializable {
    private String categoryName;
    private List<GroupsBean> groups;
    private List<UsersBean> users;
    private SectionBean sections;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    public SectionBean getSections() {
        return sections;
    }

    public void setSections(SectionBean sections) {
        this.sections = sections;
    }

    public static class UsersBean implements Serializable {
        private String avatar;
        private int uid;
        private VipDecorationBean vipDecoration;
        private AvatarDecoration avatarDecoration;
        private AvatarStatus avatarStatus;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public VipDecorationBean getVipDecoration() {
            return vipDecoration;
        }

        public void setVipDecoration(VipDecorationBean vipDecoration) {
            this.vipDecoration = vipDecoration;
        }

        public AvatarDecoration getAvatarDecoration() {
            return avatarDecoration;
        }

        public void setAvatarDecoration(AvatarDecoration avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public AvatarStatus getAvatarStatus() {
            return avatarStatus;
        }

        public void setAvatarStatus(AvatarStatus avatarStatus) {
            this.avatarStatus = avatarStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public static class VipDecorationBean implements Serializable {
            private int isShow;
            private int vipNicknameColor;

            public int getIsShow() {
                return isShow;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public int getVipNicknameColor() {
                return vipNicknameColor;
            }

            public void setVipNicknameColor(int vipNicknameColor) {
                this.vipNicknameColor = vipNicknameColor;
            }
        }
    }

    public static class SectionBean implements Serializable {
        private int id;
        private String title;
        private String link_name;
        private List<BusinessItemBean> items;
        private String url;
        private String mini_program_key;
        private String env;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink_name() {
            return link_name;
        }

        public void setLink_name(String link_name) {
            this.link_name = link_name;
        }

        public List<BusinessItemBean> getItems() {
            return items;
        }

        public void setItems(List<BusinessItemBean> items) {
            this.items = items;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMini_program_key() {
            return mini_program_key;
        }

        public void setMini_program_key(String mini_program_key) {
            this.mini_program_key = mini_program_key;
        }

        public String getEnv() {
            return env;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public static class BusinessItemBean implements Serializable {
            private String cover_url;
            private String title;
            private String url;
            private String mini_program_key;
            private String env;

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getMini_program_key() {
                return mini_program_key;
            }

            public void setMini_program_key(String mini_program_key) {
                this.mini_program_key = mini_program_key;
            }

            public String getEnv() {
                return env;
            }

            public void setEnv(String env) {
                this.env = env;
            }
        }
    }

    public static class GroupsBean implements Serializable {
        private String name;
        private int isJoin;
        private int gid;
        private String avatar;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(int isJoin) {
            this.isJoin = isJoin;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
