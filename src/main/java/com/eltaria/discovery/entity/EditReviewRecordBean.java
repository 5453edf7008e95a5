/*
 * Models review records for a user's edits: one user profile and a list of entries. Each entry is
 * keyed by an int tag and has a description, a check time and, where present, the work involved
 * with its attachment and any forward. Every class here is a bean of private fields with getters
 * and setters and no logic, so each getter returns exactly the last value set. Objects stay null
 * and primitives stay zero until set.
 */
package com.eltaria.discovery.entity;

import java.util.List;

public class EditReviewRecordBean {

    /**
     * Both start null, unlike the list in DiscoveryThemePageEntity, so callers must check for null
     * before iterating the list or reading the user.
     */
    private List<ListBean> list;
    private UserBean user;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * Stores the given reference as is, null included, without copying it.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * One review entry; tag says which kind of item it is, desc and checkTime are free text, and
     * work is a nested object that stays null when none is set.
     */
    public static class ListBean {

        private int tag;//下标 1头像 2签名 3:动态
        private String desc;
        private WorkBean work;
        /**
         * Kept as a String, so any parsing of the time or ordering of entries by it happens
         * outside this class.
         */
        private String checkTime;

        public int getTag() {
            return tag;
        }

        public String getDesc() {
            return desc;
        }

