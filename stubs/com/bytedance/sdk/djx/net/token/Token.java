// Stand-in for the token payload of the ByteDance DJX SDK (com.bytedance.sdk.djx.net.token.Token), which no registry here serves.
package com.bytedance.sdk.djx.net.token;

/** The token, its lifetime in seconds, the refresh margin in ms and the user it belongs to. */
public class Token {

    private String token;
    private long expire;
    private long min;
    private boolean syncHistory;
    private UserConfig userConfig = new UserConfig();

    public String getToken() {
        return token;
    }

    public long getExpire() {
        return expire;
    }

    public long getMin() {
        return min;
    }

    public boolean isSyncHistory() {
        return syncHistory;
    }

    public UserConfig getUserConfig() {
        return userConfig;
    }

    /** The user the token was issued to. */
    public static class UserConfig {
        private String userId;
        private int userType;
        private String userOUID;
        private String loginType;
        private boolean recommendSwitch = true;

        public String getUserId() {
            return userId;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserOUID() {
            return userOUID;
        }

        public String getLoginType() {
            return loginType;
        }

        public boolean getRecommendSwitch() {
            return recommendSwitch;
        }
    }
}
