/*
 * Decides from the adapter's created instance, not from the class name. The adapter builds a
 * UsageCollectorBean, and the result is true only when guest bundles exist and that bean's
 * implementation class names the file type usages collector.
 */
package com.jetbrains.thinclient

import com.intellij.D.Q.D.r
import com.intellij.internal.statistic.collectors.fus.fileTypes.FileTypeUsagesCollector
import com.intellij.internal.statistic.service.fus.collectors.UsageCollectorBean
import com.intellij.openapi.extensions.impl.ExtensionComponentAdapter
import com.intellij.util.application

internal object ThinClientAppExtensionsConfiguratorExecute7 : (String?, ExtensionComponentAdapter) -> Boolean {
    override fun invoke(className: String?, adapter: ExtensionComponentAdapter): Boolean {
        val l = 32524479519330L
        val bundles = ThinClientId.guestBundles()
        val bundles1 = bundles
        // The instance is created before guest bundles are checked, so creation happens even when
        // the result ends up false.
        val bean: UsageCollectorBean? = adapter.createInstance(application)
        try {
            val s1: String? = if (bundles1 != null && bean != null) bean.implementationClass else null
            return s1 == FileTypeUsagesCollector::class.qualifiedName
        } catch (e: r) {
            throw rethrow(e)
        }
    }

    // Returns the given exception unchanged so that it can be thrown
    private fun rethrow(r: r): r {
        return r
    }
}
