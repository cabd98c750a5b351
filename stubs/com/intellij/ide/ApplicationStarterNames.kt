// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ide

import com.intellij.openapi.application.ApplicationStarter
import host.PluginRegistry

/** The command name the descriptor registers the starter under (its `appStarter` entry's id), if any. */
fun getCommandNameFromExtension(starter: ApplicationStarter): String? =
  PluginRegistry.getInstance().extensionEntries["com.intellij.appStarter"].orEmpty()
    .firstOrNull { it.get("implementation") == starter.javaClass.name }?.get("id")
