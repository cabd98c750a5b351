/*
 * Deletes stale per-version folders under the given system, config and log roots: system folders,
 * config folders, log run folders, client installations and their runtimes, and finally empty
 * installation roots. cleanupCodeWithMeCaches runs the steps in a fixed order. The versions whose
 * system folders survive are passed on, so their config folders and installations are kept too.
 * The installations kept yield a map of linked runtime paths that spares those runtimes. Folders
 * are found with glob patterns built from fixed product-name and installation-folder lists,
 * versions are parsed from folder names, and every log or pattern string comes from a cached table
 * filled when the object initialises.
 */
package com.jetbrains.rd.platform.codeWithMe

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Version
import com.intellij.openapi.util.io.FileSystemUtil
import com.intellij.openapi.util.io.FileUtil
import com.intellij.remoteDev.downloader.JetBrainsClientDownloaderConfigurationProvider
import com.intellij.util.io.basicAttributesIfExists
import com.jetbrains.codeWithMe.model.w
import java.lang.management.ManagementFactory
import java.lang.reflect.InvocationTargetException
import java.nio.file.FileVisitResult
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.SimpleFileVisitor
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.io.path.deleteIfExists
import kotlin.io.path.exists
import kotlin.io.path.isDirectory
import kotlin.io.path.listDirectoryEntries
import kotlin.io.path.name
import kotlin.io.path.notExists
import kotlin.io.path.useDirectoryEntries

object CodeWithMeCleanup {
  /**
   * Passed as the key argument to decryptString; toInt keeps only its low 32 bits.
   */
  private const val STRING_TABLE_KEY = 85606462579036L

  // Per-position masks used when unpacking the string table
  private val chunkMasks = intArrayOf(5, 62, 11, 85, 40, 41, 39)

  // Substitution applied to the first character of an encrypted string
  private val substitutionTable = intArrayOf(
    88, 147, 92, 151, 187, 252, 247, 160, 0, 219,
    75, 95, 173, 106, 181, 134, 39, 21, 110, 223,
    82, 111, 203, 158, 157, 33, 27, 66, 70, 42,
    115, 16, 139, 254, 37, 89, 226, 224, 249, 54,
    178, 118, 34, 67, 135, 164, 132, 168, 198, 237,
    129, 15, 227, 231, 183, 57, 7, 26, 63, 79,
    228, 91, 90, 245, 136, 76, 243, 38, 248, 215,
    213, 207, 200, 218, 130, 131, 255, 85, 45, 2,
    145, 232, 230, 98, 150, 28, 179, 102, 240, 238,
    220, 229, 117, 126, 123, 6, 192, 172, 211, 32,
    212, 202, 107, 133, 114, 176, 62, 141, 121, 209,
    80, 194, 124, 186, 214, 167, 19, 246, 103, 177,
    193, 152, 40, 17, 55, 128, 36, 188, 165, 208,
    14, 166, 235, 239, 190, 154, 56, 68, 10, 60,
    233, 242, 52, 189, 11, 64, 112, 127, 86, 100,
    137, 180, 143, 148, 206, 44, 3, 93, 162, 171,
    8, 78, 155, 204, 234, 241, 149, 30, 105, 195,
    13, 59, 153, 196, 46, 222, 96, 74, 201, 156,
    87, 161, 251, 210, 20, 71, 58, 119, 77, 9,
    47, 120, 50, 253, 5, 113, 169, 25, 170, 18,
    48, 83, 217, 35, 109, 81, 51, 49, 116, 236,
    250, 205, 31, 43, 1, 175, 184, 142, 69, 12,
    73, 140, 41, 122, 185, 4, 72, 174, 199, 99,
    94, 108, 221, 216, 22, 24, 53, 197, 146, 244,
    29, 144, 163, 182, 61, 65, 191, 97, 125, 23,
    159, 84, 225, 101, 104, 138
  )

