package com.jetbrains.rd.ui.bindable

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeButton
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeNotification
import com.jetbrains.ide.model.uiautomation.BeProgress
import com.jetbrains.ide.model.uiautomation.BeSpanGrid
import com.jetbrains.ide.model.uiautomation.BeTabbedControl
import com.jetbrains.rd.ui.bindable.views.ButtonViewControl
import com.jetbrains.rd.ui.bindable.views.GridViewControl
import com.jetbrains.rd.ui.bindable.views.NotificationViewControl
import com.jetbrains.rd.ui.bindable.views.ProgressViewControl
import com.jetbrains.rd.ui.bindable.views.SpanGridViewControl
import com.jetbrains.rd.ui.bindable.views.TabbedViewControl
import com.jetbrains.rd.ui.bindable.views.listControl.IActionOwner
import com.jetbrains.rd.ui.bindable.views.listControl.IRendererOwner
import com.jetbrains.rd.ui.bindable.views.listControl.ITreeGridRenderer
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/** Binds a protocol UI model to the Swing view that shows it, for as long as the lifetime lasts. */
interface ViewBinder<in T : BeControl> {
  fun bind(viewModel: T, lifetime: Lifetime): JComponent
}

/** The view binders of a project, one per protocol UI model class, each made when a model of its class first comes. */
class ViewRegistry(project: Project) {
  private val binders = LinkedHashMap<Class<*>, Lazy<ViewBinder<*>>>()

  init {
    register(BeTabbedControl::class.java) { TabbedViewControl(project) }
    register(BeButton::class.java) { ButtonViewControl(project) }
    register(BeGrid::class.java) { GridViewControl(project) }
    register(BeSpanGrid::class.java) { SpanGridViewControl(project) }
    register(BeNotification::class.java) { NotificationViewControl(project) }
    register(BeProgress::class.java) { ProgressViewControl(project) }
  }

  fun <T : BeControl> register(modelClass: Class<T>, binder: () -> ViewBinder<T>) {
    binders[modelClass] = lazy(binder)
  }

  @Suppress("UNCHECKED_CAST")
  fun <T : BeControl> getBinder(model: T): ViewBinder<T>? {
    var type: Class<*>? = model.javaClass
    while (type != null) {
      binders[type]?.let { return it.value as ViewBinder<T> }
      type = type.superclass
    }
    return null
  }

  /** The cell renderer of [model]'s binder, where the binder has one. */
  @Suppress("UNCHECKED_CAST")
  fun getRenderer(model: BeControl): ITreeGridRenderer<BeControl>? =
    (getBinder(model) as? IRendererOwner<BeControl>)?.getRenderer(model)

  /** The action that performs [model], where its binder makes one. */
  @Suppress("UNCHECKED_CAST")
  fun getAction(model: BeControl, lifetime: Lifetime): AnAction? =
    (getBinder(model) as? IActionOwner<BeControl>)?.getAction(lifetime, model)

  fun getView(model: BeControl, lifetime: Lifetime): JComponent =
    getBinder(model)?.bind(model, lifetime) ?: throw IllegalArgumentException("No view for ${model.javaClass.name}")

  companion object {
    fun getInstance(project: Project): ViewRegistry = project.service()
  }
}

fun getView(model: BeControl, lifetime: Lifetime, project: Project): JComponent =
  ViewRegistry.getInstance(project).getView(model, lifetime)

@JvmName("getControlView")
fun BeControl.getView(lifetime: Lifetime, project: Project): JComponent = getView(this, lifetime, project)

/** The view of a control that belongs to no project, made by the registry of the host's default project. */
fun BeControl.getView(lifetime: Lifetime): JComponent =
  getView(this, lifetime, com.intellij.openapi.project.ProjectManager.getInstance().defaultProject)
