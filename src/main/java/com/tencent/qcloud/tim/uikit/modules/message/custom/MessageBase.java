/*
 * Empty abstract base type with no fields or methods declared.
 */
package com.tencent.qcloud.tim.uikit.modules.message.custom;

public abstract class MessageBase {
}
