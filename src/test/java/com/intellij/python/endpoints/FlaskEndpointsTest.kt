/*
 * Builds small Flask projects on disk under a host project and checks the endpoints the provider
 * lists. It also checks the index keys the router index stores for a file, that changeset keys
 * survive a save and read through their descriptor, and that an unknown package is reported as not
 * installed.
 */
package com.intellij.python.endpoints

import com.intellij.microservices.endpoints.ModuleEndpointsFilter
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.python.pro.flask.endpoints.FlaskRouterIndex
import com.intellij.util.indexing.FileBasedIndex
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.file.Files
import java.nio.file.Path

class FlaskEndpointsTest {
  @TempDir
  lateinit var dir: Path

  /**
   * Writes each file under the temporary directory, creating its parent folders, with the common
   * indentation of the text stripped.
   */
  private fun project(vararg files: Pair<String, String>): HostProject {
    HostApplication.start()
    for ((name, text) in files) Files.createDirectories(dir.resolve(name).parent).also { Files.writeString(dir.resolve(name), text.trimIndent()) }
    return HostProject(dir)
  }

  @Test
  fun `endpoints of an app and a mounted blueprint get their full paths`() {
    // The blueprint's own "/users" prefix is replaced by the "/api" given at registration,
    // "<int:id>" is shown as "{id}", and the lowercase "post" is listed as POST.
    val project = project(
      "app.py" to """
        from flask import Flask
        from api.users import users
        app = Flask(__name__)
        app.register_blueprint(users, url_prefix="/api")
        @app.route("/login", methods=["GET", "post"])
        def login(): pass
        """,
      "api/users.py" to """
        from flask import Blueprint
        users = Blueprint("users", __name__, url_prefix="/users")
        @users.get("/<int:id>")
        def get_user(id): pass
        """)
    val module = ModuleManager.getInstance(project).modules.single()
    val provider = PyHttpEndpointsProvider()
    val group = provider.getEndpointGroups(project, ModuleEndpointsFilter(module, false, false)).single()
    assertEquals(listOf("GET,POST http://localhost/login (Flask, app.py)", "GET http://localhost/api/{id} (Flask, users.py)"),
                 provider.getEndpoints(group).map { provider.getEndpointPresentation(group, it) })
  }

  @Test
  fun `index keeps routers, mounted names and handlers but not uppercase imports`() {
    // Of all the names here, only the app and the registered blueprint are expected as keys. The
    // imported but unregistered "unused", the Flask imports and "other" are not.
    val project = project("views.py" to """
      from flask import Flask, Blueprint
      from parts import admin, unused
      app = Flask(__name__)
      other = 1
      app.register_blueprint(admin)
      """)
    val file = LocalFileSystem.getInstance().findFileByNioFile(dir.resolve("views.py"))!!
    val keys = FileBasedIndex.getInstance().getFileData(FlaskRouterIndex.INDEX_ID, file, project).keys
    assertEquals(setOf("app", "admin"), keys.map { it.objectUID.variableName }.toSet())
    val app = keys.single { it.objectUID.variableName == "app" }
    assertEquals(Router("Flask", true, "", ""), app.assignedRouter)
    // The blueprint is registered without url_prefix, so its attachment has a null path.
    assertEquals(listOf(ObjectUID("admin") to null), app.attachments.map { it.objectUID to it.path })
  }

  @Test
  fun `changeset keys read back what they wrote`() {
    val anchor = PsiFileAnchor("/p/app.py", 42)
    // Covers a null attachment path and a handler with an empty method list, along with the
    // ordinary values.
    val key = RouterChangeset(anchor, ObjectUID("bp"), Router("bp", false, "/bp", ""),
                              listOf(RouterAttachment(ObjectUID("child"), null, anchor)),
                              listOf(HttpHandler("/x", listOf("GET", "PUT"), anchor), HttpHandler("/y", listOf(), anchor)))
    val bytes = ByteArrayOutputStream().also { RouterChangeset.KEY_DESCRIPTOR.save(DataOutputStream(it), key) }.toByteArray()
    assertEquals(key, RouterChangeset.KEY_DESCRIPTOR.read(DataInputStream(ByteArrayInputStream(bytes))))
  }

  @Test
  fun `a package no module has is not installed`() {
    // A project with no files and a made-up package name, so no module can have it.
    assertFalse(project().packageInstalledForAnyModule("no-such-package-for-this-test"))
  }
}
