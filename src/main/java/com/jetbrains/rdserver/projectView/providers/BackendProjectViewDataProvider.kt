/*
 * Publishes action data for the backend project view. It takes the client session and the
 * project-view selection from the snapshot, then exposes the selected nodes, their PSI elements,
 * virtual files and modules under standard data keys. Copy, cut, paste and delete providers are
 * published only when the session has file write access. Every value comes from one node list
 * captured at the start, and the lazily supplied keys resolve PSI items from that list again each
 * time they are asked for.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.ProjectRootsUtil
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleGrouper
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.openapi.module.UnloadedModuleDescription
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ui.configuration.actions.ModuleDeleteProvider
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.actions.timestamps.BackendProjectViewSelection
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {
    override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
        // If either the session or the selection is missing, nothing at all is put into the sink.
        val session = snapshot[BackendDataKeys.PROJECT_SESSION] ?: return
        val projectViewSelection = snapshot[BackendDataKeys.PROJECT_VIEW_SELECTION] ?: return

        // Entries that are not ProjectViewNode are dropped, and an empty result becomes null, so
        // the keys below receive null rather than empty arrays.
        val nodes = projectViewSelection.getNodes(session).filterIsInstance<ProjectViewNode<*>>().takeIf { it.isNotEmpty() }

        // Resolves the nodes again on every call. Nodes that resolve to nothing are skipped, and a
        // selection where no node resolves gives null.
        fun psiItems(nodes: List<ProjectViewNode<*>>?): List<PsiFileSystemItem>? {
            return nodes?.mapNotNull { findPsiFileSystemItem(it) }?.takeIf { it.isNotEmpty() }
        }

        // The delegator gets a new JPanel, but its selected elements come from the captured nodes,
        // not from the data context it is passed.
        val delegator = object : CopyPasteDelegator(session.project, JPanel()) {
            override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
                return psiItems(nodes)?.toTypedArray() ?: emptyArray()
            }
        }

        sink.set(LangDataKeys.IDE_VIEW, BackendIdeView { psiItems(nodes) })
        sink.set(PlatformDataKeys.COPY_PROVIDER, withCheckingPermissions(session) { delegator.copyProvider })
        sink.set(PlatformDataKeys.CUT_PROVIDER, withCheckingPermissions(session) { delegator.cutProvider })
        sink.set(PlatformDataKeys.PASTE_PROVIDER, withCheckingPermissions(session) { delegator.pasteProvider })
        // Module deletion is chosen when any selected item is a module context or the content root
        // of an unloaded module, such as a module's root directory. Otherwise plain element
        // deletion is used.
        sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, withCheckingPermissions(session) {
            val selectedItems = psiItems(nodes) ?: emptyList()
            val contextModules = moduleContexts(session.project, selectedItems.toTypedArray())
            val unloadedModules = getUnloadedModules(session.project, selectedItems)
            if (contextModules.isNotEmpty() || unloadedModules.isNotEmpty())
                ModuleDeleteProvider.getInstance()
            else
                BackendProjectViewDeleteElementProvider
        })

        // singleOrNull gives null when more than one node is selected, so this key is filled only
        // for exactly one node.
        sink.set(PlatformCoreDataKeys.SELECTED_ITEM, nodes?.singleOrNull())
        sink.set(PlatformCoreDataKeys.SELECTED_ITEMS, nodes?.toTypedArray())
        sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { nodes?.toTypedArray() }
        sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) { psiItems(nodes)?.map { it.virtualFile }?.toTypedArray() }
        sink.lazy(CommonDataKeys.VIRTUAL_FILE) { psiItems(nodes)?.firstOrNull()?.virtualFile }

        sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) { nodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray() }
        sink.lazy(LangDataKeys.PSI_ELEMENT) { nodes?.firstNotNullOfOrNull { it.value as? PsiElement } }
        // Prefers the first selected directory. Failing that, it uses the directory that contains
        // the first selected file.
        sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
            psiItems(nodes)?.filterIsInstance<PsiDirectory>()?.firstOrNull()
                ?: psiItems(nodes)?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
        }

        sink.lazy(PlatformCoreDataKeys.MODULE) {
            // Filled only when every resolvable item belongs to the same module. Items from two
            // distinct modules give null.
            psiItems(nodes)?.mapNotNull { ModuleUtilCore.findModuleForPsiElement(it) }?.distinct()?.singleOrNull()
        }
        sink.lazyNull(LangDataKeys.MODULE_CONTEXT)
        sink.lazy(LangDataKeys.MODULE_CONTEXT) {
            // Computed only for a single selected node, from that node's value.
            nodes?.singleOrNull()?.let { moduleContext(session.project, it.value) }
        }
        sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
            moduleContexts(
                session.project,
                nodes?.mapNotNull { it.value }?.toTypedArray() ?: emptyArray()
            ).toTypedArray()
        }
        // Lists every module of the project, each wrapped as a group built from its module file
        // path, whatever the selection.
        sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
            ModuleGrouper.instanceFor(session.project).allModules.map { ModuleGroup(listOf(it.moduleFilePath)) }.toTypedArray()
        }
    }

    /**
     * When write access is lacking, the getter is never run and null is returned, so the provider
     * key is set to null.
     */
    private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T): T? {
        if (!ClientPermissionManager.getInstance(session).hasFileWriteAccess()) return null
        return getter()
    }

    /**
     * Only directories are checked. A directory counts when it is an unloaded module's content
     * root and the module manager returns a description for that name.
     */
    private fun getUnloadedModules(project: Project, psiItems: List<PsiFileSystemItem>): List<UnloadedModuleDescription> {
        return psiItems.filterIsInstance<PsiDirectory>().mapNotNull { psiDir ->
            ProjectRootsUtil.findUnloadedModuleByContentRoot(psiDir.virtualFile, project)?.let { name ->
                ModuleManager.getInstance(project).getUnloadedModuleDescription(name)
            }
        }
    }

    /**
     * A PSI element whose containingFile is null returns null from the function at once, without
     * falling back to the node's virtual file.
     */
    private fun findPsiFileSystemItem(node: AbstractTreeNode<*>): PsiFileSystemItem? {
        // Any other PSI element resolves to its containing file; only non-PSI nodes fall back to their virtual file.
        return (node.value as? PsiFileSystemItem)
               ?: (node.value as? PsiElement)?.let { return it.containingFile }
               ?: (node as? ProjectViewNode<*>)?.virtualFile?.let { PsiUtilCore.findFileSystemItem((node as ProjectViewNode<*>).project, it) }
    }
}
