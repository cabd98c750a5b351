/*
 * Tests an extension's class name against the editor tab title provider and, when guest bundles
 * exist, also the frontend diff tab title provider. With null guest bundles only the first
 * provider's name gives true. Otherwise either provider's name gives true, and any other name,
 * including null, gives false. The adapter is never read.
 */
package com.jetbrains.thinclient

import com.intellij.D.Q.D.r
import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.jetbrains.thinclient.editors.ThinClientEditorTabTitleProvider
import com.jetbrains.thinclient.vcs.FrontendDiffEditorTabTitleProvider

internal object ThinClientAppExtensionsConfiguratorExecute5 : (String?, ExtensionComponentAdapter) -> Boolean {
    override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
        val l = 26505475504546L
        val bundles = ThinClientId.guestBundles()
        val bundles1 = bundles
        try {
            var areEqual = className == ThinClientEditorTabTitleProvider::class.java.getName()
            // Without guest bundles only the first comparison decides the result
            if (bundles1 == null) return areEqual
            if (areEqual) return true
            areEqual = className == FrontendDiffEditorTabTitleProvider::class.java.getName()
            return areEqual
        } catch (e: r) {
            throw rethrow(e)
        }
    }

    // Returns the given exception unchanged so that it can be thrown
    private fun rethrow(r: r): r {
        return r
    }
}
