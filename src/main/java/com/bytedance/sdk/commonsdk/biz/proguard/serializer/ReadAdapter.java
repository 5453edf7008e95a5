/*
 * Read-side adapter contract: supports filters by raw class, and read converts the input or
 * returns null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

import java.lang.reflect.Type;

public interface ReadAdapter {
	public boolean supports(Class<?> type);

	public Object read(Object object, Type type);
}
