package com.bytedance.sdk.commonsdk.biz.proguard.uc

/**
 * Declares an empty class with no members or state.
 */
class Placeholder
