/*
 * Preset comment list with a use count, exposed through getters and setters; each nested ListBean
 * is one preset line with its text, id, scene, scene id and status.
 */
package com.eltaria.live.bean;

import java.util.List;

public class LiveCommentBean {

    /**
     * list : [{"content":"尊贵的会员可以即时发言，不限时间，何乐而不为呢～","id":1,"scene":1,"sceneId":0,"status":1}]
     * useCount : 2
     */

    private int useCount;
    /**
     * Has no initialiser, so getList returns null until setList or parsing fills it.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Returns the raw count; it is 0 until set, since int fields default to zero.
     */
    public int getUseCount() {
        return useCount;
    }

    public void setUseCount(int useCount) {
        this.useCount = useCount;
    }

    /**
     * One preset comment entry; the sample shows scene 1 with sceneId 0 and status 1.
     */
    public static class ListBean {
        /**
         * content : 尊贵的会员可以即时发言，不限时间，何乐而不为呢～
         * id : 1
         * scene : 1
         * sceneId : 0
         * status : 1
         */

        private String content;
        private int id;
        private int scene;
        private int sceneId;
        private int status;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public int getSceneId() {
            return sceneId;
        }

        public void setSceneId(int sceneId) {
            this.sceneId = sceneId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
