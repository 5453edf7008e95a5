/*
 * Index callback that accepts any index and does nothing with it.
 */
package com.eltaria.home.v9600

private object PreviewIndexNoopAction : Function1<Int, Unit> {
    override fun invoke(index: Int) = Unit
}
