/*
 * Checks ensureDirectories, which creates a directory with its missing parents and returns the
 * path, also when the directory exists already. It also checks createIdeLink, which makes a
 * symbolic link at the first path that points at the second.
 */
package com.jetbrains.rdserver.unattendedHost

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

/** The unattended host's own directories and the link to the IDE's home it starts from. */
class IdeLinkAndDirectoriesTest {
  @Test
  fun `the distribution's directories are made and the link points at the IDE's home`(@TempDir dir: Path) {
    val dist = ensureDirectories(dir.resolve("dist/nested"))
    assertTrue(Files.isDirectory(dist))
    // A second call on an existing directory succeeds and returns the same path.
    assertEquals(dist, ensureDirectories(dist))

    val home = Files.createDirectories(dir.resolve("home"))
    val link = createIdeLink(dist.resolve("ide"), home)
    // This needs a file system and rights that allow symbolic links.
    assertTrue(Files.isSymbolicLink(link))
    assertEquals(home, Files.readSymbolicLink(link))
  }
}
