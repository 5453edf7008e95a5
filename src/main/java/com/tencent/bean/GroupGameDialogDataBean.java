/*
 * Bundles an int type, a group id string and one of two payloads, an IdiomReportBean or an
 * IdiomChapterBean. Each three-argument constructor fills only one payload and leaves the other
 * null, and nothing checks that type agrees with the payload set.
 */
package com.tencent.bean;

import java.io.Serializable;

public class GroupGameDialogDataBean implements Serializable {
    private IdiomReportBean idiomReportBean;
    private int type;
    private String gid;

    private IdiomChapterBean idiomChapterBean;//成语接龙

    public GroupGameDialogDataBean() {
    }

    public String getGid() {
        return gid;
    }

    public IdiomChapterBean getIdiomChapterBean() {
        return idiomChapterBean;
    }

    public IdiomReportBean getIdiomReportBean() {
        return idiomReportBean;
    }

    public int getType() {
        return type;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setIdiomChapterBean(IdiomChapterBean idiomChapterBean) {
        this.idiomChapterBean = idiomChapterBean;
    }

    public void setIdiomReportBean(IdiomReportBean idiomReportBean) {
        this.idiomReportBean = idiomReportBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The two constructors differ only in the first parameter's type, so a call with a bare null
     * there is ambiguous and will not compile; cast the null to the wanted type.
     */
    public GroupGameDialogDataBean(IdiomReportBean idiomReportBean, int type, String gid) {
        this.idiomReportBean = idiomReportBean;
        this.type = type;
        this.gid = gid;
    }

    public GroupGameDialogDataBean(IdiomChapterBean idiomChapterBean, int type, String gid) {
        this.type = type;
        this.gid = gid;
        this.idiomChapterBean = idiomChapterBean;
    }
}
