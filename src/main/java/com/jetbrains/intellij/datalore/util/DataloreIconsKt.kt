/*
 * Loads the plugin's icons through DataloreIcons from SVG resources, once, when this file's class
 * is first used.
 */
package com.jetbrains.intellij.datalore.util

import javax.swing.Icon

val DATALORE_LOGO: Icon = DataloreIcons.getIcon("/icons/datalore-logo.svg")
val COMMON_ICON: Icon = DataloreIcons.getIcon("/icons/ic-dl-plugin.svg")
val UPLOAD_ICON: Icon = DataloreIcons.getIcon("/icons/ic-dl-plugin-upload.svg")
val UPDATE_ICON: Icon = DataloreIcons.getIcon("/icons/ic-dl-plugin-update.svg")
val SUCCESS_ICON: Icon = DataloreIcons.getIcon("/icons/ic-dl-success.svg")
val FAIL_ICON: Icon = DataloreIcons.getIcon("/icons/ic-dl-fail.svg")
