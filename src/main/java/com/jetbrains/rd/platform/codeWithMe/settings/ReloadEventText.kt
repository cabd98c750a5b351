/*
 * Formats a reload event as a single tab-indented line of text.
 */
package com.jetbrains.rd.platform.codeWithMe.settings

private object ReloadEventText : (RdSettingsStorageService.ReloadEvent) -> CharSequence {
  override fun invoke(it: RdSettingsStorageService.ReloadEvent): CharSequence {
    return "\t$it"
  }
}
