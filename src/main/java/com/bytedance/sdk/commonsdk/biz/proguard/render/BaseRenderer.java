/*
 * Empty abstract base that every item renderer in this package extends.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.render;

public abstract class BaseRenderer {

}
