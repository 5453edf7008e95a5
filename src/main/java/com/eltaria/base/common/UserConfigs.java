/*
 * Holds the signed-in user's profile and session fields as one process-wide instance. getInstance
 * creates an empty instance on first use, and loadUserInfo replaces it with one parsed from JSON
 * by fastjson. clear drops the instance, so the next getInstance starts empty again. Callers that
 * kept a reference from before a load or clear go on seeing the old object. getNickname is the
 * only accessor that changes data: it strips line breaks and stores the result.
 */
package com.eltaria.base.common;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class UserConfigs {

    private static final String TAG = "UserConfigs";

    private String loginResponse;
    private String lifeShowName;//生活秀名
    private String uid;
    private String token;
    private String avatar;
    private boolean hasFamily;//有过家长
    private String phone;
    private boolean isEditLifeShowName;
    private String familyName;
    private String familyCover;
    private String unionid;
    private String gender;
    private String nickname;
    private String birthday;
    private String homeId;
    private String bgimg;
    private String type; // 家长 1 成员用户 2
    private String role; // 1 ：宝爸 ；2：宝妈 ；3：宝爷 ；4:宝奶
    private String lunarBirthday;
    private String version;

    /**
     * The same value that the accountType field comment marks as the care login.
     */
    public static final String ACCOUNT_TYPE_CARE = "2";

    private String account; // 手机号
    private String accountType; //=2 代表 login-care

    private String assistUid; //代表 login-care 公共账号uid





    /**
     * Replaced wholesale by loadUserInfo and set to null by clear, so it is not always the object
     * getInstance first created.
     */
    private static UserConfigs userConfigs;
    private UserConfigs(){
    }

    /**
     * Afterwards, getInstance builds a fresh instance with every field null or false.
     */
    public static void clear() {
        userConfigs = null;
    }

    /**
     * Double-checked creation: the lock is taken only while the instance is null. The second check
     * stops two threads that both saw null from each creating an instance.
     */
    public static UserConfigs getInstance(){
        if (null == userConfigs){
            synchronized (UserConfigs.class){
                if (null == userConfigs){
                    userConfigs = new UserConfigs();
                }
            }
        }
        return userConfigs;
    }

    /**
     * A null or empty json leaves the current instance as it is. On a fastjson JSONException, the
     * message is logged and the previous instance also stays; only a successful parse replaces it.
     */
    public static void loadUserInfo(String json){
        if (!TextUtils.isEmpty(json)){
            try {
                userConfigs = JSON.parseObject(json, UserConfigs.class);
            }catch (JSONException e){
                Log.e(TAG,e.getMessage());
            }
        }
    }

    /**
     * Prints every field except version. hasFamily is printed bare, while isEditLifeShowName
     * appears inside quotes like the strings.
     */
    @Override
    public String toString() {
        return "UserConfigs{" +
                "loginResponse='" + loginResponse + '\'' +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", avatar='" + avatar + '\'' +
                ", phone='" + phone + '\'' +
                ", lifeShowName='" + lifeShowName + '\'' +
                ", isEditLifeShowName='" + isEditLifeShowName + '\'' +
                ", hasFamily=" + hasFamily +
                ", familyName='" + familyName + '\'' +
                ", unionid='" + unionid + '\'' +
                ", gender='" + gender + '\'' +
                ", nickname='" + nickname + '\'' +
                ", birthday='" + birthday + '\'' +
                ", homeId='" + homeId + '\'' +
                ", bgimg='" + bgimg + '\'' +
                ", familyCover='" + familyCover + '\'' +
                ", type='" + type + '\'' +
                ", role='" + role + '\'' +
                ", lunarBirthday='" + lunarBirthday + '\'' +
                ", account='" + account + '\'' +
                ", accountType='" + accountType + '\'' +
                ", assistUid='" + assistUid + '\'' +
                '}';
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyCover() {
        return familyCover;
    }

    public void setFamilyCover(String familyCover) {
        this.familyCover = familyCover;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLoginResponse() {
        return loginResponse;
    }

    public void setLoginResponse(String loginResponse) {
        this.loginResponse = loginResponse;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isHasFamily() {
        return hasFamily;
    }

    public void setHasFamily(boolean hasFamily) {
        this.hasFamily = hasFamily;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLifeShowName() {
        return lifeShowName;
    }

    public void setLifeShowName(String lifeShowName) {
        this.lifeShowName = lifeShowName;
    }

    public boolean getIsEditLifeShowName() {
        return isEditLifeShowName;
    }

    public void setIsEditLifeShowName(boolean isEditLifeShowName) {
        this.isEditLifeShowName = isEditLifeShowName;
    }


    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Removes every \n and \r from the stored nickname and writes the result back, so the field
     * itself changes on read. For example, "Ann\r\nLee" becomes "AnnLee". A null or empty name is
     * returned unchanged.
     */
    public String getNickname() {
        if (!TextUtils.isEmpty(nickname)) {
            nickname = nickname.replaceAll("\n|\r", "");
        }

        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getBgimg() {
        return bgimg;
    }

    public void setBgimg(String bgimg) {
        this.bgimg = bgimg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLunarBirthday() {
        return lunarBirthday;
    }

    public void setLunarBirthday(String lunarBirthday) {
        this.lunarBirthday = lunarBirthday;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAssistUid() {
        return assistUid;
    }

    public void setAssistUid(String assistUid) {
        this.assistUid = assistUid;
    }
}
