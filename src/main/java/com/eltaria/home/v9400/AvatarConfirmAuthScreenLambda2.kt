/*
 * No-argument callback that ignores every call and simply returns Unit.
 */
package com.eltaria.home.v9400

private class AvatarConfirmAuthScreenLambda2 : Function0<Unit> {
    override fun invoke() {
    }
}
