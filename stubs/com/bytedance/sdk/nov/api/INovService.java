// Stand-in for the service interface of the ByteDance novel SDK (com.bytedance.sdk.nov.api.INovService), which no registry here serves.
package com.bytedance.sdk.nov.api;

/** The novel SDK's service entry; the SDK code refers to it for its package name. */
public interface INovService {
}
