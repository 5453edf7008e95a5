/*
 * Second index callback that takes an index and has no effect.
 */
package com.eltaria.home.v9600

private object PreviewIndexNoopAction2 : Function1<Int, Unit> {
    override fun invoke(index: Int) = Unit
}
