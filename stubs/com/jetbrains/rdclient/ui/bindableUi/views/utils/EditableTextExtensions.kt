// Stand-in of the host client's UI helpers (host code that cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.ui.bindableUi.views.utils

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeControlWithEditableText
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/** The host adds its editing extensions (completion and the like) of [model] to [component]; none are had here. */
fun addExtensions(model: BeControlWithEditableText, component: JComponent, lifetime: Lifetime, project: Project) {}
