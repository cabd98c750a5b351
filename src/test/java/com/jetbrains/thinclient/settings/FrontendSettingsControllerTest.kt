/*
 * Checks that a setting changed through the descriptor's settings controller reaches a
 * SettingsModel's settingChanged signal. It only arrives after the storage service has both its
 * model future and its endpointConnected future completed. The first case uses the application's
 * controller and storage. The second makes a child controller for a project and expects the change
 * to go through that project's storage service. In both cases the change is made before either
 * future completes, so it must be held until then.
 */
package com.jetbrains.thinclient.settings

import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.SettingChangeModel
import com.jetbrains.rd.ide.model.SettingsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.intellij.platform.settings.DelegatedSettingsController
import host.HostApplication
import host.HostProject
import host.PluginRegistry
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

/** The frontend's settings controller (the descriptor's `settingsController`) hands changed settings to the storage, which sends them once connected. */
class FrontendSettingsControllerTest {
  companion object {
    /** One application for both cases: the descriptor's controller, made once, keeps the application it was made in. */
    @JvmStatic
    @BeforeAll
    fun startApplication() {
      HostApplication.start()
    }
  }

  @Test
  fun `a changed setting reaches the other side once the model is set up and connected`() {
    val storage = service<FrontendSettingsStorageService>()
    val model = SettingsModel()
    val sent = mutableListOf<SettingChangeModel>()
    model.settingChanged.advise(Lifetime.Eternal) { sent += it }

    // Exactly one settingsController extension is expected, and it must be a
    // DelegatedSettingsController.
    val controller = PluginRegistry.getInstance().extensions("com.intellij.settingsController").single() as DelegatedSettingsController
    controller.setItem("editor.font.size", 14)
    storage.model.get().complete(model)
    // With the model set but the endpoint not yet connected, nothing has been sent.
    assertEquals(emptyList<SettingChangeModel>(), sent)

    storage.endpointConnected.complete(Unit)
    // The integer 14 arrives as the string "14".
    assertEquals(listOf(SettingChangeModel("editor.font.size", "14")), sent)
  }

  @Test
  fun `a project's changed setting goes through that project's own storage`(@TempDir dir: Path) {
    val project = HostProject(dir)
    val storage = project.service<FrontendSettingsStorageService>()
    val model = SettingsModel()
    val sent = mutableListOf<SettingChangeModel>()
    model.settingChanged.advise(Lifetime.Eternal) { sent += it }

    val controller = (PluginRegistry.getInstance().extensions("com.intellij.settingsController").single() as DelegatedSettingsController).createChild(project)!!
    controller.setItem("project.encoding", "UTF-8")
    storage.model.get().complete(model)
    storage.endpointConnected.complete(Unit)
    assertEquals(listOf(SettingChangeModel("project.encoding", "UTF-8")), sent)
  }
}
