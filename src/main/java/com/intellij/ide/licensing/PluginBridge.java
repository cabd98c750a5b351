package com.intellij.ide.licensing;

/**
 * The bridge to the plug-ins' licence registry, whose entries own the asset contexts; its members are reached only
 * through look-ups by number.
 */
interface PluginBridge {
}
