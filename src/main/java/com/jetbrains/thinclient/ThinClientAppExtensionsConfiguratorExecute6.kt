/*
 * Gives true only when the class name equals the editor tab color provider's Java class name; a
 * null name gives false and the adapter goes unused.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.editors.ThinClientEditorTabColorProvider

internal object ThinClientAppExtensionsConfiguratorExecute6 : (String?, ExtensionComponentAdapter) -> Boolean {
    override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
        val l = 93690258151440L
        return className == ThinClientEditorTabColorProvider::class.java.getName()
    }
}
