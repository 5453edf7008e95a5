// Stand-in for the check reply of the NetEase liveness SDK (com.netease.nis.alivedetected.entity.CheckResponse), which no registry here serves.
package com.netease.nis.alivedetected.entity;

/** The check reply as Gson reads it: a code, a message and the encrypted result JSON. */
public class CheckResponse {

    public int code;
    public String msg;
    public String result;

    /** The decrypted result; status 1 means the check passed. */
    public static class Result {
        public int status;
    }
}
