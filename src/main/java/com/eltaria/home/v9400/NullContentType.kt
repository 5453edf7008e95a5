/*
 * A content-type function that returns null for every item given.
 */
package com.eltaria.home.v9400

object NullContentType : (Any) -> Nothing? {
    override fun invoke(itemAt: Any): Nothing? = null
}
