/*
 * Tests an extension's class name against the four search-everywhere contributor factories, and
 * the result flips with guest bundles; the adapter is never read. When ThinClientId.guestBundles()
 * is null, only the class-search factory gives true. When it is non-null, each of the four
 * factories gives false and every other name gives true.
 */
package com.jetbrains.thinclient

import com.intellij.D.Q.D.r
import com.intellij.find.impl.TextSearchContributor
import com.intellij.ide.actions.searcheverywhere.ClassSearchEverywhereContributor
import com.intellij.ide.actions.searcheverywhere.FileSearchEverywhereContributorFactory
import com.intellij.ide.actions.searcheverywhere.SymbolSearchEverywhereContributor
import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter

internal object ThinClientAppExtensionsConfiguratorExecute3 : (String?, ExtensionComponentAdapter) -> Boolean {
    override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
        val l = 3947587594288L
        val bundles = ThinClientId.guestBundles()
        val bundles1 = bundles
        try {
            var areEqual = className == ClassSearchEverywhereContributor.Factory::class.java.getName()
            // Without guest bundles only the first comparison decides the result
            if (bundles1 == null) return areEqual
            // From here on a match means false. The names come from getName(), so nested factories
            // compare in binary form such as ClassSearchEverywhereContributor$Factory, and a null
            // name reaches the final true.
            if (areEqual) return false
            areEqual = className == SymbolSearchEverywhereContributor.Factory::class.java.getName()
            if (areEqual) return false
            areEqual = className == FileSearchEverywhereContributorFactory::class.java.getName()
            if (areEqual) return false
            areEqual = className == TextSearchContributor.Companion.Factory::class.java.getName()
            return !areEqual
        } catch (e: r) {
            throw rethrow(e)
        }
    }

    // Returns the given exception unchanged so that it can be thrown
    private fun rethrow(r: r): r {
        return r
    }
}
