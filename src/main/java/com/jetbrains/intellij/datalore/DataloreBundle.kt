/*
 * Resolves localized plugin strings by key from the messages.DataloreBundle resource bundle and
 * formats them with the given parameters. The loaded bundle is held behind a soft reference so the
 * garbage collector may drop it and a later call reloads it.
 */
package com.jetbrains.intellij.datalore

import com.intellij.AbstractBundle
import com.intellij.reference.SoftReference
import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey
import java.lang.ref.Reference
import java.util.ResourceBundle

object DataloreBundle {
    @NonNls
    private const val BUNDLE = "messages.DataloreBundle"
    private var myBundle: Reference<ResourceBundle>? = null

    private val bundle: ResourceBundle
        get() {
            // This is null on first use and after the garbage collector has cleared the soft
            // reference; either case triggers a fresh load.
            var bundle = SoftReference.dereference(myBundle)
            if (bundle == null) {
                bundle = ResourceBundle.getBundle(BUNDLE)
                myBundle = java.lang.ref.SoftReference(bundle)
            }
            return ResourceBundle.getBundle(BUNDLE)
        }

    fun message(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any): String {
        return AbstractBundle.message(bundle, key, *params)
    }
}
