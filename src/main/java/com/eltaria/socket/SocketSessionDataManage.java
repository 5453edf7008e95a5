/*
 * Keeps one store of chat session beans keyed by string ids, plus a cached bundle of extra
 * session-list data, behind a lazily created shared instance. Callers register beans through
 * addSession. A repeated id does not replace the stored object: updateSession copies selected
 * counters onto it, so anyone holding the first bean sees the new values. The extra data sits in
 * separate fields behind a ready flag and synchronized methods. clear empties both the map and
 * that cache.
 */
package com.eltaria.socket;

import com.eltaria.bean.MatchInfoBean;
import com.eltaria.bean.SocketSessionAllBean;
import com.eltaria.bean.ChatInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SocketSessionDataManage {
    private static SocketSessionDataManage instance;

    private boolean sessionAllReady=false;
    private ArrayList<String> cacheMarkIds;
    private ArrayList<MatchInfoBean> cacheMatchIds;
    private ArrayList<ChatInfo.Intimacy> cacheFriendlyList;
    private int cachePushStatusPop;

    /**
     * The typed getters look up keys of the form group_<id> and c2c_<uid> and cast the stored
     * value to the matching bean type.
     */
    private Map<String,Object> sessionMap;

    private SocketSessionDataManage(){
        sessionMap=new HashMap<>();
    }

    public static SocketSessionDataManage getInstance(){
        if(instance==null){
            instance=new SocketSessionDataManage();
        }
        return instance;
    }

    public void addSession(String id,Object sessionBean){

        // An existing id is merged in place rather than overwritten, so the object first stored
        // stays the one in the map.
        if(sessionMap.containsKey(id)){
            updateSession(id,sessionBean);
        }else{
            sessionMap.put(id,sessionBean);
        }
    }

    public void updateSession(String id,Object sessionBean){
        // The stored value is cast to the new bean's type. For a group only the gift, at-bonus and
        // at-message counts are copied, and for a user only the gift count and mark. A bean of any
        // other type leaves the stored entry unchanged.
        if(sessionBean instanceof SocketSessionAllBean.GroupBean){
            SocketSessionAllBean.GroupBean oldBean=(SocketSessionAllBean.GroupBean)sessionMap.get(id);
            SocketSessionAllBean.GroupBean newBean=(SocketSessionAllBean.GroupBean)sessionBean;
            oldBean.setGiftNum(newBean.getGiftNum());
            oldBean.setAtBonusNum(newBean.getAtBonusNum());
            oldBean.setAtMsgNum(newBean.getAtMsgNum());

        }else if(sessionBean instanceof SocketSessionAllBean.UserBean){
            SocketSessionAllBean.UserBean oldBean=(SocketSessionAllBean.UserBean)sessionMap.get(id);
            SocketSessionAllBean.UserBean newBean=(SocketSessionAllBean.UserBean)sessionBean;
            oldBean.setGiftNum(newBean.getGiftNum());
            oldBean.setMark(newBean.getMark());

        }
    }

    public boolean hasSession(String id){
        return sessionMap.containsKey(id);
    }

    public SocketSessionAllBean.GroupBean getSessionGroupInfo(int group_id) {
        // For group_id 12 the key is group_12, and null comes back when nothing was added under
        // it.
        String id=String.format("group_%d",group_id);
        Object sessionBean=null;
        if(sessionMap.containsKey(id)){
            sessionBean=sessionMap.get(id);
            return (SocketSessionAllBean.GroupBean)sessionBean;
        }
        return null;
    }

    public SocketSessionAllBean.UserBean getSessionUserInfo(int to_uid) {
        // For to_uid 7 the key is c2c_7, and an absent key gives null.
        String id=String.format("c2c_%d",to_uid);
        Object sessionBean=null;
        if(sessionMap.containsKey(id)){
            sessionBean=sessionMap.get(id);
            return (SocketSessionAllBean.UserBean)sessionBean;
        }
        return null;
    }

    public void removeSession(String id){
        sessionMap.remove(id);
    }

    /**
     * This also resets the extra data cache, so getSessionAllExtraData returns null until it is
     * set again.
     */
    public void clear(){
        sessionMap.clear();
        clearSessionAllExtraData();
    }

    public synchronized void setSessionAllExtraData(ArrayList<String> markIds,
                                       ArrayList<MatchInfoBean> matchIds,
                                       ArrayList<ChatInfo.Intimacy> friendlyList,
                                       int pushStatusPop){
        // The lists are kept by reference as passed, and the flag set last is what lets
        // getSessionAllExtraData hand them out.
        cacheMarkIds=markIds;
        cacheMatchIds=matchIds;
        cacheFriendlyList=friendlyList;
        cachePushStatusPop=pushStatusPop;

        sessionAllReady=true;

    }

    /**
     * Returns null before the first set or after a clear. Otherwise it returns a fresh wrapper
     * that shares the cached list objects, so changes to those lists show through every wrapper.
     */
    public synchronized SessionAllExtraData getSessionAllExtraData(){
        if(!sessionAllReady){
            return null;
        }
        SessionAllExtraData sad=new SessionAllExtraData(
                cacheMarkIds,
                cacheMatchIds,
                cacheFriendlyList,
                cachePushStatusPop);
        return sad;
    }

    public synchronized void clearSessionAllExtraData(){
        cacheMarkIds=null;
        cacheMatchIds=null;
        cacheFriendlyList=null;
        cachePushStatusPop=0;

        sessionAllReady=false;
    }

    /**
     * Carries the four cached values out of the manager as one public, mutable object.
     */
    public static class SessionAllExtraData implements Serializable {

        public ArrayList<String> markIds;
        public ArrayList<MatchInfoBean> matchIds;
        public ArrayList<ChatInfo.Intimacy> friendlyList;
        public int pushStatusPop;

        public SessionAllExtraData(ArrayList<String> markIds,
                                   ArrayList<MatchInfoBean> matchIds,
                                   ArrayList<ChatInfo.Intimacy> friendlyList,
                                   int pushStatusPop){
            this.markIds=markIds;
            this.matchIds=matchIds;
            this.friendlyList=friendlyList;
            this.pushStatusPop=pushStatusPop;

        }

    }

}
