package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeProgress
import com.jetbrains.rd.ui.bindable.ViewBinder
import com.jetbrains.rd.ui.bindable.views.utils.BeComponents
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JPanel

/** Shows a progress control's progress: its panel follows the model's progress (see [ProgressViewControlBindLambda]); the views of its parts are bound in [project]. */
class ProgressViewControl(val project: Project) : ViewBinder<BeProgress> {
  override fun bind(viewModel: BeProgress, lifetime: Lifetime): JComponent {
    val resultPanel = JPanel(BeComponents.getMigLayout()).apply { isOpaque = false }
    viewModel.progress.advise(lifetime, ProgressViewControlBindLambda(resultPanel, viewModel, lifetime, this))
    return resultPanel
  }
}
