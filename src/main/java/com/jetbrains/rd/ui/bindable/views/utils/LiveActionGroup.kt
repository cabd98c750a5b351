package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.openapi.actionSystem.ActionGroup

/** A group whose children the backend keeps up to date while it is shown; they may come in after it opens. */
abstract class LiveActionGroup : ActionGroup()