  /**
   * Object properties initialise top to bottom, so this table and the two arrays above it must be
   * declared before any property that calls decryptString; moved lower, it would still be null
   * when those calls run.
   */
  private val encryptedStrings: Array<String?> = decodeStringTable()
  /**
   * Cache with the same 78 slots as the table, so every id and key pair given to decryptString
   * must map to an index below 78.
   */
  private val decryptedStrings = arrayOfNulls<String>(78)

  private val JbrNamePrefix = decryptString(825560229, 825563532, STRING_TABLE_KEY.toInt())

  /**
   * Depth limit for the walk that looks for runtime links inside kept installations.
   */
  private const val MaxJbrFindDepth = 6

  /**
   * Used as glob patterns when listing installations, as glob prefixes for system and config
   * folders, and as prefixes stripped before a version is parsed; firstOrNull picks the first
   * entry that matches, so order decides which prefix is removed.
   */
  private val productNames = listOf(decryptString(825609930 - 49695, -825609930 + 25867, STRING_TABLE_KEY.toInt()),
                                    decryptString(825609930 - 49694, -825609930 + 33231, STRING_TABLE_KEY.toInt()),
                                    decryptString(825609930 - 49693, 825609930 - 39407, STRING_TABLE_KEY.toInt()))
  /**
   * Folder names resolved against the system path; installations, runtimes and empty-root removal
   * are all looked up under each of them.
   */
  private val installationFolders = listOf(decryptString(825609930 - 49692, 825609930 - 48425, STRING_TABLE_KEY.toInt()),
                                           decryptString(825609930 - 49691, -825609930 + 36810, STRING_TABLE_KEY.toInt()),
                                           decryptString(825609930 - 49706, -825609930 + 44903, STRING_TABLE_KEY.toInt()))

  private val logger = Logger.getInstance(CodeWithMeCleanup::class.java)

  /**
   * Milliseconds since the epoch; an installation modified after this moment is treated as touched
   * by the current run and kept.
   */
  private val jvmStartTimeMs = ManagementFactory.getRuntimeMXBean().startTime

  /**
   * Number of days a log run folder must stay unmodified before removal; it is computed once, and
   * a value that is not a whole number makes toLong throw during object initialisation.
   */
  private val cleanupPeriod: Long = run {
    val key = STRING_TABLE_KEY.toInt()
    val arguments = w.a(decryptString(825609930 - 49704, -825609930 + 23497, key),
                        decryptString(825609930 - 49703, 825609930 - 38967, key))
    val value = try {
      w.d(-2301194495360250055L, STRING_TABLE_KEY).invoke(null, *arguments) as String
    }
    catch (e: InvocationTargetException) {
      // Rethrows the underlying exception so callers see the real cause, not the reflection
      // wrapper.
      throw e.targetException
    }
    value.toLong()
  }

  /**
   * Throws a RuntimeException naming the service class, its class loader and the current client id
   * when no service instance is returned; inside cleanupCodeWithMeCaches that is caught and
   * logged.
   */
  private fun getConfig(): JetBrainsClientDownloaderConfigurationProvider {
    val key = 47709638015262L.toInt()
    val serviceClass = JetBrainsClientDownloaderConfigurationProvider::class.java
    return ApplicationManager.getApplication().getService(serviceClass)
           ?: throw RuntimeException(decryptString(-1141226490 - 61276, -1141226490 - 57917, key) + serviceClass.name +
                                     decryptString(-1141226490 - 61275, -1141357560 + 55021, key) + serviceClass.classLoader +
                                     decryptString(-1141226490 - 61278, -1141226490 - 60087, key) + ClientId.currentOrNull)
  }

