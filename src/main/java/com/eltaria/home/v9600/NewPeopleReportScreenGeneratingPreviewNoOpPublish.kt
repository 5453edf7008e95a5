/*
 * Zero-argument callback object that returns Unit without doing any work.
 */
package com.eltaria.home.v9600

private object NewPeopleReportScreenGeneratingPreviewNoOpPublish : Function0<Unit> {
    override fun invoke() = Unit
}
