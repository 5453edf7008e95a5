// Stand-in for the user model of the ByteDance common SDK (com.bytedance.sdk.commonsdk.api.model.CommonUser), which no registry here serves.
package com.bytedance.sdk.commonsdk.api.model;

/** The user a token was registered for. */
public class CommonUser {

    public String userId;
    public String ouid;
    public String loginType;
}