  /**
   * Step order matters: system folders come first because the versions they keep protect config
   * folders and installations, and installations come before runtimes because they yield the
   * runtime paths to keep. Any exception escaping a step ends the remaining steps and is logged as
   * an error, while a failure to delete a single folder is handled inside removeFolder and does
   * not stop the run.
   */
  fun cleanupCodeWithMeCaches(systemPath: Path, configPath: Path, baseLogsPath: Path?, currentVersionLogsPath: Path) {
    val key = 108255308876618L.toInt()
    logger.info(decryptString(-658233540 + 49084, 658233540 - 38654, key) + systemPath +
                decryptString(-658233540 + 49085, 658233540 - 52846, key) + jvmStartTimeMs)

    try {
      val keptVersions = removeOldSystemFolders(systemPath, baseLogsPath)

      removeOldConfigFolders(configPath, keptVersions)

      logsFolderCleanup(currentVersionLogsPath)

      // Installations and runtimes are only cleaned when the configuration enables client version
      // management; otherwise both are left untouched.
      if (getConfig().clientVersionManagementEnabled) {
        val javaRuntimes = removeOldInstallations(systemPath, keptVersions)
        removeOldJavaRuntimes(systemPath, javaRuntimes)
      }
      // Runs last so that a root left empty by the removals above is deleted in the same pass.
      removeEmptyFolders(systemPath)
    }
    catch (e: Exception) {
      logger.error(e)
    }
  }

  /**
   * Looks only at the installation roots themselves, not at nested folders; a failure on one root
   * is logged as a warning and the loop moves on.
   */
  private fun removeEmptyFolders(rootPath: Path) {
    val key = 19650093838362L.toInt()
    for (installationFolder in installationFolders) {
      val folderPath = rootPath
                           .resolve(installationFolder) /* Clients should be installed here */
      try {
        if (folderPath.isDirectory() &&
            folderPath.useDirectoryEntries("") { entries -> !entries.any() }) {
          // Remove the folder when it has no entries
          folderPath.deleteIfExists()
        }
      }
      catch (e: Exception) {
        logger.warn(decryptString(-618519330 + 63689, 618519330 - 58850, key) + folderPath, e)
      }
    }
  }

  /**
   * Excludes the host product's runtime entirely, then sorts the rest newest first and never
   * considers the two newest. Of the remainder, a runtime is kept if modified within 30 days or if
   * a kept installation links to it; otherwise it is removed. Example: runtimes modified 1, 5, 40,
   * 50 and 60 days ago: the 1- and 5-day ones are skipped, and the other three are removed unless
   * listed in keptRuntimes.
   */
  private fun removeOldJavaRuntimes(rootPath: Path, keptRuntimes: Map<Path, String>) {
    val key = 8029376722425L.toInt()
    val jdkForHostProductPath = try {
      w.d(-5419384402029087480L, 8029376722425L)
        .invoke(null, *w.a(decryptString(-2082833370 - 9183, -2082833370 - 17507, key))) as String?
    }
    catch (e: InvocationTargetException) {
      throw e.targetException
    }
    // A null result means no runtime is excluded.
    val jdkForHostProduct = jdkForHostProductPath?.let { Paths.get(it) }

    val allRuntimes = mutableListOf<Path>()
    for (installationFolder in installationFolders) {
      val toolboxFolder = rootPath.resolve(installationFolder)
      allRuntimes += toolboxFolder.listDirectoryEntriesSafe(decryptString(-2082833370 - 9190, -2082833370 - 10050, key)) ?: emptyList()
    }

    val earliestAllowedModificationDate = Instant.now().minus(30, ChronoUnit.DAYS)

    // The two most recently modified runtimes are always kept
    val runtimes = allRuntimes.asSequence()
      .filter { it != jdkForHostProduct }
      .mapNotNull { runtime -> runtime.basicAttributesIfExists()?.let { runtime to it } }
      .sortedByDescending { it.second.lastModifiedTime() }
      .mapIndexed { _, (runtime, attributes) -> runtime to attributes.lastModifiedTime() }
      .drop(2)

    for ((path, lastModified) in runtimes) {
      if (lastModified.toInstant() >= earliestAllowedModificationDate) {
        logger.info(decryptString(-2082833370 - 9187, 2082833370 + 15624, key) + path.name +
                    decryptString(-2082833370 - 9188, 2082833370 + 14706, key) + path)
        continue
      }
      // Keys come from toRealPath in removeOldInstallations, so a match needs the listed path to
      // equal the resolved link target.
      if (path in keptRuntimes) {
        logger.info(decryptString(-2082833370 - 9161, 2082833370 + 25231, key) + path.name +
                    decryptString(-2082833370 - 9162, -2082833370 - 3819, key) + keptRuntimes[path] +
                    decryptString(-2082833370 - 9159, 2082833370 + 16315, key) + path)
        continue
      }
      logger.info(decryptString(-2082833370 - 9160, 2082833370 + 21071, key) + path.name +
                  decryptString(-2082833370 - 9165, 2082833370 + 31598, key) + path)
      removeFolder(path)
    }
  }

