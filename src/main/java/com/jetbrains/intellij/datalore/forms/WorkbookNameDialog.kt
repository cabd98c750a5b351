/*
 * Asks for a workbook name in a field prefilled with the project name, and exposes the trimmed
 * text through name.
 */
package com.jetbrains.intellij.datalore.forms

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.intellij.datalore.DataloreBundle
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTextField

/** Asks for the name of the new workbook; the project name is offered. */
class WorkbookNameDialog(project: Project) : DialogWrapper(project, false) {
    /**
     * Declared above the init block, so it exists when init() calls createCenterPanel.
     */
    private val myNameField = JTextField(project.name, 30)

    /**
     * Read live from the field, and it can be empty.
     */
    val name: String
        get() = myNameField.text.trim()

    init {
        title = DataloreBundle.message("datalore.workbook_name.title")
        init()
    }

    override fun createCenterPanel(): JComponent = JPanel().apply {
        add(JLabel(DataloreBundle.message("datalore.workbook_name.label")))
        add(myNameField)
    }
}
