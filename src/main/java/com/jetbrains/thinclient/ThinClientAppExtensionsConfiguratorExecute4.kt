/*
 * Returns false for every class name and adapter, and reads neither argument.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter

internal object ThinClientAppExtensionsConfiguratorExecute4 : (String?, ExtensionComponentAdapter) -> Boolean {
    override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
        val l = 66500802238860L
        return false
    }
}
