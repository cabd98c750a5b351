/*
 * Provides a project view pane whose tree content, id, title, icon, popup menu and drag-and-drop
 * switch all come from a ThinClientProjectViewPaneBinding and its model. ThinClientTreeModel holds
 * the nodes and is wrapped in an AsyncTreeModel, which feeds a ThinClientProjectViewTree built
 * lazily in createComponent. Selection goes from a node id through ThinClientTreeVisitor and
 * TreeUtil.promiseMakeVisible, and falls back to file-based selection through the select-in
 * target. Refreshes run through the tree model's runOrInvokeLater, and copy, cut, paste and delete
 * are handed to ThinClientCopyPasteProvider. A companion object turns encoded constants into the
 * tree name, popup place, registry key and debug text, caching each on first use.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.actions.OpenInRightSplitActionProvider
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

/**
 * Implements ProjectViewPaneWithAsyncSelect, so callers can use selectCB and wait on its callback
 * instead of the fire-and-forget select.
 */
@Suppress("unused")
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {
    /**
     * Holds the nodes; updateFromRoot and the refresh methods act on it directly, while the tree
     * only sees it through the async wrapper below.
     */
    private val myTreeModel = ThinClientTreeModel(binding)
    /**
     * The pane is passed as the disposable parent, so the wrapper is disposed along with the pane.
     */
    private val myAsyncTreeModel = AsyncTreeModel(
        myTreeModel, true, this
    )
    /**
     * Scroll pane around the tree, created on the first createComponent call and reused
     * afterwards.
     */
    private var myPanel: JComponent? = null
    val model: ThinClientTreeModel
        get() = myTreeModel

    override fun getId(): String = binding.model.id

    override fun getWeight(): Int {
        return binding.model.weight
    }

    override fun getTitle(): String {
        return binding.model.name
    }

    /**
     * Falls back to the generic project tool window icon when the model has no icon or fromModel
     * yields null.
     */
    override fun getIcon(): Icon {
        return binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject
    }

    /**
     * Each of these view-option queries answers false.
     */
    override fun supportsManualOrder() = false
    override fun supportsAbbreviatePackageNames() = false
    override fun supportsCompactDirectories() = false
    override fun supportsFlattenModules() = false
    override fun supportsHideEmptyMiddlePackages() = false
    override fun supportsShowExcludedFiles() = false
    override fun supportsShowLibraryContents() = false
    override fun supportsShowModules() = false
    override fun supportsFoldersAlwaysOnTop() = false
    override fun supportsSortByType() = false
    override fun supportsSortByTime() = false

    /**
     * The null check ensures the tree is built and wired only once; later calls reuse it and only
     * refresh the panel.
     */
    override fun createComponent(): JComponent {
        if (myTree == null) {
            myTree = ThinClientProjectViewTree(
                myProject,
                myAsyncTreeModel
            )
            // The name is the pane id followed by a suffix obtained from decodeString.
            myTree.name = id + decodeString(-1485023100 - -32165, -1485023100 - -31790, 65372212228400L.toInt())
            myTree.isRootVisible = false
            myTree.showsRootHandles = true
            TreeUtil.installActions(myTree)
            ToolTipManager.sharedInstance().registerComponent(myTree)
            CreateComponentHandler(myTree).installOn(myTree)
            initTreeHandlers()
            enableDnD()
            TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)
            // Publishes the new tree to treeProperty observers; dispose sets it back to null.
            treeProperty.set(myTree)
            myTree.addMouseListener(CreateComponentMouseListener())
            myTree.addTreeSelectionListener(RestoreSelectionListener())
            // The popup place string passed here also comes from decodeString.
            PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                decodeString(-1485023100 - -32170, -1485023100 - -15286, 65372212228400L.toInt()))
        }
        if (myPanel == null) {
            myPanel = ScrollPaneFactory.createScrollPane(myTree)
        } else {
            // On repeat calls the existing panel is kept and the UI delegates of its component
            // tree are reinstalled.
            SwingUtilities.updateComponentTreeUI(myPanel)
        }
        return myPanel!!
    }

    /**
     * Reactive holder of the current tree: null before createComponent and after dispose, and the
     * tree in between.
     */
    val treeProperty: Property<JTree?> = Property(null)

    /**
     * Clears the tree property before the base disposal, so observers see null first.
     */
    override fun dispose() {
        treeProperty.set(null)
        super.dispose()
    }

    /**
     * Registers two shortcut actions on the tree; it reads the tree, so it must run after
     * createComponent has created it.
     */
    private fun initTreeHandlers() {
        object : DumbAwareAction() {
            override fun getActionUpdateThread() = ActionUpdateThread.EDT

            /**
             * Escape drops every pending cut mark and then reloads the model from the root.
             */
            override fun actionPerformed(e: AnActionEvent) {
                ThinClientCopyPasteProvider.cutMarker.clear()
                updateFromRoot()
            }


            /**
             * Enabled only while at least one cut mark exists.
             */
            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

        object : DumbAwareAction() {
            override fun getActionUpdateThread() = ActionUpdateThread.EDT

            // Enter navigates to the event's navigatable ids, passing true as the second argument;
            // update disables it when there are no ids.
            override fun actionPerformed(e: AnActionEvent) {
                binding.navigate(e.getNavigatableIDs(), true)
            }

            override fun update(e: AnActionEvent) {
                e.presentation.isEnabled = e.getNavigatableIDs().isNotEmpty()
            }
        }.registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
    }

    /**
     * After the base snapshot, adds the shared clipboard provider for all four edit operations and
     * exposes the current selection as nodes and files.
     */
    override fun uiDataSnapshot(sink: DataSink) {
        super.uiDataSnapshot(sink)
        sink.set(PlatformDataKeys.DELETE_ELEMENT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.COPY_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.CUT_PROVIDER, ThinClientCopyPasteProvider)
        sink.set(PlatformDataKeys.PASTE_PROVIDER, ThinClientCopyPasteProvider)
        val nodes = selectedNodes
        val files = selectedVirtualFiles
        // The single item is set only when exactly one node is selected; otherwise it is null.
        sink[PlatformCoreDataKeys.SELECTED_ITEM] = nodes.singleOrNull()
        sink[PlatformCoreDataKeys.SELECTED_ITEMS] = nodes
        sink[CommonDataKeys.VIRTUAL_FILE] = files.singleOrNull()
        // An empty selection publishes null rather than an empty array.
        sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = files.ifEmpty { null }
        // Opening in the right split is always offered; it navigates with an extra true argument
        // and reports success without checking the result.
        sink[OpenInRightSplitActionProvider.DATA_KEY] = object : OpenInRightSplitActionProvider() {
            override fun canOpenInRightSplit(e: AnActionEvent): Boolean {
                return true
            }

            override fun openInRightSplit(e: AnActionEvent): Boolean {
                binding.navigate(e.getNavigatableIDs(), true, true)
                return true
            }
        }
    }

    /**
     * Drag-and-drop is enabled only when the environment is not headless, the model allows it and
     * a registry flag read through decodeString is on; if any check fails, the method returns
     * without touching the tree.
     */
    override fun enableDnD() {
        if (application.isHeadlessEnvironment) return
        if (!binding.model.dndEnabled) return
        if (!Registry.`is`(decodeString(-1882689480 + -(-6059).toChar().code, -1882689480 + -(-19082).toChar().code,
                121498447094007L.toInt()))) return

        myTree.setDragEnabled(true)

        val target = ThinClientDnDTarget(this)
        val source = ThinClientDnDSource(this)
        val dndManager: DnDManager = DnDManager.getInstance()
        dndManager.registerSource(source, myTree)
        dndManager.registerTarget(target, myTree)
    }

    /**
     * Returns the one shared target instance, which selectCB also uses for file-based selection.
     */
    override fun createSelectInTarget() = selectInTarget
    val selectInTarget = ThinClientProjectViewSelectInTarget(this)

    /**
     * The restore flag is not used; this just delegates to the overload with no arguments.
     */
    override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
        return updateFromRoot()
    }

    /**
     * Rejects when no tree exists yet; otherwise it invalidates the model and reports done at
     * once, without waiting for the tree to reload.
     */
    fun updateFromRoot(): ActionCallback {
        if (myTree == null) return ActionCallback.REJECTED
        myTreeModel.invalidate()
        return ActionCallback.DONE
    }

    fun updatePresentationsFromRoot() {
        if (myTree == null) return
        myTreeModel.runOrInvokeLater {
            val list: MutableList<TreePath?> = mutableListOf()
            // The visitor collects each path and continues, and allowLoading false keeps it from
            // loading unloaded children, so only paths already loaded are refreshed, with false as
            // the structure flag.
            myAsyncTreeModel.accept( { list.add(it); TreeVisitor.Action.CONTINUE }, false)
                .onSuccess { myTreeModel.refresh(list, false) }
        }
    }

    /**
     * Finds one path with the given visitor and refreshes only that path, passing structure
     * through; a null result refreshes nothing.
     */
    fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
        myTreeModel.runOrInvokeLater {
            myAsyncTreeModel.accept(visitor, allowLoading)
                .onSuccess { path: TreePath? ->
                    if (path != null) {
                        myTreeModel.refresh(listOf(path), structure)
                    }
                }
        }
    }

    override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
        selectCB(element, file, requestFocus)
    }

    /**
     * Tries id-based selection first and falls back to selecting the file through the select-in
     * target; the callback is done on either success and rejected otherwise.
     */
    override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
        val callback = ActionCallback()
        val node = element as? ThinClientProjectViewNode
        val id = node?.id
        (if (id == null) {
            Promises.cancelledPromise<TreePath?>()
        }
        else {
            select(id, requestFocus)
        }).onSuccess {
            callback.setDone()
        }.onError {
            // With no file there is nothing to fall back on, so the callback is rejected.
            if (file != null) {
                selectInTarget.selectIn(myProject, file, requestFocus)
                    .onSuccess { callback.setDone() }
                    .onError { callback.setRejected() }
            } else {
                callback.setRejected()
            }
        }
        return callback
    }

    /**
     * Builds a visitor that matches the node with this id in the binding's model, logs the request
     * at debug level and then selects it.
     */
    fun select(id: Int, requestFocus: Boolean): Promise<TreePath?> {
        val visitor = ThinClientTreeVisitor(binding.model, id)
        LOG.debug {
            decodeString(986301750 + 30465, -986301750 - 18297, 70425565076287L.toInt()) + id +
                decodeString(986301750 + 30464, -986301750 - 27891, 70425565076287L.toInt()) + requestFocus
        }
        return select(visitor, requestFocus)
    }

    fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath?> {
        // Expands down to the visited path; selecting the path and the optional focus request
        // happen only when a path is found, and the promise is returned either way.
        return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
            if (it != null) {
                TreeUtil.selectPath(tree, it)
                if (requestFocus) tree.requestFocus()
            }
        }
    }

    /**
     * Selected nodes of any AbstractTreeNode type; these feed both the selection keys and
     * selectedVirtualFiles.
     */
    private val selectedNodes: Array<AbstractTreeNode<*>>
        get() = getSelectedNodes(AbstractTreeNode::class.java)
            .toTypedArray()

    /**
     * Keeps only selected ThinClientProjectViewNode entries that have a virtual file, so the
     * result can be shorter than selectedNodes.
     */
    private val selectedVirtualFiles: Array<VirtualFile>
        get() = selectedNodes.map { (it as? ThinClientProjectViewNode)?.virtualFile }.filterNotNull().toTypedArray()

    companion object {
        // Strings are kept encoded and decoded lazily on first use.
        private val DECODE_TABLE = intArrayOf(
            104, 166, 3, 219, 17, 190, 240, 57, 184, 185,
            152, 131, 178, 183, 241, 171, 53, 12, 248, 82,
            195, 101, 167, 160, 24, 217, 58, 231, 207, 165,
            191, 145, 186, 111, 196, 118, 120, 43, 95, 7,
            65, 11, 158, 159, 244, 245, 15, 230, 91, 106,
            235, 130, 215, 37, 80, 205, 222, 29, 193, 52,
            242, 16, 67, 107, 74, 50, 10, 250, 68, 243,
            142, 98, 252, 40, 192, 202, 220, 69, 177, 62,
            117, 208, 112, 209, 253, 236, 216, 66, 113, 127,
            94, 19, 121, 77, 44, 194, 137, 146, 71, 23,
            174, 96, 20, 32, 143, 156, 115, 18, 6, 92,
            182, 122, 170, 136, 81, 119, 214, 132, 234, 105,
            59, 125, 211, 70, 79, 54, 169, 42, 108, 164,
            172, 239, 233, 102, 31, 103, 88, 148, 114, 225,
            35, 21, 232, 126, 78, 1, 224, 89, 163, 134,
            8, 83, 93, 221, 2, 147, 48, 204, 151, 26,
            144, 176, 199, 60, 99, 128, 203, 55, 161, 85,
            61, 238, 139, 154, 75, 255, 179, 9, 36, 34,
            251, 27, 188, 218, 86, 173, 149, 249, 140, 162,
            197, 33, 168, 133, 129, 56, 189, 30, 47, 210,
            206, 254, 87, 212, 227, 187, 228, 175, 198, 246,
            141, 14, 100, 123, 45, 138, 41, 5, 76, 0,
            72, 22, 49, 247, 28, 25, 223, 51, 155, 38,
            4, 213, 109, 229, 157, 200, 13, 153, 63, 73,
            180, 201, 46, 84, 110, 116, 226, 135, 181, 97,
            150, 237, 64, 124, 39, 90
        )

        private val encodedStrings: Array<String?>
        // Per-slot cache of decoded text; all entries start as null and each is filled on the
        // first decodeString call for its slot.
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(25)
            var count = 0
            var data = ""
            var length = data.length
            var chunk = 7
            var pos = -1
            var key = 95
            var secondPart = false
            while (true) {
                pos++
                strings[count++] = decodeChunk(data.substring(pos, pos + chunk), key)
                pos += chunk
                if (pos < length) {
                    chunk = data[pos].code
                    continue
                }
                if (secondPart) break
                data = ""
                length = data.length
                chunk = 4
                pos = -1
                key = 86
                secondPart = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(25)
        }

        // Reverses a per-character XOR whose mask cycles through seven fixed values by position;
        // for example, character 8 uses position 8 % 7 = 1, so it is XORed with key xor 27.
        private fun decodeChunk(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            for (j in chars.indices) {
                val mask = when (j % 7) {
                    0 -> 31
                    1 -> 27
                    2 -> 56
                    3 -> 59
                    4 -> 22
                    5 -> 70
                    else -> 34
                }
                chars[j] = (chars[j].code xor (key xor mask)).toChar()
            }
            return String(chars).intern()
        }

        // Maps the arguments to a cache slot and decodes that slot's encoded string once; later
        // calls that hit the same slot return the cached instance.
        private fun decodeString(index: Int, key: Int, seed: Int): String {
            // The slot is index XOR seed XOR a constant, cut to 16 bits, and it must fall inside
            // the 25-entry arrays.
            val slot = (index xor seed xor 0x271a) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The low byte of the first encoded character picks a shift from the 256-entry
                // table, and both starting keys are reduced by that shift.
                val shift = DECODE_TABLE[chars[0].code and 0xff]
                val mixed = key xor seed
                // Even positions start from the low byte of key xor seed, and odd positions start
                // from the next byte; for a mixed value of 0x1234 and a shift of 0x40, evenKey is
                // 0x34 - 0x40 + 256 = 0xF4 and oddKey is 0x12 - 0x40 + 256 = 0xD2.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (j in chars.indices) {
                    if (j % 2 == 0) {
                        chars[j] = (chars[j].code xor evenKey).toChar()
                        // After each character, the key is rotated right by three within eight
                        // bits and XORed with the character just decoded, so each output depends
                        // on the earlier ones of the same parity; for example, 0x34 rotates to
                        // 0x86.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
                    } else {
                        chars[j] = (chars[j].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
                    }
                }
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }
    }
}
