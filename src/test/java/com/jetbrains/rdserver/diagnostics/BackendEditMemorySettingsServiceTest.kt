/*
 * Points the bundled and user VM options files at fresh temporary files through system properties,
 * then saves a heap size through the memory settings service. With the remote development host
 * property set, the bundled file's -Xmx is rewritten and its -Xms kept. The user file stays
 * untouched, and the bundled file is reported as the user options file. Without that property only
 * the user file changes.
 */
package com.jetbrains.rdserver.diagnostics

import com.intellij.diagnostic.EditMemorySettingsServiceImpl
import com.intellij.diagnostic.VMOptions
import com.intellij.openapi.components.service
import host.HostApplication
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The memory settings service the descriptor registers, as the host's settings dialog saves through it. */
class BackendEditMemorySettingsServiceTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var bundled: Path
  private lateinit var user: Path

  @BeforeEach
  fun start() {
    HostApplication.start()
    bundled = Files.writeString(dir.resolve("bundled.vmoptions"), "-Xms128m\n-Xmx750m\n")
    user = Files.writeString(dir.resolve("user.vmoptions"), "-Xmx1024m\n")
    System.setProperty("platform.vm.options.file", bundled.toString())
    System.setProperty("vm.options.file", user.toString())
  }

  @AfterEach
  fun stop() {
    // Clearing all three properties, the host flag included, keeps one test's setup out of the
    // next.
    listOf("platform.vm.options.file", "vm.options.file", "remote.dev.host").forEach(System::clearProperty)
  }

  @Test
  fun `the remote development host sets the heap in the bundled options`() {
    System.setProperty("remote.dev.host", "true")
    val settings = service<EditMemorySettingsServiceImpl>()
    // Saving 2048 as heap replaces -Xmx750m with -Xmx2048m.
    settings.save(VMOptions.MemoryKind.HEAP, 2048)
    assertEquals(listOf("-Xms128m", "-Xmx2048m"), Files.readAllLines(bundled))
    assertEquals(listOf("-Xmx1024m"), Files.readAllLines(user))
    assertEquals(bundled, settings.userOptionsFile)
  }

  @Test
  fun `a plain IDE edits the user's options`() {
    service<EditMemorySettingsServiceImpl>().save(VMOptions.MemoryKind.HEAP, 3000)
    assertEquals(listOf("-Xmx3000m"), Files.readAllLines(user))
    assertEquals(listOf("-Xms128m", "-Xmx750m"), Files.readAllLines(bundled))
  }

}
