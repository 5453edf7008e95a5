/*
 * Bus event that carries no data beyond what BusEvent itself holds.
 */
package com.bytedance.sdk.djx.proguard2.event

import com.bytedance.sdk.djx.utils.bus.BusEvent

class EmptyBusEvent : BusEvent() {
}
