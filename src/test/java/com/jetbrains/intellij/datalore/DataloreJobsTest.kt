/*
 * Runs Datalore plugin actions by id through the launcher against a local notebook service. The
 * tests cover sign-in and sign-out, creating, opening and syncing a workbook, package selection,
 * publishing and sharing a notebook, the settings page, and a rejected publishing token. Before
 * each test a fresh service and application start, both endpoint URLs point at the service,
 * main.py and a one-cell notebook are written into the temp folder, the folder opens as a project,
 * and shown notifications are cleared; the service is closed afterwards. Results are read back
 * from services, recorded notifications, opened browser URLs, logged events and pages fetched over
 * HTTP.
 */
package com.jetbrains.intellij.datalore

import com.intellij.ide.BrowserUtil
import com.intellij.internal.statistic.eventLog.EventLogGroup
import com.intellij.notification.Notifications
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.options.Configurable
import com.jetbrains.intellij.datalore.config.DataloreEndpointConfig
import com.jetbrains.intellij.datalore.config.PluginConfig
import com.jetbrains.intellij.datalore.models.PackageItem
import com.jetbrains.intellij.datalore.services.AuthService
import com.jetbrains.intellij.datalore.services.PackageService
import com.jetbrains.intellij.datalore.services.PublishingService
import com.jetbrains.intellij.datalore.services.WorkbookService
import host.HostApplication
import host.Launcher
import host.PluginRegistry
import notebookservice.NotebookService
import org.apache.http.impl.client.HttpClients
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Assumptions.assumeTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.Component
import java.awt.Container
import java.io.ByteArrayInputStream
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Path
import java.util.Base64
import javax.swing.JCheckBox
import kotlin.io.path.writeText

/** Each job run as the launcher runs it: actions by id from the descriptor, against the replacement service. */
class DataloreJobsTest {
  /**
   * JUnit injects a new temporary folder for each test before openProject runs.
   */
  @TempDir
  lateinit var dir: Path
  private lateinit var service: NotebookService
  private lateinit var application: HostApplication
  private lateinit var project: Project

  @BeforeEach
  fun openProject() {
    service = NotebookService.start()
    application = HostApplication.start()
    // Actions are registered before Launcher.perform looks any of them up by id.
    PluginRegistry.getInstance().registerActions()
    pointAt(service)
    dir.resolve("main.py").writeText("print('hi')\n")
    dir.resolve("notebook.ipynb").writeText("""{"cells": [{"cell_type": "code", "metadata": {}, "source": ["x = 1\n", "print(x)"]}], "metadata": {}}""")
    project = Launcher.openProject(dir)
    // Clears whatever opening the project showed, so lastNotification sees only what the test
    // triggers.
    Notifications.Bus.SHOWN.clear()
  }

  @AfterEach
  fun stop() {
    service.close()
  }

  /**
   * Sets both the main and the publishing endpoint; also used to switch over to a newly started
   * service.
   */
  private fun pointAt(service: NotebookService) {
    DataloreEndpointConfig.instance.endpointUrl = service.url
    DataloreEndpointConfig.instance.publishingEndpointUrl = service.publishingUrl
  }

  private fun perform(vararg ids: String) {
    for (id in ids) {
      // perform returns false when the action id was not run, and the id becomes the failure
      // message; waiting for idle after each action lets its background work and notifications
      // finish before the next one.
      assertTrue(Launcher.perform(project, id), id)
      application.waitForIdle(30_000)
    }
  }

  private fun lastNotification() = Notifications.Bus.SHOWN.last().let { it.title + ": " + it.content }

  private fun signIn(email: String) {
    // Sign-in reads the email from standard input, so one line is queued there before the action
    // runs.
    System.setIn(ByteArrayInputStream("$email\n".toByteArray()))
    perform("Datalore.SignIn")
  }

