// Stand-in for the pre-check reply of the NetEase quick login SDK (com.netease.nis.quicklogin.entity.PreCheckEntity), which no registry here serves.
package com.netease.nis.quicklogin.entity;

/** A JSON bean read with Gson; its callers only use the type and that of its data part. */
public class PreCheckEntity {

    /** The reply's data part, also read on its own. */
    public static class Data {
    }
}
