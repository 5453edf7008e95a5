/*
 * Carries a preview request: a type, a start index, a list of annex entries, a request URL, a page
 * number and optional extra integer arguments. The arguments go in as an Args object but come out
 * of getArguments as a flat map, and that map also holds the page number.
 */
package com.eltaria.h5.entity;

import com.eltaria.common.entity.AnnexEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 预览
 */
public class PreviewH5 {
    /**
     * Starts as an empty string rather than null, so getType returns "" until setType is called.
     */
    private String type = "";
    private int index;
    private List<AnnexEntity> list;
    private String requestUrl;
    private int page;
    private Args arguments;

    /**
     * Builds a new map on each call, so changes to it do not reach this object. page is always put
     * in, while the four Args values are added only once setArguments has been given a non-null
     * object. For example, page 2 with no Args gives {page=2}. With Args set, its int type goes
     * under the key "type", which has no tie to this class's String type.
     */
    public Map<String, Object> getArguments() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        if (arguments != null) {
            map.put("version", arguments.version);
            map.put("familyId", arguments.familyId);
            map.put("home_id", arguments.home_id);
            map.put("type", arguments.type);
        }
        return map;
    }

    public int getIndex() {
        return index;
    }

    public List<AnnexEntity> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getType() {
        return type;
    }

    public void setArguments(Args arguments) {
        this.arguments = arguments;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setList(List<AnnexEntity> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only index, type and list; requestUrl, page and arguments are left out.
     */
    @Override
    public String toString() {
        return "PreviewH5{" +
                "index=" + index +
                "type=" + type +
                ", list=" + list +
                '}';
    }

    /**
     * Holds plain ints, so a field that is never set still reaches the map as 0 rather than being
     * left out.
     */
    public static class Args {
        private int version;
        private int familyId;
        private int home_id;
        private int type;

        public int getFamilyId() {
            return familyId;
        }

        public int getHome_id() {
            return home_id;
        }

        public int getType() {
            return type;
        }

        public int getVersion() {
            return version;
        }

        public void setFamilyId(int familyId) {
            this.familyId = familyId;
        }

        public void setHome_id(int home_id) {
            this.home_id = home_id;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
