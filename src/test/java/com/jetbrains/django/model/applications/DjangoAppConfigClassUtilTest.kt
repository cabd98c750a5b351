/*
 * Builds a small Django project on disk and checks how application names are resolved from
 * AppConfig classes. A name is found directly from a dotted class path, through a package's
 * default_app_config, or from a base class imported relatively that supplies name. A second test
 * parses one file in memory and checks the two attribute predicates: default_app_config counts
 * only at module level, and name only inside an AppConfig subclass.
 */
package com.jetbrains.django.model.applications

import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiDirectory
import com.jetbrains.python.psi.PyFile
import host.HostApplication
import host.HostProject
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class DjangoAppConfigClassUtilTest {
  @Test
  fun `application names are read from app config classes`(@TempDir dir: Path) {
    // Helper has a name but is no AppConfig; ShopConfig gets name only from ShopBase, which
    // subclasses config.AppConfig; the shop package has no default_app_config.
    mapOf(
      "polls/__init__.py" to "default_app_config = 'polls.apps.PollsConfig'\n",
      "polls/apps.py" to "from django.apps import AppConfig\n\nclass Helper:\n    name = 'helper'\n\nclass PollsConfig(AppConfig):\n    name = 'polls'\n",
      "shop/base.py" to "from django.apps import config\n\nclass ShopBase(config.AppConfig):\n    name = 'shop'\n",
      "shop/apps.py" to "from .base import ShopBase\n\nclass ShopConfig(ShopBase):\n    verbose_name = 'Shop'\n",
    ).forEach { (path, text) -> dir.resolve(path).also { Files.createDirectories(it.parent) }.toFile().writeText(text) }
    HostApplication.start()
    val project = HostProject(dir)
    // The project is expected to open as exactly one module.
    val module = ModuleManager.getInstance(project).modules.single()

    assertEquals("polls", DjangoAppConfigClassUtil.getApplicationNameByConfigClassName(module, "polls.apps.PollsConfig"))
    // an app listed by its package follows the package's default_app_config
    assertEquals("polls", DjangoAppConfigClassUtil.getApplicationNameByConfigClassName(module, "polls"))
    // the name is inherited from a base class found through a relative import
    assertEquals("shop", DjangoAppConfigClassUtil.getApplicationNameByConfigClassName(module, "shop.apps.ShopConfig"))
    // a class that is no AppConfig, and a package without default_app_config, give no name
    assertNull(DjangoAppConfigClassUtil.getApplicationNameByConfigClassName(module, "polls.apps.Helper"))
    assertNull(DjangoAppConfigClassUtil.getApplicationNameByConfigClassName(module, "shop"))

    val shopFolder = PsiDirectory(project, LocalFileSystem.getInstance().findFileByPath(dir.resolve("shop").toString())!!)
    // From the shop folder the test expects the config class ShopConfig from apps.py, not ShopBase
    // from base.py.
    assertEquals("ShopConfig", DjangoAppConfigClassUtil.getAppConfigFileFromApplicationRootFolder(shopFolder)?.name)
  }

  @Test
  fun `only a module-level default_app_config and the name of an AppConfig subclass count`(@TempDir dir: Path) {
    HostApplication.start()
    val file = PyFile(HostProject(dir), null, """
      from django.apps import AppConfig
      default_app_config = 'polls.apps.PollsConfig'
      class Helper:
          default_app_config = 'x'
          name = 'helper'
      class PollsConfig(AppConfig):
          name = 'polls'
      """.trimIndent())
    // Destructuring takes the first two top-level classes in source order: Helper, then
    // PollsConfig.
    val (helper, config) = file.topLevelClasses
    assertTrue(DjangoAppConfigClassUtil.isDjangoAppConfig(file.findTopLevelAttribute("default_app_config")!!))
    // Helper's class attributes are default_app_config at index 0 and name at index 1.
    assertFalse(DjangoAppConfigClassUtil.isDjangoAppConfig(helper.classAttributes[0]))
    assertTrue(DjangoAppConfigClassUtil.isNameAttribute(config.classAttributes[0]))
    assertFalse(DjangoAppConfigClassUtil.isNameAttribute(helper.classAttributes[1]))
  }
}
