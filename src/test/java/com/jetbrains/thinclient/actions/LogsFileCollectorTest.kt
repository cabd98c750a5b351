package com.jetbrains.thinclient.actions

import com.intellij.openapi.project.Project
import host.HostApplication
import host.Launcher
import host.PluginRegistry
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.nio.file.Path
import java.util.zip.ZipFile
import kotlin.io.path.createDirectories
import kotlin.io.path.writeText

/** The client's logs collected into a zip file, by the collector the upload uses and by the action. */
class LogsFileCollectorTest {
  @TempDir
  lateinit var dir: Path
  private lateinit var project: Project

  @BeforeEach
  fun openProject() {
    HostApplication.start()
    PluginRegistry.getInstance().registerActions()
    project = Launcher.openProject(dir.resolve("project").createDirectories())
  }

  @AfterEach
  fun clear() {
    System.clearProperty("idea.log.path")
  }

  @Test
  fun `the client's log folder is zipped, silently for the upload and with a message from the action`() {
    val logs = dir.resolve("log")
    logs.resolve("sessions").createDirectories().resolve("1.log").writeText("session")
    logs.resolve("idea.log").writeText("started")
    System.setProperty("idea.log.path", logs.toString())

    val out = ByteArrayOutputStream()
    val saved = System.out
    System.setOut(PrintStream(out, true))
    val file = try { runBlocking { LogsFileCollector(project)() }!! } finally { System.setOut(saved) }
    assertEquals(listOf("idea.log", "sessions/1.log"), ZipFile(file).use { zip -> zip.entries().toList().map { it.name } })
    assertEquals("", out.toString())

    System.setOut(PrintStream(out, true))
    try { assertTrue(Launcher.perform(project, "ThinClient.CollectZippedLogs")) } finally { System.setOut(saved) }
    assertTrue(out.toString().contains("The client's logs are collected in "), out.toString())
  }

  @Test
  fun `no file when the client has no log folder`() {
    System.setProperty("idea.log.path", dir.resolve("missing").toString())
    assertNull(runBlocking { LogsFileCollector(project)() })
  }
}
