/*
 * Adds six rows to a panel, passing a shared counter and holder to two of them, then may invert a
 * toggle state read beforehand.
 */
package com.jetbrains.rdserver.lux.demo

import com.intellij.ui.dsl.builder.Panel
import com.jetbrains.rd.platform.codeWithMe.CodeWithMePlatformBundle
import kotlin.jvm.internal.Ref

internal object TabSimpleStuff : (Panel) -> Unit {

    override fun invoke(p: Panel) {
        p.row(null, TabRow1)
        val counter = Ref.IntRef()
        // Captured before the rows are built, so the inversion below uses this earlier value.
        val state = ShowDemoLuxWindowAction.toggleState()
        // Shared between the second and third rows
        val holder = Ref.ObjectRef<Any?>()
        p.row(null, TabRow2(counter, holder))
        p.row(null, TabRow3(holder))
        p.row(null, TabRow4)
        p.row(null, TabRow5)
        p.row(null, TabRow6)
        // A zero count leaves the toggle state unchanged.
        if (CodeWithMePlatformBundle.stateCounter() == 0) {
            return
        }
        ShowDemoLuxWindowAction.toggleState(!state)
    }
}
