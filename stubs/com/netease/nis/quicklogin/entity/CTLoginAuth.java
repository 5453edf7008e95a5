// Stand-in for the China Telecom login authorisation reply of the NetEase quick login SDK (com.netease.nis.quicklogin.entity.CTLoginAuth), which no registry here serves.
package com.netease.nis.quicklogin.entity;

/** A JSON bean read with Gson; its callers only use the type. */
public class CTLoginAuth {
}