  /**
   * Fetches a page from the service with a plain GET and returns its body.
   */
  private fun get(url: String): String =
    HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI(url)).build(), HttpResponse.BodyHandlers.ofString()).body()

  /**
   * Looked up again on each access through the local file system.
   */
  private val notebook get() = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("notebook.ipynb"))!!

  @Test
  fun signInAndSignOut() {
    signIn("me@example.com")
    assertTrue(AuthService.getInstance().isLoggedIn())
    assertTrue(lastNotification().endsWith("Signed in as me@example.com"), lastNotification())

    perform("Datalore.SignOut")
    assertFalse(AuthService.getInstance().isLoggedIn())
  }

  @Test
  fun signInFailsWhenTheServiceDoesNotAnswer() {
    service.close()
    signIn("me@example.com")
    assertFalse(AuthService.getInstance().isLoggedIn())
    assertTrue(lastNotification().endsWith("Could not sign in"), lastNotification())
  }

  @Test
  fun createOpenAndSyncWorkbook() {
    perform("Datalore.CreateWorkbook")
    // Without sign-in the action creates nothing.
    assertTrue(WorkbookService.getInstance(project).createdWorkbooks.isEmpty(), "disabled until signed in")

    signIn("me@example.com")
    perform("Datalore.CreateWorkbook")
    val workbook = WorkbookService.getInstance(project).createdWorkbooks.single()
    assertEquals(dir.fileName.toString(), workbook.name)
    val page = get(workbook.getUrl())
    // The page lists uploaded files with Base64-encoded contents, so main.py's text is checked in
    // that form.
    assertTrue(page.contains("\"main.py\":\"" + Base64.getEncoder().encodeToString("print('hi')\n".toByteArray())), page)

    perform("Datalore.OpenWorkbook")
    assertEquals(workbook.getUrl(), BrowserUtil.OPENED.last())

    perform("Datalore.SyncChanges")
    // Nothing has changed since creation, so the first sync reports no workbook; after main.py
    // changes, one of one is synced.
    assertTrue(lastNotification().endsWith("No workbook was synced"), lastNotification())
    dir.resolve("main.py").writeText("print('changed')\n")
    perform("Datalore.SyncChanges")
    assertTrue(lastNotification().endsWith("Synced 1 of 1 workbooks"), lastNotification())
    assertTrue(get(workbook.getUrl()).contains("1 changes synced"))
  }

  @Test
  fun selectPackagesKeepsOnlyInstalledOnes() {
    val sdk = ProjectRootManager.getInstance(project).projectSdk
    // Needs a project interpreter and a non-empty pip list; otherwise the test is skipped.
    assumeTrue(sdk != null, "no Python interpreter on the PATH")
    val installed = PackageService.getInstance(project).getInstalledPackages(sdk!!)
    assumeTrue(installed.isNotEmpty(), "pip lists no packages")
    val kept = PackageItem(installed.first())
    // SelectPackages is expected to drop this package, which is not installed, and keep the
    // installed one.
    val gone = PackageItem().apply { name = "surely-not-installed-package"; version = "1.0" }
    PackageService.getInstance(project).setActivePackages(listOf(kept, gone))

    perform("Datalore.SelectPackages")
    assertEquals(listOf(kept.name), PackageService.getInstance(project).getActivePackages().map { it.name })
  }

  @Test
  fun publishUpdateShareAndSignOut() {
    // Upload runs without an earlier sign-in; the test expects the publishing sign-in to exist
    // afterwards.
    perform("Datalore.Publishing.Upload@notebook.ipynb")
    val publishing = PublishingService.getInstance(project)
    val state = publishing.getNotebookState(notebook)
    assertNotNull(state)
    assertTrue(AuthService.getInstance().isPublishedSignedIn())
    assertTrue(get(state!!.link).contains("print(x)"))
    assertTrue(EventLogGroup.LOGGED.contains("datalore.actions publishing.upload {result=SUCCESS}"))

    dir.resolve("notebook.ipynb").writeText("""{"cells": [{"cell_type": "code", "metadata": {}, "source": ["y = 2"]}], "metadata": {}}""")
    perform("Datalore.Publishing.Update@notebook.ipynb")
    assertTrue(get(state.link).contains("y = 2"))

    perform("Datalore.Publishing.OpenLink@notebook.ipynb")
    assertEquals(state.link, BrowserUtil.OPENED.last())

    perform("Datalore.Publishing.ManageAccessRights@notebook.ipynb")
    // A fresh upload is private after managing access rights; updatePrivacy with true then makes
    // it public.
    assertFalse(publishing.getNotebookState(notebook)!!.public)
    publishing.updatePrivacy(notebook, true, HttpClients.createDefault())
    assertTrue(publishing.getNotebookState(notebook)!!.public)

    perform("Datalore.Publishing.SignOut")
    assertFalse(AuthService.getInstance().isPublishedSignedIn())
    // Signing out of publishing also forgets the notebook's published state.
    assertNull(publishing.getNotebookState(notebook))
  }

  @Test
  fun settingsPageStoresTheUploadQuestion() {
    // Finds the settings page by its id among the registered applicationConfigurable entries and
    // builds it from its instance class.
    val entry = PluginRegistry.getInstance().extensionEntries["com.intellij.applicationConfigurable"]!!.single { it.get("id") == "datalore.settings" }
    val page = PluginRegistry.instantiate(entry.get("instance"), null) as Configurable
    // Walks the component tree level by level, stopping at the first empty level, to find the
    // single check box.
    val checkBox = generateSequence(listOf<Component>(page.createComponent())) { level -> level.flatMap { (it as? Container)?.components?.toList() ?: emptyList() }.ifEmpty { null } }
      .flatten().filterIsInstance<JCheckBox>().single()
    // The upload question starts enabled, and unchecking it marks the page modified until apply
    // stores false.
    assertTrue(checkBox.isSelected)
    assertFalse(page.isModified)

    checkBox.isSelected = false
    assertTrue(page.isModified)
    page.apply()
    assertFalse(PluginConfig.getInstance().showUploadDialog)
  }

  @Test
  fun rejectedTokenSignsOutOfPublishing() {
    perform("Datalore.Publishing.Upload@notebook.ipynb")
    assertTrue(AuthService.getInstance().isPublishedSignedIn())
    // A new service instance replaces the one the upload went to; the test expects it to reject
    // the update, ending the publishing sign-in with a Sign-in expired notification.
    service.close()
    service = NotebookService.start()
    pointAt(service)

    perform("Datalore.Publishing.Update@notebook.ipynb")
    assertFalse(AuthService.getInstance().isPublishedSignedIn())
    assertTrue(Notifications.Bus.SHOWN.any { it.title == "Sign-in expired" })
  }
}
