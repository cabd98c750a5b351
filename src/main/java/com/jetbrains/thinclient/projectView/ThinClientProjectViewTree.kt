package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.intellij.ui.treeStructure.Tree
import javax.swing.tree.TreeModel

/** The tree of a client's project view pane. */
class ThinClientProjectViewTree(val project: Project, model: TreeModel) : Tree(model)
