/*
 * An HttpRouterProvider that builds its routers from a RouterIndex: each variable with an assigned
 * router becomes an HttpRouter, filled with the handlers and mounted routers the index holds for that
 * variable. Variables are joined by name, a router in the same file first.
 */
package com.intellij.python.endpoints

import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.ID

/**
 * The resolver is only kept for subclasses here; the index id names the index whose keys become
 * routers.
 */
abstract class RouterIndexHttpRouterProvider(protected val routerResolver: RouterResolver,
                                             private val indexId: ID<RouterChangeset, Void>) : HttpRouterProvider {

  override fun findRouters(module: Module): Collection<HttpRouter> {
    val project = module.project
    val scope = GlobalSearchScope.moduleScope(module)
    // Keeps only the keys whose file is still found on the local file system and lies in the
    // module's scope.
    val changesets = FileBasedIndex.getInstance().getAllKeys(indexId, project)
      .filter { changeset -> LocalFileSystem.getInstance().findFileByPath(changeset.rootFileAnchor.filePath)?.let(scope::contains) == true }

    // Only changesets with an assigned router make an HttpRouter. Each is paired with its
    // changeset so the lookups can match it by variable and file.
    val routers = changesets.mapNotNull { changeset ->
      val router = changeset.assignedRouter ?: return@mapNotNull null
      changeset to HttpRouter(pointer(project, changeset.rootFileAnchor), qualifiedName(project, changeset), router.title, router.root,
                              router.defaultMountPath, router.prefixPath)
    }

    // Prefers a router bound in the same file. If a.py and b.py both define bp, an attachment in
    // a.py links a.py's bp. Otherwise the first router with that name in key order is used.
    fun routerFor(uid: ObjectUID, fromFile: String): HttpRouter? =
      (routers.firstOrNull { (c, _) -> c.objectUID == uid && c.rootFileAnchor.filePath == fromFile }
       ?: routers.firstOrNull { (c, _) -> c.objectUID == uid })?.second

    // This second pass runs after every router exists, since a handler or mount may name a router
    // from a later changeset; it appends to that router's own handler and routing lists.
    for (changeset in changesets) {
      val router = routerFor(changeset.objectUID, changeset.rootFileAnchor.filePath) ?: continue
      changeset.httpHandlers.mapTo(router.endpointHandlers) { handler ->
        HttpEndpointHandler(pointer(project, handler.psiFileAnchor), handler.tailPath, handler.httpMethods)
      }
      for (attachment in changeset.attachments) {
        val next = routerFor(attachment.objectUID, changeset.rootFileAnchor.filePath) ?: continue
        // The mount path is the call's explicit path, else the mounted router's default mount
        // path.
        router.routingTable += RoutingTableRecord(next.pointer, pointer(project, attachment.anchor), attachment.path ?: next.defaultMountPath, next)
      }
    }
    return routers.map { it.second }
  }

  private fun qualifiedName(project: Project, changeset: RouterChangeset): String {
    // With base "/p", file "/p/app/views.py" and variable bp, this gives "app.views.bp".
    val path = changeset.rootFileAnchor.filePath.removePrefix(project.basePath + "/").removeSuffix(".py")
    return path.replace('/', '.') + "." + changeset.objectUID.variableName
  }

  /**
   * Null when the anchor no longer finds an element in the file.
   */
  private fun pointer(project: Project, anchor: PsiFileAnchor): SmartPsiElementPointer<PsiElement>? =
    anchor.retrieve(project)?.let { SmartPointerManager.getInstance(project).createSmartPsiElementPointer(it) }
}
