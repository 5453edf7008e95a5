/*
 * Holds the launch settings for a game, plus an optional nested GameInfoBean, with getters and
 * setters, and can travel between components through Java serialization or as a Parcelable.
 * NativeBridge reads most of these values when the page asks for its config. Parcel support writes
 * and reads the fields in one fixed order, so writeToParcel and the Parcel constructor must change
 * together.
 */
package com.eltaria.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 给游戏传的参数key
 *
 */
public class SFGameConfigBean implements Serializable, Parcelable {

    /**
     * Numeric fields default to 0 and strings to null until set; no setter validates its input.
     */
    private String appChannel;
    private String appId;
    private int userId;
    private String code;
    private int roomId;
    //游戏中的房间号
    private String gameRoomId;
    private int gameMode;
    private int language;
    private int gsp;
    private int role;
    /**
     * Optional; a null value survives parceling because writeParcelable and readParcelable both
     * carry null.
     */
    private GameInfoBean gameInfo;

    /**
     * Needed alongside the Parcel constructor so callers can create an empty instance and fill it
     * through the setters.
     */
    public SFGameConfigBean() {

    }

    /**
     * No file descriptors are written, so no special contents are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getAppId() {
        return appId;
    }

    public String getCode() {
        return code;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public int getGameMode() {
        return gameMode;
    }

    public String getGameRoomId() {
        return gameRoomId;
    }

    public int getGsp() {
        return gsp;
    }

    public int getLanguage() {
        return language;
    }

    public int getRole() {
        return role;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getUserId() {
        return userId;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGameInfo(GameInfoBean gameInfo) {
        this.gameInfo = gameInfo;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameRoomId(String gameRoomId) {
        this.gameRoomId = gameRoomId;
    }

    public void setGsp(int gsp) {
        this.gsp = gsp;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * The order is appChannel, appId, userId, code, roomId, gameRoomId, gameMode, language, gsp,
     * role, gameInfo. The Parcel constructor reads the same sequence, and any mismatch would shift
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appChannel);
        dest.writeString(this.appId);
        dest.writeInt(this.userId);
        dest.writeString(this.code);
        dest.writeInt(this.roomId);
        dest.writeString(this.gameRoomId);
        dest.writeInt(this.gameMode);
        dest.writeInt(this.language);
        dest.writeInt(this.gsp);
        dest.writeInt(this.role);
        // flags are passed through to the nested bean's own writeToParcel.
        dest.writeParcelable(this.gameInfo, flags);
    }

    public SFGameConfigBean(Parcel in) {
        this.appChannel = in.readString();
        this.appId = in.readString();
        this.userId = in.readInt();
        this.code = in.readString();
        this.roomId = in.readInt();
        this.gameRoomId = in.readString();
        this.gameMode = in.readInt();
        this.language = in.readInt();
        this.gsp = in.readInt();
        this.role = in.readInt();
        // GameInfoBean's class loader is supplied so the nested type can be resolved when the
        // parcel is read.
        this.gameInfo = in.readParcelable(GameInfoBean.class.getClassLoader());
    }

    /**
     * Parcelable requires this static CREATOR, which the framework uses to rebuild single
     * instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<SFGameConfigBean> CREATOR = new Parcelable.Creator<SFGameConfigBean>() {
        @Override
        public SFGameConfigBean createFromParcel(Parcel source) {
            return new SFGameConfigBean(source);
        }

        @Override
        public SFGameConfigBean[] newArray(int size) {
            return new SFGameConfigBean[size];
        }
    };

    /**
     * Describes the game itself. It implements both interfaces as well, so it can be carried
     * inside a parceled or serialized SFGameConfigBean.
     */
    public static class GameInfoBean implements Serializable, Parcelable {
        private int game_id;
        private String name;
        private String preview_url;
        private String game_version;
        private String download_url;

        public GameInfoBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getDownload_url() {
            return download_url;
        }

        public int getGame_id() {
            return game_id;
        }

        public String getGame_version() {
            return game_version;
        }

        public String getName() {
            return name;
        }

        public String getPreview_url() {
            return preview_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setGame_version(String game_version) {
            this.game_version = game_version;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPreview_url(String preview_url) {
            this.preview_url = preview_url;
        }

        /**
         * Writes game_id, name, preview_url, game_version and download_url in that order, which
         * matches the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.game_id);
            dest.writeString(this.name);
            dest.writeString(this.preview_url);
            dest.writeString(this.game_version);
            dest.writeString(this.download_url);
        }

        public GameInfoBean(Parcel in) {
            this.game_id = in.readInt();
            this.name = in.readString();
            this.preview_url = in.readString();
            this.game_version = in.readString();
            this.download_url = in.readString();
        }

        /**
         * readParcelable in the outer bean finds this CREATOR to rebuild the nested object.
         */
        public static final Parcelable.Creator<GameInfoBean> CREATOR = new Parcelable.Creator<GameInfoBean>() {
            @Override
            public GameInfoBean createFromParcel(Parcel source) {
                return new GameInfoBean(source);
            }

            @Override
            public GameInfoBean[] newArray(int size) {
                return new GameInfoBean[size];
            }
        };
    }

}