  /**
   * False when file attributes cannot be read, so an unreadable entry is never treated as a link.
   */
  internal val Path.seemsLikeLink: Boolean
    get() = FileSystemUtil.getAttributes(this.toFile())?.isSymLink ?: false

  /**
   * Returns null both for a missing folder and for a listing failure (after a warning); every
   * caller turns null into an empty list.
   */
  private fun Path.listDirectoryEntriesSafe(glob: String = ""): List<Path>? {
    if (!this.exists()) return null
    try {
      return listDirectoryEntries(glob)
    }
    catch (e: Exception) {
      logger.warn(decryptString(1314501030 - 456, 1314501030 + 5865, 88367637611050L.toInt()) + this, e)
    }
    return null
  }

  /**
   * The version comes from the second dash-separated part of the folder name: for a name such as
   * "abc-231.8109-x" it parses "231.8109". Entries without a dash or with an unparsable version
   * are skipped and left on disk. An installation is kept when its version is in keptVersions or
   * it was modified after JVM start; every other one is removed. The returned map links each
   * runtime target found in kept installations to the last installation name that referenced it.
   */
  private fun removeOldInstallations(rootPath: Path, keptVersions: Set<Version>): Map<Path, String> {
    val key = 90350139485642L.toInt()
    // Seek out product installations
    val installationsOnDisk = mutableListOf<Path>()
    for (installationFolder in installationFolders) {

      val folderPath = rootPath
        .resolve(installationFolder) /* Clients should be installed here */

      for (productName in productNames) {
        installationsOnDisk += folderPath.listDirectoryEntriesSafe(productName) ?: emptyList()
      }
    }

    val detectedJbrs = linkedMapOf<Path, String>()

    installationsOnDisk.forEach { installationPath ->
      fun Path.isJbrLink(): Boolean =
        name == decryptString(1667341470 - 32759, -1667341470 + 29737, 43884308525394L.toInt()) && seemsLikeLink

      val version = Version.parseVersion(installationPath.name.split('-').getOrNull(1) ?: return@forEach) ?: return@forEach

      // Unreadable attributes give -1, which is never after JVM start, so such an installation is
      // removed unless its version is kept.
      val lastModified = installationPath.basicAttributesIfExists()?.lastModifiedTime()?.to(TimeUnit.MILLISECONDS) ?: -1L
      logger.info(version.toString() + decryptString(-1207416840 - 34701, -1207416840 - 48707, key) + lastModified)

      val keep = if (version in keptVersions) {
        logger.info(decryptString(-1207416840 - 34704, 1207416840 + 48725, key) + version +
                    decryptString(-1207416840 - 34703, 1207416840 + 18985, key) + installationPath)
        true
      }
      else if (lastModified > jvmStartTimeMs) {
        logger.info(decryptString(-1207416840 - 34706, -1207416840 - 49743, key) + version +
                    decryptString(-1207416840 - 34705, -1207416840 - 27936, key))
        true
      }
      else {
        false
      }

      if (keep) {
        // Remember the runtimes linked from installations that are kept
        Files.walkFileTree(installationPath, emptySet(), MaxJbrFindDepth, object : SimpleFileVisitor<Path>() {
          override fun visitFile(file: Path, attrs: BasicFileAttributes): FileVisitResult {
            if (file.isJbrLink()) {
              detectedJbrs[file.toRealPath()] = installationPath.name
            }
            return FileVisitResult.CONTINUE
          }
        })
      }
      else {
        logger.info(decryptString(-1207416840 - 34708, -1207416840 - 22805, key) + version +
                    decryptString(-1207416840 - 34707, 1207416840 + 27779, key) + installationPath)
        removeFolder(installationPath)
      }
    }

    return detectedJbrs
  }

