/*
 * Gives true only when the class name equals the welcome tab factory's Java class name; the
 * adapter is ignored and a null name yields false.
 */
package com.jetbrains.thinclient

import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.welcomeScreen.ThinClientWelcomeTabFactory

internal object ThinClientAppExtensionsConfiguratorExecute8 : (String?, ExtensionComponentAdapter) -> Boolean {
    override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
        val l = 32197094846786L
        return className == ThinClientWelcomeTabFactory::class.java.getName()
    }
}
