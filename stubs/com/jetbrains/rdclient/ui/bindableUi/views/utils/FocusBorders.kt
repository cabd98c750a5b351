// Stand-in of the host client's UI helpers (host code that cannot be had here): only the members the project calls.
package com.jetbrains.rdclient.ui.bindableUi.views.utils

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithEditableText

/** Whether the host's view of the control paints a focus border around it (the editable text controls do). */
fun BeControl.contentHasFocusBorder(): Boolean = this is BeControlWithEditableText
