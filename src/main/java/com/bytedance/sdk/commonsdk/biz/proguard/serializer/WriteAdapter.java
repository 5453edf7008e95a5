/*
 * Write-side adapter contract: supports filters by class, and toPlain reduces the value to simple
 * values, lists or maps.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.serializer;

public interface WriteAdapter {
	public boolean supports(Class<?> type);

	public Object toPlain(Object object);
}
