/*
 * Joins a backend page and pages of this client into one page: each call goes to the backend page
 * first, then to each child in order. Adding a child makes a new wrapper and leaves this one as it
 * was.
 */
package com.jetbrains.thinclient.options

import com.intellij.openapi.options.Configurable
import com.intellij.openapi.options.ex.HierarchicalConfigurable
import javax.swing.BoxLayout
import javax.swing.JComponent
import javax.swing.JPanel

/** A backend's page with pages of this client added below it: shown, checked, applied and reset together. */
internal class ThinClientCompositeConfigurableWrapper(
  private val remote: ThinClientRemoteConfigurable,
  private val children: List<Configurable>,
) : HierarchicalConfigurable {
  constructor(remote: ThinClientRemoteConfigurable, child: Configurable) : this(remote, listOf(child))

  /**
   * Built again on each read; the backend page stays first, so its component sits on top and it
   * applies before the children.
   */
  private val all: List<Configurable> get() = listOf(remote) + children

  override fun getDisplayName(): String = remote.displayName

  override fun getParentId(): String? = remote.parentId

  /**
   * A null child gives back this same wrapper; otherwise a wrapper over [a] with b added is a new
   * wrapper over [a, b], while this one keeps [a].
   */
  override fun addChild(configurable: Configurable?): HierarchicalConfigurable =
    if (configurable != null) ThinClientCompositeConfigurableWrapper(remote, children + configurable) else this

  override fun createComponent(): JComponent = JPanel().apply {
    layout = BoxLayout(this, BoxLayout.Y_AXIS)
    // A page whose component is null adds nothing, so the panel can hold fewer components than
    // there are pages.
    all.forEach { configurable -> configurable.createComponent()?.let { add(it) } }
  }

  override fun isModified(): Boolean = all.any { it.isModified }

  override fun apply() = all.forEach { it.apply() }

  override fun reset() = all.forEach { it.reset() }

  override fun disposeUIResources() = all.forEach { it.disposeUIResources() }
}
