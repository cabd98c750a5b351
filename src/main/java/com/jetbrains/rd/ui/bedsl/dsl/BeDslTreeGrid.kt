package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeEmptyText
import com.jetbrains.ide.model.uiautomation.BeTreeConfiguration
import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.ide.model.uiautomation.BeTreeGridLine
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.rd.ide.model.RichStringModel
import com.jetbrains.rd.ide.model.RichTextModel
import com.jetbrains.rd.ui.bedsl.extensions.bind
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.extensions.view
import com.jetbrains.rd.ui.bedsl.util.TreeConfiguration
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rd.util.reactive.IMutableViewableList
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * Displays some [BeTreeGridLine] in a tree-like structure.
 * @param items root elements of the tree
 * @param lifetime defines the lifetime of the tree and all of its elements
 * @param configuration see [TreeConfiguration]
 * @param getChildren function that returns the children of an element.
 * @param id optional identifier
 * @param presentLine function, that provides the "structure" of a tree node
 * @see BeTreeGridLine
 */
fun <T : Any> tree(
    items: List<T>,
    lifetime: Lifetime,
    configuration: TreeConfiguration,
    getChildren: (T) -> List<T>,
    id: String? = "",
    presentLine: (lt: Lifetime, item: T, lp: ListNodeProperties, tp: TreeNodeProperties) -> List<BeControl>
    ): BeTreeGrid {
    val itemList = (items as? ViewableList<T>) ?: ViewableList<T>().apply { addAll(items) };
    return tree(itemList, lifetime, configuration, id, { item: T ->
        val children = getChildren(item)
        (children as? ViewableList<T>) ?: ViewableList<T>().apply { addAll(children) }
    }, presentLine)
}

/**
 * Displays some [BeTreeGridLine] in a tree-like structure.
 * @param items root elements of the tree
 * @param lifetime defines the lifetime of the tree and all of its elements
 * @param configuration see [TreeConfiguration]
 * @param id optional identifier
 * @param getChildren function that determines which children should be added to the tree.
 * @param presentLineWithContext function, that provides the "structure" of a tree node. Additionally provides reference to current [TreeNodeProperties]
 * @see BeTreeGridLine
 */
fun <T : Any> tree(
    items: ViewableList<T>,
    lifetime: Lifetime,
    configuration: TreeConfiguration,
    id: String?,
    getChildren: (T) -> ViewableList<T>,
    presentLineWithContext: (Lifetime, T, ListNodeProperties, TreeNodeProperties) -> List<BeControl>
): BeTreeGrid {
    return tree(null, lifetime, configuration, id) {
            lt: Lifetime, root: T?, node: T?, lp: ListNodeProperties, tp: TreeNodePropertiesWithChildren<T> ->
        if (root == node) {
            items.bindOneWay(lt, tp.children)
            emptyList()
        }
        else {
            bindOneWay(lt, getChildren(node as T), tp.children)
            presentLineWithContext(lt, node, lp, TreeNodeProperties(tp.expanded.value))
        }
    }
}

/**
 * Applies changes of this list to [secondList].
 * @param lifetime defines lifetime
 * */
fun <T : Any> ViewableList<T>.bindOneWay(lifetime: Lifetime, secondList: ViewableList<T>) {
    bindOneWay(lifetime, this, secondList)
}

/**
 * Applies changes of [firstList] to [secondList].
 * @param lifetime defines lifetime
 * */
fun <T : Any> bindOneWay(lifetime: Lifetime, firstList: ViewableList<T>, secondList: ViewableList<T>) {
    firstList.view(lifetime) { _, i, v, k ->
        when(k){
            AddRemove.Add -> {
                secondList.add(i, v)
            }
            AddRemove.Remove -> {
                secondList.remove(v)
            }
            else -> {}
        }
    }
}

