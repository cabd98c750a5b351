package com.jetbrains.rd.ui.bindable.views

import com.intellij.openapi.project.Project

/** Shows a progress control's progress (see [ProgressViewControlBindLambda]); the views of its parts are bound in [project]. */
class ProgressViewControl(val project: Project)
