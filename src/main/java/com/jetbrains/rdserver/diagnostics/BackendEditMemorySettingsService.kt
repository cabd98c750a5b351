package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.intellij.idea.AppMode
import java.nio.file.Path

/**
 * An implementation of [EditMemorySettingsServiceImpl] that edits *.vmoptions of the backend host
 *
 * [BackendOptionsManipulator] controls which option files should be edited.
 */
private class BackendEditMemorySettingsService : EditMemorySettingsServiceImpl() {
  override fun getUserOptionsFile(): Path =
    if (AppMode.isRemoteDevHost() && BackendOptionsManipulator.shouldEditBundledVmOptions()) {
      VMOptions.getPlatformOptionsFile()!!
    }
    else {
      super.getUserOptionsFile()!!
    }

  override fun save(option: VMOptions.MemoryKind, value: Int) {
    if (AppMode.isRemoteDevHost() && option == VMOptions.MemoryKind.HEAP) {
      BackendOptionsManipulator.setXmxValue(value)
    }
    else {
      super.save(option, value)
    }
  }
}
