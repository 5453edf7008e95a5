// Stand-in for the page lock interceptor of the ByteDance novel SDK (com.bytedance.sdk.nov.api.iface.INovLockerInterceptor), which no registry here serves.
package com.bytedance.sdk.nov.api.iface;

import androidx.annotation.NonNull;

import com.bytedance.sdk.nov.api.model.NovPage;

/** Asked for each reader page whether it is to be locked. */
public interface INovLockerInterceptor {

    boolean onInterceptPage(@NonNull NovPage page);
}
