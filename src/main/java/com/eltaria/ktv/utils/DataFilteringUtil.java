package com.eltaria.ktv.utils;

import com.eltaria.ktv.bean.ktv.SongCopyrightInfo;
import com.eltaria.ktv.bean.ktv.TopSongInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DataFilteringUtil {
    /**
     * 过滤掉无歌词版权的歌曲，返回歌曲id与渠道的对应关系
     * @param songCopyrightInfo
     */
    public static ConcurrentHashMap<String,Integer> songCopyrightChannelFilter(SongCopyrightInfo songCopyrightInfo){
        // Example: entries A (lyric 1, channel 3) and B (lyric 0) leave only A in the list and
        // return {A=3}. If two kept entries share a song id, the later entry's channel replaces
        // the earlier one.
        List<SongCopyrightInfo.CopyrightDTO> copyrightList = songCopyrightInfo.getCopyright();
        if (copyrightList == null || copyrightList.size() == 0){
            return null ;
        }
        ConcurrentHashMap<String, Integer> copyrightMap = new ConcurrentHashMap<>();
        for (Iterator<SongCopyrightInfo.CopyrightDTO> iterator=copyrightList.iterator(); iterator.hasNext();) {
            //遍历这个过程中只能通过迭代器的remove删除当前元素，且能删除成功
            SongCopyrightInfo.CopyrightDTO copyrightDTO = iterator.next();
            SongCopyrightInfo.CopyrightDTO.SubrightDTO subrightDTO = copyrightDTO.getSubright();
            // Only a lyric flag of exactly 0 is dropped; any other value counts as having lyric
            // rights.
            if (subrightDTO.getSongLyric() == 0){
                iterator.remove();
            }else {
                copyrightMap.put(copyrightDTO.getSongId(),copyrightDTO.getSubright().getChannel());
            }
        }
        return copyrightMap ;
    }


    /**
     * 过滤掉无歌词版权的歌曲，返回剩余歌曲id
     * @param songCopyrightInfo
     */
    public static List<String> songCopyrightInfoFilter(SongCopyrightInfo songCopyrightInfo){
        // Same filtering as songCopyrightChannelFilter, but it keeps ids in list order instead of
        // a map, so a duplicate id appears twice.
        List<SongCopyrightInfo.CopyrightDTO> copyrightList = songCopyrightInfo.getCopyright();
        if (copyrightList == null || copyrightList.size() == 0){
            return null ;
        }
        List<String> resultList = new ArrayList<>();
        for (Iterator<SongCopyrightInfo.CopyrightDTO> iterator=copyrightList.iterator(); iterator.hasNext();) {
            //遍历这个过程中只能通过迭代器的remove删除当前元素，且能删除成功
            SongCopyrightInfo.CopyrightDTO copyrightDTO = iterator.next();
            SongCopyrightInfo.CopyrightDTO.SubrightDTO subrightDTO = copyrightDTO.getSubright();
            if (subrightDTO.getSongLyric() == 0){
                iterator.remove();
            }else {
                resultList.add(copyrightDTO.getSongId());
            }
        }
        return resultList ;
    }


    /**
     * 热播榜 添加版权渠道信息
     * @param topSongInfo
     * @param songCopyrightInfo
     */
    public static TopSongInfo topSongAddChannel(TopSongInfo topSongInfo,ConcurrentHashMap<String,Integer> songCopyrightInfo){
        if (topSongInfo == null){
            return null;
        }
        List<TopSongInfo.SongsDTO> rankList = topSongInfo.getSongs();
        if (rankList == null || rankList.size() == 0){
            return null ;
        }
        for (int sub = 0 ; sub < rankList.size() ; sub++) {
            TopSongInfo.SongsDTO songsDTO = rankList.get(sub);
            TopSongInfo.CopyrightData copyright = new TopSongInfo.CopyrightData();
            copyright.setChannel(songCopyrightInfo.get(songsDTO.getSongId()));
            songsDTO.setCopyright(copyright);
        }
        TopSongInfo newTopSongInfo = new TopSongInfo();
        newTopSongInfo.setTotal(topSongInfo.getTotal());
        newTopSongInfo.setSongs(rankList);
        return newTopSongInfo;
    }


    /**
     * 热播榜单 过滤掉无歌词版权的歌曲
     * @param topSongInfo
     */
    public static TopSongInfo topSongInfoFilter(TopSongInfo topSongInfo){
        List<TopSongInfo.SongsDTO> rankList = topSongInfo.getSongs();
        if (rankList == null || rankList.size() == 0){
            return null ;
        }
        for (Iterator<TopSongInfo.SongsDTO> iterator=rankList.iterator(); iterator.hasNext();) {
            TopSongInfo.SongsDTO songsDTO = iterator.next();
            if (songsDTO.getCopyright().getSongLyric() == 0){
                iterator.remove();
            }
        }
        TopSongInfo newTopSongInfo = new TopSongInfo();
        newTopSongInfo.setTotal(topSongInfo.getTotal());
        newTopSongInfo.setSongs(rankList);
        return newTopSongInfo;
    }
}
