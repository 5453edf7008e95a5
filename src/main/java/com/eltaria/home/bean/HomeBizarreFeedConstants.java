/*
 * Maps feed event type codes, kept as decimal strings, to display decisions. These cover which
 * codes are shown, whether the tip above the button is hidden, and which button label and
 * statistics label apply. Server codes run 1 to 4 and 10 to 17, and the two five-digit codes mark
 * entries inserted locally. Each helper either switches on its argument or calls equals on it, so
 * a null type throws NullPointerException. Codes without a case fall to the default branch.
 */
package com.eltaria.home.bean;

public class HomeBizarreFeedConstants {

    /**
     * 发布好听作品
     */
    public static final String DYNAMIC_TYPE_WORK = "1";
    /**
     * 修改头像
     */
    public static final String DYNAMIC_TYPE_MODIFY_AVATAR = "2";
    /**
     * 修改相册
     */
    public static final String DYNAMIC_TYPE_MODIFY_PHOTO_WALL = "3";
    /**
     * 开始直播
     */
    public static final String DYNAMIC_TYPE_START_LIVE = "4";
    /**
     * 公会捐赠记录
     */
    public static final String DYNAMIC_TYPE_GROUP_GOLD_DONATION = "10";
    /**
     * 成语接龙获胜
     */
    public static final String DYNAMIC_TYPE_GROUP_IDIOM_SOLITAIRE = "11";
    /**
     * K歌房获胜
     */
    public static final String DYNAMIC_TYPE_GROUP_SINGING_ROOM = "12";
    /**
     * 公会点赞团队排名
     */
    public static final String DYNAMIC_TYPE_GROUP_PRAISE_TEAM = "13";
    /**
     * 公会成员排名
     */
    public static final String DYNAMIC_TYPE_GROUP_RANKING = "14";
    /**
     * 公会荣誉称号排名
     */
    public static final String DYNAMIC_TYPE_GROUP_HONOR_RANKING = "15";
    /**
     * 用户荣誉称号排名
     */
    public static final String DYNAMIC_TYPE_USER_HONOR_RANKING = "16";
    /**
     * 修改昵称
     */
    public static final String DYNAMIC_TYPE_MODIFY_NICKNAME = "17";


    /**
     * 插入推荐用户
     */
    public static final String DYNAMIC_TYPE_LOCAL_INSERT_RECOMMENDED_USER = "10001";
    /**
     * 插入推荐公会
     */
    public static final String DYNAMIC_TYPE_LOCAL_INSERT_RECOMMENDED_GROUP = "10002";

    /**
     * 检查type是否符合用于在数据库中查询，并在UI界面中显示item
     */
    public static boolean checkDescType(String type) {
        // Only the eight codes 10 through 17 pass; 1 to 4 and the local codes 10001 and 10002
        // return false. For example, checkDescType("4") is false and checkDescType("17") is true.
        switch (type) {//排除已知无效数据
            case DYNAMIC_TYPE_GROUP_GOLD_DONATION:
            case DYNAMIC_TYPE_GROUP_IDIOM_SOLITAIRE:
            case DYNAMIC_TYPE_GROUP_SINGING_ROOM:
            case DYNAMIC_TYPE_GROUP_PRAISE_TEAM:
            case DYNAMIC_TYPE_GROUP_RANKING:
            case DYNAMIC_TYPE_GROUP_HONOR_RANKING:
            case DYNAMIC_TYPE_USER_HONOR_RANKING:
            case DYNAMIC_TYPE_MODIFY_NICKNAME:
                return true;
            default:
                return false;
        }
    }

    /**
     * 根据app/v2/trend/index
     * 接口定义，type：1的时候，url_type为2或者3，表示跳转到作品详情
     */
    public static boolean checkUrlType(String type) {
        // Exact string match: "2" and "3" give true, while "1", " 2" or "02" give false.
        return type.equals("2") || type.equals("3");
    }

    /**
     * 隐藏btn上方tip
     *
     * @return true隐藏 false 显示
     */
    public static boolean checkDescTypeHideBtnTip(String type) {
        //隐藏
        switch (type) {
            // Codes 10 through 15 return true, hiding the tip; 16 and 17, though accepted by
            // checkDescType, return false, so the tip is shown.
            case DYNAMIC_TYPE_GROUP_GOLD_DONATION:
            case DYNAMIC_TYPE_GROUP_IDIOM_SOLITAIRE:
            case DYNAMIC_TYPE_GROUP_SINGING_ROOM:
            case DYNAMIC_TYPE_GROUP_PRAISE_TEAM:
            case DYNAMIC_TYPE_GROUP_RANKING:
            case DYNAMIC_TYPE_GROUP_HONOR_RANKING:
                return true;
            default:
                return false;
        }
    }

    /**
     * 替换btn文案
     */
    public static String replaceBtnTitle(String type) {
        // Starts empty, so any code without a case returns "" instead of null, including 17 and
        // the codes 1 to 4.
        String value = "";
        // Groups the codes as 10 alone, 11 to 13, and 14 to 16, each group sharing one label.
        switch (type) {
            case DYNAMIC_TYPE_GROUP_GOLD_DONATION:
                value = "去感谢";
                break;
            case DYNAMIC_TYPE_GROUP_IDIOM_SOLITAIRE:
            case DYNAMIC_TYPE_GROUP_SINGING_ROOM:
            case DYNAMIC_TYPE_GROUP_PRAISE_TEAM:
                value = "去参与";
                break;
            case DYNAMIC_TYPE_GROUP_RANKING:
            case DYNAMIC_TYPE_GROUP_HONOR_RANKING:
            case DYNAMIC_TYPE_USER_HONOR_RANKING:
                value = "去庆贺";
                break;
        }
        return value;
    }

    /**
     * 替换统计文案
     */
    public static String replaceBtnMobType(String type) {
        // Uses the same grouping as replaceBtnTitle (10; 11 to 13; 14 to 16), so a button title
        // and its statistics label always come from the same group, and any other code gives "".
        String value = "";
        switch (type) {
            case DYNAMIC_TYPE_GROUP_GOLD_DONATION:
                value = "捐献";
                break;
            case DYNAMIC_TYPE_GROUP_IDIOM_SOLITAIRE:
            case DYNAMIC_TYPE_GROUP_SINGING_ROOM:
            case DYNAMIC_TYPE_GROUP_PRAISE_TEAM:
                value = "游戏";
                break;
            case DYNAMIC_TYPE_GROUP_RANKING:
            case DYNAMIC_TYPE_GROUP_HONOR_RANKING:
            case DYNAMIC_TYPE_USER_HONOR_RANKING:
                value = "榜单";
                break;
        }
        return value;
    }

}
