package com.cyteno.perm;

import com.bytedance.sdk.commonsdk.biz.proguard.ra.CompletionListener;

/**
 * Result of a permission request: granted, or denied with a message to show.
 */
public interface PermissionListener extends CompletionListener {
}
