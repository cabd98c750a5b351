/*
 * Builds a per-file scalar index whose keys describe Python variables involved in routing. The
 * indexer gathers candidate variables from non-star imports and top-level assignments. It asks the
 * resolver which of them are assigned routers, and lets subclasses add router mappings and HTTP
 * handlers through the two open hooks. Only variables taking part in at least one of these
 * relations become keys, each carrying its file anchor, UID and collected data.
 */
package com.intellij.python.endpoints

import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ScalarIndexExtension
import com.intellij.util.io.KeyDescriptor
import com.jetbrains.python.PythonFileType
import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyFile
import com.jetbrains.python.psi.PyImportElement
import com.jetbrains.python.psi.PyTargetExpression

/**
 * An index that associates variables with the place of their assignment to a router resolved by
 * the provided [RouterResolver].
 *
 * In addition to [Router] declarations to which variables are assigned, the index holds
 * information about mappings of these variables. Depending on a concrete framework, this
 * includes information about mappings to other routers and to HTTP endpoints.
 *
 * @param routerResolver framework-specific router resolver which returns assigned routers.
 */
abstract class RouterIndex(private val routerResolver: RouterResolver) :
  ScalarIndexExtension<RouterChangeset>() {

  /**
   * A PSI file that is not a PyFile yields an empty map, so it contributes no keys.
   */
  override fun getIndexer(): DataIndexer<RouterChangeset, Void, FileContent> =
    DataIndexer { inputData ->
      val pyFile = inputData.psiFile as? PyFile ?: return@DataIndexer mapOf()

      val variables = resolveVariables(pyFile)
      val routersInDefaultFile = resolveRouters(variables)
      val mappingsInDefaultFile = findMappings(pyFile, variables)
      val httpHandlersInDefaultFile = findHttpHandlers(pyFile, variables)

      // A variable is kept if it owns a router, mappings or handlers, or if another variable's
      // attachment points to its UID, so a variable only referenced as an attachment target still
      // gets a key.
      variables.values
        .filter { variable ->
          variable.objectUID in routersInDefaultFile ||
          variable.objectUID in mappingsInDefaultFile ||
          variable.objectUID in httpHandlersInDefaultFile ||
          mappingsInDefaultFile.values.any { items -> items.any { it.objectUID == variable.objectUID } }
        }
        .associate { variable ->
          val anchor = variable.pyElement.toPsiFileAnchor()

          // The changeset itself is the key and the value is always null; missing mappings or
          // handlers become empty lists.
          RouterChangeset(
            rootFileAnchor = anchor,
            objectUID = variable.objectUID,

            assignedRouter = routersInDefaultFile[variable.objectUID],
            attachments = mappingsInDefaultFile[variable.objectUID] ?: listOf(),
            httpHandlers = httpHandlersInDefaultFile[variable.objectUID] ?: listOf(),
          ) to null
        }
    }

  /**
   * Scans a PSI file for variables, which based on the logic performed by this index might be
   * used as [ObjectUID] of a [Router]. These variables are: names imported by non-star imports
   * that don't start with an uppercase letter, and top-level attributes.
   */
  private fun resolveVariables(file: PyFile): Map<String, Variable> {
    val result = mutableMapOf<String, Variable>()

    // Later additions replace entries with the same name, so a top-level attribute overrides an
    // import of that name.
    result += file.fromImports
      .filterNot { it.isStarImport }
      .flatMap { it.importElements }
      .mapNotNull { it.processImportElement() }

    result += file.importTargets
      .mapNotNull { it.processImportElement() }

    // Targets whose parent is an import element are skipped, since imports were collected above.
    result += file.topLevelAttributes
      ?.asSequence()
      ?.filter { it.name != null && it.parent !is PyImportElement }
      ?.mapNotNull {
        it.name as String to Variable(
          objectUID = ObjectUID(it.name !!),
          pyElement = it,
        )
      }
      ?.toMap()
      ?: mapOf()

    return result
  }

  private fun PyImportElement.processImportElement(): Pair<String, Variable>? {
    // Returns null for a missing, empty or uppercase-initial name: `from m import api` yields
    // "api", while `from m import Router` yields nothing.
    val name = visibleName?.takeIf { it.isNotEmpty() && !it.first().isUpperCase() } ?: return null
    val uid = ObjectUID(name)
    // With an alias, the as-name element becomes the anchor; otherwise the import element itself
    // is used.
    val pyElement = asNameElement ?: this

    return name to Variable(
      objectUID = uid,
      pyElement = pyElement,
    )
  }

  private fun resolveRouters(
    variables: Map<String, Variable>
  ): Map<ObjectUID, Router> = variables.values.mapNotNull {
      // Only a target whose assigned value is a call expression reaches the resolver; anything
      // else is dropped.
      val callExpr = (it.pyElement as? PyTargetExpression)?.findAssignedValue() as? PyCallExpression
      // A null result from dumbResolve also drops the variable.
      val router = callExpr?.let(routerResolver::dumbResolve) ?: return@mapNotNull null
      it.objectUID to router
    }
    .toMap()

  /**
   * By default there are no mappings; results are keyed by the UID of the variable that owns the
   * attachments.
   */
  open fun findMappings(
    file: PyFile,
    variables: Map<String, Variable>
  ): Map<ObjectUID, List<RouterAttachment>> = mapOf()

  open fun findHttpHandlers(
    file: PyFile,
    variables: Map<String, Variable>
  ): Map<ObjectUID, List<HttpHandler>> = mapOf()

  override fun getInputFilter(): DefaultFileTypeSpecificInputFilter = object : DefaultFileTypeSpecificInputFilter(PythonFileType.INSTANCE) {}
  override fun getKeyDescriptor(): KeyDescriptor<RouterChangeset> = RouterChangeset.KEY_DESCRIPTOR
  override fun dependsOnFileContent(): Boolean = true
  /**
   * Raising this number makes the platform rebuild stored data after changes to keys or indexing
   * logic.
   */
  override fun getVersion(): Int = 14
}
