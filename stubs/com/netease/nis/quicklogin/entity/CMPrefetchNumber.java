// Stand-in for the China Mobile number prefetch reply of the NetEase quick login SDK (com.netease.nis.quicklogin.entity.CMPrefetchNumber), which no registry here serves.
package com.netease.nis.quicklogin.entity;

/** A JSON bean read with Gson; its callers only use the type. */
public class CMPrefetchNumber {
}
