/*
 * ObjectPool is a fixed-capacity stack of reusable objects: push stores at the top and pop removes
 * from it, so the most recently returned object comes back first.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.uc

open class ObjectPool<T>(maxPoolSize: Int) {
    private val items: Array<Any?>
    private var count: Int

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }

        this.items = arrayOfNulls(maxPoolSize)
        this.count = 0
    }

    open fun pop(): T? {
        if (count > 0) {
            // Because count is decremented before the read, it points at the last filled slot, and
            // that slot is cleared so the pool no longer holds the reference.
            val index = --count
            val result = items[index]
            items[index] = null
            return result as T?
        }
        return null
    }

    operator fun contains(element: T): Boolean {
        for (i in 0 until count) {
            if (items[i] === element) {
                return true
            }
        }

        return false
    }

    open fun push(element: T): Boolean {
        // Duplicates are checked by reference identity, not equals, and the same instance pushed
        // twice throws instead of being stored twice.
        if (contains(element)) {
            throw IllegalStateException("Already in the pool!")
        }

        if (count < items.size) {
            items[count++] = element
            return true
        }

        // When the pool is full, the element is not stored and false is returned, leaving the
        // caller to drop it.
        return false
    }
}