  /**
   * Lists folders matching each product name plus a suffix, parses the version from the name after
   * the product prefix, and keeps a folder unless both it and its logs folder are expired. For a
   * removed folder, the logs folder of the same name under logsPath is removed too. Only the
   * versions of folders that were kept are returned.
   */
  private fun removeOldSystemFolders(path: Path, logsPath: Path?): Set<Version> {
    val key = 3748656566694L.toInt()
    val systemFoldersWithNameAndVersion = mutableListOf<Path>()
    for (productName in productNames) {
      val existingSystemFolders = path.listDirectoryEntriesSafe(productName + decryptString(849857880 + 28342, 849857880 + 45033, key)) ?: emptyList()

      systemFoldersWithNameAndVersion += existingSystemFolders
    }

    logger.info(decryptString(849857880 + 28343, 849857880 + 33777, key) + systemFoldersWithNameAndVersion.size +
                decryptString(849857880 + 28340, 849857880 + 26996, key))

    val keptSystemVersions = mutableSetOf<Version>()
    systemFoldersWithNameAndVersion.forEach {
      // An entry that starts with no product name is logged as an error and skipped, never
      // deleted.
      val name = productNames.firstOrNull { name -> it.name.startsWith(name) } ?: run {
        logger.error(decryptString(849857880 + 28341, -849857880 - 27882, key) + it.name +
                     decryptString(849857880 + 28378, -849857880 - 42569, key) + productNames.joinToString())
        return@forEach
      }
      val version = Version.parseVersion(it.name.removePrefix(name))
      if (version == null) {
        logger.info(decryptString(849857880 + 28379, -849857880 - 45241, key) + it.name +
                    decryptString(849857880 + 28376, 849857880 + 35217, key) + it)
        return@forEach
      }

      if (!systemFolderIsTooOld(it, logsPath)) {
        logger.info(decryptString(849857880 + 28381, 849857880 + 44537, key) + version +
                    decryptString(849857880 + 28386, -849857880 - 39906, key) + it)
        keptSystemVersions += version
        return@forEach
      }

      logger.info(decryptString(849857880 + 28377, -849857880 - 42429, key) + version +
                  decryptString(849857880 + 28382, -849857880 - 24460, key) + it)
      removeFolder(it)

      // With no logs root there is no separate logs folder to delete.
      val correspondingLogsFolder = logsPath?.resolve(it.name) ?: return@forEach
      logger.info(decryptString(849857880 + 28383, -849857880 - 36369, key) + version +
                  decryptString(849857880 + 28380, 849857880 + 36658, key) + correspondingLogsFolder)
      removeFolder(correspondingLogsFolder)
    }

    return keptSystemVersions
  }

