package com.jetbrains.intellij.datalore.forms

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.jetbrains.intellij.datalore.DataloreBundle

object SignInForm {
    /** The email entered, or null when the form was cancelled or left blank. */
    fun signInForm(project: Project): String? {
        val email = Messages.showInputDialog(
            project,
            DataloreBundle.message("datalore.sign_in.form.label"),
            DataloreBundle.message("datalore.sign_in.form.title"),
            null
        )
        return email?.trim()?.ifEmpty { null }
    }
}
