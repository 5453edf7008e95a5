package com.eltaria.ktv.bean;

/**
 * Local song description that builds its asset file name from the name, the type and the format.
 */
public class SongInfo {

    /** 音频文件格式 */
    public static final String MUSIC_FORMAT_MP3 = "mp3";
    /** 歌词文件格式 */
    public static final String LYRICS_FORMAT = "lrc";
    /** 歌曲ID */
    private int mSongId;
    /** 歌曲名称 */
    private String mSongName;
    /** 歌手 */
    private String mSinger;
    /** 文件名称 */
    private String mFileName;
    /** 歌曲类型 */
    private int mType;

    /** 音频文件路径 */
    public String mFileAssetsPath;

    /**
     * 构造函数
     * @param songId 歌曲ID
     * @param songName 歌曲名称
     * @param singer 歌手
     * @param fileName 文件名称
     * @param format 文件格式
     * @param type 音频类型
     */
    public SongInfo(int songId, String songName, String singer, String fileName, String format, int type) {
        mSongId = songId;
        mSongName = songName;
        mSinger = singer;
        mFileName = fileName;
        mType = type;

        // Type 1 picks the "-原唱" file and any other value the "-伴奏" file, e.g. fileName "abc",
        // format "mp3", type 1 gives "abc-原唱.mp3".
        if (mType == 1) {
            mFileAssetsPath = mFileName + "-原唱" + "." + format;
        } else {
            mFileAssetsPath = mFileName + "-伴奏" + "." + format;
        }

    }

    public String getFileAssetsPath() {
        return mFileAssetsPath;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getSinger() {
        return mSinger;
    }

    public int getSongId() {
        return mSongId;
    }

    public String getSongName() {
        return mSongName;
    }

    public int getType() {
        return mType;
    }

}