  /**
   * Groups config folders by major version. In the two highest positive majors the newest folder
   * is always spared. Every other folder is removed unless it was modified within 14 days or its
   * version is in keptVersions. Example: 233.1, 233.2, 232.5, 231.9 gives protected majors {233,
   * 232}, so 233.2 and 232.5 are spared outright while 233.1 and 231.9 go through the age and
   * version checks. Major 0 is never protected.
   */
  private fun removeOldConfigFolders(path: Path, keptVersions: Set<Version>) {
    val key = 132713463406378L.toInt()
    val configFoldersWithNameAndVersion = mutableListOf<Path>()
    for (name in productNames) {
      val existingConfigFolders = path.listDirectoryEntriesSafe(name + decryptString(1026015960 + 28639, 1026015960 + 28970, key)) ?: emptyList()
      configFoldersWithNameAndVersion += existingConfigFolders
    }
    logger.info(decryptString(1026015960 + 28636, 1026015960 + 32713, key) + configFoldersWithNameAndVersion.size +
                decryptString(1026015960 + 28637, -1026015960 - 29221, key))

    val pathAndVersionPairs = mutableListOf<Pair<Path, Version>>()
    configFoldersWithNameAndVersion.forEach {
      val name = productNames.firstOrNull { name -> it.name.startsWith(name) } ?: run {
        logger.error(decryptString(1026015960 + 28634, 1026015960 + 41415, key) + it.name +
                     decryptString(1026015960 + 28635, 1026015960 + 48150, key) + productNames.joinToString())
        return@forEach
      }
      val version = Version.parseVersion(it.name.removePrefix(name)) ?: return@forEach
      pathAndVersionPairs += Pair(it, version)
    }

    val pathAndVersionWithMajorVersion = linkedMapOf<Int, MutableList<Pair<Path, Version>>>()
    pathAndVersionPairs.forEach {
      // Creates a list the first time a major is seen; the linked map keeps groups in the order
      // they were first found.
      pathAndVersionWithMajorVersion.getOrPut(it.second.major, ::mutableListOf) += it
    }

    val majorVersionsThatShallNotBeCleaned = pathAndVersionWithMajorVersion.keys
      .filter { it > 0 }
      .sortedDescending()
      .take(2)
      .toSet()

    logger.info(decryptString(1026015960 + 28632, 1026015960 + 39270, key) + majorVersionsThatShallNotBeCleaned +
                decryptString(1026015960 + 28633, -1026015960 - 20877, key))

    pathAndVersionWithMajorVersion.forEach { (majorVersion, pathAndVersionPairs) ->
      val foldersToClean = if (majorVersion in majorVersionsThatShallNotBeCleaned) {
        filterOutLatestConfig(pathAndVersionPairs)
      }
      else {
        pathAndVersionPairs
      }
      foldersToClean.forEach { (path, version) ->
        if (!configFolderIsTooOld(path)) {
          logger.info(decryptString(1026015960 + 28626, -1026015960 - 16467, key) + version +
                      decryptString(1026015960 + 28627, 1026015960 + 23019, key) + path)
          return@forEach
        }
        if (version in keptVersions) {
          logger.info(decryptString(1026015960 + 28630, -1026015960 - 17307, key) + version +
                      decryptString(1026015960 + 28631, -1026015960 - 24188, key) + path)
          return@forEach
        }

        logger.info(decryptString(1026015960 + 28628, 1026015960 + 20074, key) + version +
                    decryptString(1026015960 + 28629, 1026015960 + 40544, key) + path)
        removeFolder(path)
      }
    }
  }

  /**
   * Renames the folder to a freshly created uniquely named directory in the same parent, which
   * REPLACE_EXISTING may overwrite because it is empty, and then deletes that. This frees the
   * original name at once even if deleting the contents takes long or stops part way. Errors are
   * logged and not rethrown, so callers continue with other folders.
   */
  private fun removeFolder(folder: Path) {
    if (folder.notExists()) {
      return
    }
    try {
      val temp = FileUtil.createTempDirectory(folder.toFile().parentFile, folder.name, "", false).toPath()
      Files.move(folder, temp, StandardCopyOption.REPLACE_EXISTING)
      FileUtil.delete(temp)
    }
    catch (e: Exception) {
      logger.error(decryptString(-1019200320 - 31437, -1019200320 - 27976, 47224184646769L.toInt()) + folder, e)
    }
  }

  /**
   * Sorts by version, newest first, and returns every folder except the newest; an empty input
   * gives an empty list and no log line.
   */
  private fun filterOutLatestConfig(folders: List<Pair<Path, Version>>): List<Pair<Path, Version>> {
    val key = 68207803199861L.toInt()
    val sortedFolders = folders.sortedByDescending { it.second }

    val latestFolder = sortedFolders.getOrNull(0)

    if (latestFolder != null) {
      logger.info(decryptString(572382690 + 48915, -572382690 - 53140, key) + latestFolder.second +
                  decryptString(572382690 + 48916, -572382690 - 49328, key) + latestFolder.second.major +
                  decryptString(572382690 + 48919, -572382690 - 49150, key) + latestFolder.first)
    }

    return sortedFolders.drop(1)
  }