// Builds the tree for a single root and applies the empty text of the configuration.
private fun <T : Any> tree(
    root: T?,
    lifetime: Lifetime,
    configuration: TreeConfiguration,
    id: String?,
    presentLineWithContext: (Lifetime, T?, T?, ListNodeProperties, TreeNodePropertiesWithChildren<T>) -> List<BeControl>
): BeTreeGrid {
    return tree(root, lifetime, configuration.beConfiguration, id, presentLineWithContext).also {
        setEmptyText(it, configuration)
    }
}

// Uses a property holding the root as root context; the root context itself is the root node.
private fun <T : Any> tree(
    root: T?,
    lifetime: Lifetime,
    configuration: BeTreeConfiguration,
    id: String? = "",
    presentLineWithContext: (Lifetime, T?, T?, ListNodeProperties, TreeNodePropertiesWithChildren<T>) -> List<BeControl>
): BeTreeGrid {
    return tree(Property(root), lifetime, { _, rootContext -> rootContext }, configuration, id, presentLineWithContext)
}

/**
 * Displays some [BeTreeGridLine] in a tree-like structure.
 * @param rootContext some [IProperty] that operates as context for every root node. Once this property gets updated, all root nodes get re-built.
 * So if you're changing your root list in a tree grid, pass this list as root context.
 * @param lifetime defines the lifetime of the tree and all of its elements
 * @param getRootNode function that determines, what should be in the root of the tree.
 * @param configuration see [BeTreeConfiguration]
 * @param id optional identifier
 * @param presentLineWithContext function, that provides the "structure" of a tree node. Additionally provides reference to current [TreeNodePropertiesWithChildren]
 * @see BeTreeGridLine
 */
fun <TRootContext, T : Any> tree(
    rootContext: IProperty<TRootContext>,
    lifetime: Lifetime,
    getRootNode: (lt: Lifetime, rootContext: TRootContext?) -> T?,
    configuration: BeTreeConfiguration,
    id: String? = "",
    presentLineWithContext: (lt: Lifetime, rootContext: TRootContext?, node: T?, lp: ListNodeProperties, tp: TreeNodePropertiesWithChildren<T>) -> List<BeControl>
): BeTreeGrid {
    val rootNode = BeTreeGridLine(mutableListOf());
    rootContext.view(lifetime) {
        rootLifetime, currentRootContext ->
        BuildTreeNode(rootLifetime, currentRootContext, getRootNode(rootLifetime, currentRootContext), presentLineWithContext) { rootNode }
    }
    val grid = BeTreeGrid(rootNode, configuration)
    grid.beInit(id)
    grid.validationResult.set(ValidationResult())
    if(configuration.backendContextMenu != null) {
        if (id.isNullOrBlank()) {
            throw AssertionError()
        }
    }
    return grid
}

/**
 * Builds a tree node for [model] and binds its list and tree properties.
 */
fun <TRootContext, T : Any> BuildTreeNode(
    lifetime: Lifetime,
    rootContext: TRootContext?,
    model: T?,
    presentLineWithContext: (lt: Lifetime, rootContext: TRootContext?, T?, lp: ListNodeProperties, tp: TreeNodePropertiesWithChildren<T>) -> List<BeControl>,
    nodeBuilder: (List<BeControl>)-> BeTreeGridLine
): BeTreeGridLine {
    val currentListNodeProperties = ListNodeProperties();
    val treeNodeProperties = TreeNodePropertiesWithChildren<T>();
    val presentedLine = presentLineWithContext(lifetime, rootContext, model, currentListNodeProperties, treeNodeProperties);
    // validation of nested controls is handled by their parent
    presentedLine
        .flatMap { it.descendantsOfType(BeControlWithValidation::class.java).asIterable() }
        .forEach { it.handledByParent.value = true }
    val node = nodeBuilder(presentedLine)
    node.beInit(currentListNodeProperties.id.value)
    bindListProperties(lifetime, currentListNodeProperties, node)
    bindTreeProperties(lifetime, rootContext, presentLineWithContext, treeNodeProperties, node)
    return node;
}

