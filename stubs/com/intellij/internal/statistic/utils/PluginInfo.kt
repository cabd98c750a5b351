// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.internal.statistic.utils

/** The plug-in a class comes from, as usage statistics name it. */
data class PluginInfo(val id: String?)

/** Every class of these modules comes from the one plug-in the descriptor declares. */
fun Class<*>.getPluginInfo(): PluginInfo = PluginInfo(host.PluginRegistry.getInstance().pluginId())