  /**
   * A folder counts as old only if it and each of its direct children were last modified more than
   * 14 days ago; deeper entries are not inspected.
   */
  private fun configFolderIsTooOld(folder: Path): Boolean {
    val now = Instant.now()
    val age = now.minus(14, ChronoUnit.DAYS)
    val files = listDirectoryEntriesAndSelf(folder)
    if (files.isEmpty()) // Empty folders should be removed immediately
      return true

    files.forEach { (_, attributes) ->
      if (!attributes.isTooOld(age)) {
        return false
      }
    }
    return true
  }

  /**
   * Returns true only when both the system folder and its logs folder are expired under the same
   * 14-day rule, each judged on itself and its direct children. A missing logs folder makes the
   * listing fail, which yields an empty list that counts as expired. Example: a system folder
   * untouched for 20 days whose logs folder has a file from yesterday is kept.
   */
  private fun systemFolderIsTooOld(folder: Path, logsPath: Path?): Boolean {
    val now = Instant.now()
    val age = now.minus(14, ChronoUnit.DAYS)
    val allSystemFolderEntries = listDirectoryEntriesAndSelf(folder)
    // Without a logs root, a subfolder inside the system folder stands in as the logs location.
    val correspondingLogsFolder = logsPath?.resolve(folder.name)
                                  ?: folder.resolve(decryptString(-1923714390 + 12133, 1923714390 - 35073, 16348569227138L.toInt()))
    val allLogsEntries = listDirectoryEntriesAndSelf(correspondingLogsFolder)

    // Both the system folder and its logs have to be expired
    val pred: (Pair<Path, BasicFileAttributes>) -> Boolean = { it.second.isTooOld(age) }
    val systemFolderExpired = allSystemFolderEntries.isEmpty() || allSystemFolderEntries.all(pred)
    val logsFolderExpired = allLogsEntries.isEmpty() || allLogsEntries.all(pred)
    if (systemFolderExpired) {
      return logsFolderExpired
    }
    return false
  }

  /**
   * Works only when the current logs folder's name matches the pattern. Each sibling run folder in
   * its parent, the current one included, is removed when it and all its direct children are older
   * than cleanupPeriod days. The current folder survives only because something in it is newer. A
   * sibling whose listing fails gives an empty list, which passes the all() check, so removeFolder
   * is still attempted.
   */
  private fun logsFolderCleanup(logsPath: Path) {
    val key = 88222030243191L.toInt()
    logger.info(decryptString(892979910 - 461, 892979910 - 2688, key) + logsPath)
    val pattern = Pattern.compile(decryptString(892979910 - 462, 892979910 + 11683, key))

    val isLogsFolder = pattern.matcher(logsPath.fileName.toString()).matches()
    if (!isLogsFolder) {
      return
    }

    val jetbrainsLogsFolder = logsPath.parent

    logger.info(decryptString(892979910 - 455, -892979910 - 3299, key) + jetbrainsLogsFolder)

    // cleanupPeriod is read here, so a bad value would already have failed the object's
    // initialisation.
    val age = Instant.now().minus(cleanupPeriod, ChronoUnit.DAYS)
    val logSeparateRunsPaths = jetbrainsLogsFolder.listDirectoryEntriesSafe() ?: return

    logSeparateRunsPaths.forEach {
      val filesInLogFolder = listDirectoryEntriesAndSelf(it)
      val allFilesAreTooOld = filesInLogFolder.all { (_, attributes) -> attributes.isTooOld(age) }
      if (!allFilesAreTooOld) {
        return@forEach
      }

      logger.info(decryptString(892979910 - 456, 892979910 - 10459, key) + cleanupPeriod +
                  decryptString(892979910 - 457, 892979910 + 9626, key) + it)
      removeFolder(it)
    }
  }

