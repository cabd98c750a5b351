/*
 * Passes map change events on to the handler only when their key is this client, giving the new
 * value, or null for a removal, unless the GenericTreeNode skip flag is set.
 */
package com.jetbrains.thinclient.toolWindow.generic

import com.jetbrains.rd.ide.model.RdActiveToolWindow
import com.jetbrains.rd.util.reactive.IViewableMap

internal class AdviceClientLocationHandler(
    private val client: String,
    private val handler: (RdActiveToolWindow?) -> Unit,
) : (IViewableMap.Event<String, RdActiveToolWindow>) -> Unit {

    override fun invoke(event: IViewableMap.Event<String, RdActiveToolWindow>) {
        // Global guard flag: when set, the event is ignored
        if (GenericTreeNode.isSkipping()) {
            return
        }
        // Keys of other clients are dropped.
        if (event.key != client) {
            return
        }
        handler(event.newValueOpt)
    }
}
