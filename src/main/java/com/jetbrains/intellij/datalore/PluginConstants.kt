/*
 * Plugin-wide constants, including the installed plugin version, which is looked up by id on every
 * read.
 */
package com.jetbrains.intellij.datalore

import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.extensions.PluginId

const val DATALORE_STORAGE_FILE = "datalore.xml"

const val PLUGIN_ID = "com.jetbrains.intellij.datalore"

val PLUGIN_VERSION: String?
    get() = PluginManagerCore.getPlugin(PluginId.findId(PLUGIN_ID))?.version

/**
 * This is false when the idea.is.internal system property is unset or holds anything other than
 * the word true.
 */
val IS_INTERNAL_MODE = System.getProperty("idea.is.internal")?.toBoolean() ?: false