  /**
   * Strictly older than the cut-off; an entry modified exactly at the cut-off is not too old.
   */
  private fun BasicFileAttributes.isTooOld(expiration: Instant) = lastModifiedTime().toInstant() < expiration

  /**
   * Uses the Files.find matcher as a visitor so that each path is stored with the attributes the
   * walk has already read. Depth 1 covers the folder itself and its direct children. count()
   * drains the stream so the matcher runs for every entry, and use closes the stream. On failure
   * it returns whatever was collected before the error, after a warning.
   */
  internal fun listDirectoryEntriesAndSelf(folder: Path) : List<Pair<Path, BasicFileAttributes>> {
    val listedPaths = mutableListOf<Pair<Path, BasicFileAttributes>>()
    val filter = { path: Path, attributes: BasicFileAttributes ->
      listedPaths += Pair(path, attributes)
      true
    }
    try {
      Files.find(folder, 1, filter).use { allSubfolderPaths ->
        //forces side effect method to be run
        allSubfolderPaths.count()
      }
    }
    catch (error: Exception) {
      logger.warn(decryptString(-1944685590 + 51948, 1944685590 - 52630, 23250602611549L.toInt()) + folder, error)
    }

    return listedPaths
  }

  // Unpacks the string table: each blob is a run of masked chunks, every chunk after the first prefixed with its length
  private fun decodeStringTable(): Array<String?> {
    val table = arrayOfNulls<String>(78)
    var count = 0
    // Each triple holds a blob, the length of its first chunk and a key for that blob; entries
    // from all blobs go into the table one after another.
    for ((blob, firstLength, blobKey) in listOf(Triple("", 20, 99), Triple("", 16, 41))) {
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        for (index in chars.indices) {
          // The mask depends on the position within the chunk modulo 7 and starts again with each
          // chunk.
          chars[index] = (chars[index].code xor (blobKey xor chunkMasks[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) break
        // The character after a chunk gives the next chunk's length and is skipped. Example: after
        // a first chunk of 20 characters, a character with code 12 means the next 12 characters
        // form the following entry.
        length = blob[offset].code
        offset++
      }
    }
    return table
  }

  // Decrypts and caches an entry of the string table
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // Only the low 16 bits of the combined value form the table index.
    val index = (id xor key xor 0xffffedb4.toInt()) and 0xffff
    // A cached string is returned without being computed again.
    decryptedStrings[index]?.let { return it }
    val chars = encryptedStrings[index]!!.toCharArray()
    // The low byte of the first character selects a shift from the substitution table.
    val shift = substitutionTable[chars[0].code and 0xff]
    val mixed = seed xor key
    // The low byte and the second byte of seed xor key give the even and odd starting masks, each
    // reduced by the shift and wrapped into 0..255. Example: low byte 16 with shift 40 gives 16 -
    // 40 = -24, wrapped to 232.
    var evenMask = (mixed and 0xff) - shift
    if (evenMask < 0) {
      evenMask += 256
    }
    var oddMask = ((mixed and 0xffff) ushr 8) - shift
    if (oddMask < 0) {
      oddMask += 256
    }
    for (position in chars.indices) {
      // Even and odd positions use separate masks. After each character, its mask is rotated right
      // by 3 within 8 bits and xored with the character just produced, so each result depends on
      // the earlier ones of the same parity.
      if (position % 2 == 0) {
        chars[position] = (chars[position].code xor evenMask).toChar()
        evenMask = ((evenMask ushr 3 or (evenMask shl 5)) xor chars[position].code) and 0xff
      }
      else {
        chars[position] = (chars[position].code xor oddMask).toChar()
        oddMask = ((oddMask ushr 3 or (oddMask shl 5)) xor chars[position].code) and 0xff
      }
    }
    // Not synchronised: concurrent callers may compute the same entry twice, but both produce the
    // same string.
    val decrypted = String(chars).intern()
    decryptedStrings[index] = decrypted
    return decrypted
  }
}
