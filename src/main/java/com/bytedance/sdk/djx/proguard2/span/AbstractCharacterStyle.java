/*
 * Character style that also implements DecoratedSpan, serving as the base type hasSpan searches
 * for.
 */
package com.bytedance.sdk.djx.proguard2.span;

import android.text.style.CharacterStyle;

import com.bytedance.sdk.djx.proguard2.decoration.DecoratedSpan;

public abstract class AbstractCharacterStyle extends CharacterStyle implements DecoratedSpan {
}