private fun <TRootContext, T : Any> BuildTreeNode(
    lifetime: Lifetime,
    rootContext: TRootContext?,
    model: T?,
    presentLineWithContext: (Lifetime, TRootContext?, T?, ListNodeProperties, TreeNodePropertiesWithChildren<T>) -> List<BeControl>
): BeTreeGridLine {
    return BuildTreeNode(lifetime, rootContext, model, presentLineWithContext) { BeTreeGridLine(it) }
}

private fun <TRootContext, T : Any> bindTreeProperties(
    lifetime: Lifetime,
    rootContext: TRootContext?,
    presentLineWithContext: (Lifetime, TRootContext?, T?, ListNodeProperties, TreeNodePropertiesWithChildren<T>) -> List<BeControl>,
    treeNodeProperties: TreeNodePropertiesWithChildren<T>,
    node: BeTreeGridLine
) {
    treeNodeProperties.expanded.bind(lifetime, node.isExpanded)
    subscribeChildren(lifetime, rootContext, treeNodeProperties.children, presentLineWithContext, node.children)
}

private fun <TRootContext, T : Any> subscribeChildren(
    lifetime: Lifetime,
    rootContext: TRootContext?,
    children: ViewableList<T>,
    presentLineWithContext: (Lifetime, TRootContext?, T?, ListNodeProperties, TreeNodePropertiesWithChildren<T>) -> List<BeControl>,
    nodeChildren: IMutableViewableList<BeControl>
) {
    children.view(lifetime) { nl, i, v, k ->
        when (k) {
            AddRemove.Add -> {
                val newChildNode = BuildTreeNode(nl!!, rootContext, v, presentLineWithContext)
                nodeChildren.add(i, newChildNode)
            }
            AddRemove.Remove -> {
                nodeChildren.removeAt(i)
            }
            else -> {}
        }
    }
}

private fun bindListProperties(lifetime: Lifetime, listNodeProperties: ListNodeProperties, node: BeTreeGridLine) {
    listNodeProperties.selected.bind(lifetime, node.isSelected)
    node.signal.advise(lifetime) {
        listNodeProperties.signal.fire(true)
    }
}

/**
 * Displays some [BeTreeGridLine] in a table-like structure
 * @param items list of elements to display.
 * @param id optional identifier
 * @param presentLine function, that provides the "structure" of a single line
 * @see tree
 */
fun <T : Any> table(
    items: List<T>,
    lifetime: Lifetime,
    configuration: TreeConfiguration,
    id: String? = "",
    presentLine: (lt: Lifetime, item: T, lp: ListNodeProperties) -> List<BeControl>
): BeTreeGrid {
    // show the tree as a flat list, i.e. a table
    val newSettings = configuration.settings.copy()
    newSettings.showAsList = true;
    val grid = tree(
        null,
        lifetime,
        configuration.copy(settings = newSettings).beConfiguration,
        id) {
            lt: Lifetime,
            rc,
            e,
            lp,
            tp: TreeNodePropertiesWithChildren<T> ->
        if(e == null) {
            val itemList = (items as? ViewableList<T>) ?: ViewableList<T>().apply { addAll(items) }
            itemList.bindOneWay(lt, tp.children)
            ArrayList()
        }
        else {
            presentLine(lt, e, lp)
        }
    }

    if(grid.fakeRoot.children.none {
            (it as? BeTreeGridLine)?.isSelected?.value != false
        }) {
        (grid
            .fakeRoot
            .children
            .firstOrNull { it is BeTreeGridLine && it.enabled.value } as BeTreeGridLine?)
            ?.isSelected
            ?.value = true
    }
    setEmptyText(grid, configuration);
    return grid
}

private fun setEmptyText(grid: BeTreeGrid, configuration: TreeConfiguration) {
    configuration.settings.emptyText?.let {
        grid.emptyText.set(BeEmptyText(RichTextModel(listOf(RichStringModel(it)))))
    }
}