        public WorkBean getWork() {
            return work;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setWork(WorkBean work) {
            this.work = work;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        /**
         * The work an entry refers to: its title and content, its id and owner uid, the owner's
         * nickname, one attachment and an optional forward.
         */
        public static class WorkBean {

            /**
             * A boxed Boolean has three states: true, false, and null when never set. Unboxing
             * getIsDel() into a boolean throws NullPointerException on null.
             */
            private Boolean isDel;
            private String title;
            private AttachmentBean attachment;
            private String content;
            /**
             * id and uid are primitive ints, so an unset value reads as 0 rather than null.
             */
            private int id;
            private int uid;
            /**
             * Reuses ForwardEntity from the same package. Its WorksBean keeps uid as a String
             * while this class keeps uid as an int, so comparing the two needs a conversion.
             */
            private ForwardEntity forward;
            private String nickname;

            /**
             * Returns the Boolean as stored, with no default, so null passes straight through.
             */
            public Boolean getIsDel() {
                return isDel;
            }

            public String getTitle() {
                return title;
            }

            public AttachmentBean getAttachment() {
                return attachment;
            }

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public ForwardEntity getForward() {
                return forward;
            }

            public String getNickname() {
                return nickname;
            }

            /**
             * Accepts null, which getIsDel then returns unchanged.
             */
            public void setIsDel(Boolean isDel) {
                this.isDel = isDel;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setAttachment(AttachmentBean attachment) {
                this.attachment = attachment;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setForward(ForwardEntity forward) {
                this.forward = forward;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            /**
             * One attachment of the work. It keeps several address fields (baseUrl, realUrl,
             * localPath, jumpAddress, coverUrl) and review fields (status, checkType, checkInfo)
             * side by side. Nothing in this class picks one address over another or links status
             * to checkType.
             */
            public static class AttachmentBean {

                /**
                 * wid, annexId, owner and id are separate ints with no relation enforced here;
                 * each defaults to 0.
                 */
                private int wid;
                private int status;
                private int annexId;
                private String annexTitle;
                private String annexContent;
                private int owner;
                private int duration;
                /**
                 * isCover is an int rather than a boolean, so callers compare it to a number
                 * themselves.
                 */
                private int isCover;
                private String coverUrl;
                /**
                 * annexType is a bare int code; this class does not map it to any kind.
                 */
                private int annexType;
                private String baseUrl;
                /**
                 * localPath sits beside the remote addresses and is set the same way; nothing here
                 * checks that it points to a real file.
                 */
                private String localPath;
                private String jumpAddress;
                private int checkType;
                private String realUrl;
                private String checkInfo;

                private int id;
                /**
                 * author is a String and is set independently of owner.
                 */
                private String author;

                public int getWid() {
                    return wid;
                }

                public int getStatus() {
                    return status;
                }

                public int getAnnexId() {
                    return annexId;
                }

                public int getOwner() {
                    return owner;
                }

                public int getDuration() {
                    return duration;
                }

                public int getIsCover() {
                    return isCover;
                }

                public String getCoverUrl() {
                    return coverUrl;
                }

                public int getAnnexType() {
                    return annexType;
                }

                public String getBaseUrl() {
                    return baseUrl;
                }

                public String getLocalPath() {
                    return localPath;
                }

                public String getJumpAddress() {
                    return jumpAddress;
                }

                public int getCheckType() {
                    return checkType;
                }

                public String getRealUrl() {
                    return realUrl;
                }

                public String getCheckInfo() {
                    return checkInfo;
                }

                public int getId() {
                    return id;
                }

                public String getAuthor() {
                    return author;
                }

                public void setWid(int wid) {
                    this.wid = wid;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public void setAnnexId(int annexId) {
                    this.annexId = annexId;
                }

                public void setOwner(int owner) {
                    this.owner = owner;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public void setIsCover(int isCover) {
                    this.isCover = isCover;
                }

                public void setCoverUrl(String coverUrl) {
                    this.coverUrl = coverUrl;
                }

                public void setAnnexType(int annexType) {
                    this.annexType = annexType;
                }

                public void setBaseUrl(String baseUrl) {
                    this.baseUrl = baseUrl;
                }

                public void setLocalPath(String localPath) {
                    this.localPath = localPath;
                }

                public void setJumpAddress(String jumpAddress) {
                    this.jumpAddress = jumpAddress;
                }

                public void setCheckType(int checkType) {
                    this.checkType = checkType;
                }

                public void setRealUrl(String realUrl) {
                    this.realUrl = realUrl;
                }

                public void setCheckInfo(String checkInfo) {
                    this.checkInfo = checkInfo;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setAuthor(String author) {
                    this.author = author;
                }

                /**
                 * The annexTitle and annexContent accessors come after the others but work the
                 * same way, each reading or writing one field.
                 */
                public String getAnnexTitle() {
                    return annexTitle;
                }

                public void setAnnexTitle(String annexTitle) {
                    this.annexTitle = annexTitle;
                }

                public String getAnnexContent() {
                    return annexContent;
                }

                public void setAnnexContent(String annexContent) {
                    this.annexContent = annexContent;
                }
            }
        }
    }

    /**
     * Profile attached to the record as a whole, with account, location, device, level, live and
     * membership fields, all plain values.
     */
    public static class UserBean {
        private int age;
        private String avatar;
        /**
         * Typed as Object, unlike the AvatarDecoration type used by sibling entities. Its runtime
         * class therefore depends on whatever filled it, and callers must inspect or cast it.
         */
        private Object avatarDecoration;
        private String bgImg;
        private String birthday;
        private String channel;
        /**
         * cityAdcode and client are ints that read 0 when unset; nothing checks their range.
         */
        private int cityAdcode;
        private int client;
        /**
         * courseLength, birthday and startDate are Strings, so any date or length arithmetic needs
         * parsing outside this class.
         */
        private String courseLength;
        /**
         * The underscore name carries into the accessors, getCreated_at and setCreated_at;
         * renaming the field alone leaves them as they are.
         */
        private String created_at;
        private String currentCity;
        private String device;
        private int gender;
        /**
         * isDel is an int here but a Boolean in WorkBean, so the two deletion flags are tested in
         * different ways.
         */
        private int isDel;
        private int isEditor;
        private int isLive;
        /**
         * lastWakeTime is an int, so whatever value is stored must fit in its 32-bit range.
         */
        private int lastWakeTime;
        private int level;
        private String levelIcon;
        private String liveUrl;
        /**
         * memberType, showVip and vipNicknameColor are plain ints with no checks, so any value set
         * comes back unchanged.
         */
        private int memberType;
        private String nickName;
        private String phone;
        /**
         * relationship is a String, not an int code like FollowResultEntity.status.
         */
        private String relationship;
        private int showVip;
        private String startDate;
        private int status;
        /**
         * status and type are bare int codes; no meaning is attached to them in this class.
         */
        private int type;
        private int uid;
        private String uuid;
        private int vipNicknameColor;

        public int getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Returns the untyped value; a caller needing an AvatarDecoration should check instanceof
         * before casting to avoid ClassCastException.
         */
        public Object getAvatarDecoration() {
            return avatarDecoration;
        }

        public String getBgImg() {
            return bgImg;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getChannel() {
            return channel;
        }

        public int getCityAdcode() {
            return cityAdcode;
        }

        public int getClient() {
            return client;
        }

        public String getCourseLength() {
            return courseLength;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCurrentCity() {
            return currentCity;
        }

        public String getDevice() {
            return device;
        }

        public int getGender() {
            return gender;
        }

        public int getIsDel() {
            return isDel;
        }

        public int getIsEditor() {
            return isEditor;
        }

        public int getIsLive() {
            return isLive;
        }

        public int getLastWakeTime() {
            return lastWakeTime;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public int getMemberType() {
            return memberType;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getRelationship() {
            return relationship;
        }

        public int getShowVip() {
            return showVip;
        }

        public String getStartDate() {
            return startDate;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public String getUuid() {
            return uuid;
        }

        public int getVipNicknameColor() {
            return vipNicknameColor;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        /**
         * Accepts any object, so nothing here stops a value of another type from being stored.
         */
        public void setAvatarDecoration(Object avatarDecoration) {
            this.avatarDecoration = avatarDecoration;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setCityAdcode(int cityAdcode) {
            this.cityAdcode = cityAdcode;
        }

        public void setClient(int client) {
            this.client = client;
        }

        public void setCourseLength(String courseLength) {
            this.courseLength = courseLength;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCurrentCity(String currentCity) {
            this.currentCity = currentCity;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIsDel(int isDel) {
            this.isDel = isDel;
        }

        public void setIsEditor(int isEditor) {
            this.isEditor = isEditor;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public void setLastWakeTime(int lastWakeTime) {
            this.lastWakeTime = lastWakeTime;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRelationship(String relationship) {
            this.relationship = relationship;
        }

        public void setShowVip(int showVip) {
            this.showVip = showVip;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setVipNicknameColor(int vipNicknameColor) {
            this.vipNicknameColor = vipNicknameColor;
        }
    }
}
