package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.jetbrains.thinclient.CodeWithMeGuestBundle
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.SwingConstants

/** The page shown in place of the backend's pages while the backend has no settings session ready: it says so. */
internal class ThinClientRemoteConfigurableStub : Configurable {
  override fun getDisplayName(): String = CodeWithMeGuestBundle.message("remote.settings.stub.name")

  override fun createComponent(): JComponent =
    JLabel(CodeWithMeGuestBundle.message("remote.settings.stub.text"), SwingConstants.CENTER)

  override fun isModified(): Boolean = false

  override fun apply() {
  }
}
