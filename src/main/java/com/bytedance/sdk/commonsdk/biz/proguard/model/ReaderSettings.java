/*
 * Final class with no members; it carries no settings or state yet.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.model;

public final class ReaderSettings {
}
