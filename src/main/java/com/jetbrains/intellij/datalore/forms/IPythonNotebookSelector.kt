package com.jetbrains.intellij.datalore.forms

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBPanel
import com.intellij.ui.components.JBScrollPane
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import java.awt.Dimension
import java.awt.Insets
import java.util.ResourceBundle
import javax.swing.BoxLayout
import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JRadioButton
import javax.swing.ScrollPaneConstants

class IPythonNotebookSelector(
    project: Project,
    private val myNotebooks: Collection<VirtualFile>,
    private val myHasNone: Boolean = true
) : DialogWrapper(project, false) {

    private var myMainPanel: JPanel? = null
    private var myNotebookList: JPanel? = null
    private var myNotebooksGroup = ButtonGroup()
    private val myNotebookRadioMap = mutableMapOf<String?, VirtualFile?>()

    init {
        this.setupUI()
        this.title = "Select IPython Notebook"
        this.initializeNotebookList()
        this.init()
    }

    override fun createCenterPanel(): JComponent? {
        return this.myMainPanel
    }

    private fun initializeNotebookList() {
        this.myNotebookList?.layout = BoxLayout(this.myNotebookList, BoxLayout.Y_AXIS)

        var hasSelected = false

        if (this.myHasNone) {
            // add none option
            hasSelected = true
            val noneButton = JRadioButton("None", true)
            this.myNotebooksGroup.add(noneButton)
            this.myNotebookList?.add(noneButton)
            this.myNotebookRadioMap["None"] = null
        }

        this.myNotebooks.forEach {
            val radioButton = JRadioButton(it.name, !hasSelected)
            hasSelected = true

            radioButton.actionCommand = it.path

            this.myNotebooksGroup.add(radioButton)
            this.myNotebookList?.add(radioButton)
            this.myNotebookRadioMap[it.path] = it
        }
    }

    fun getSelectedNotebook(): VirtualFile? {
        return this.myNotebookRadioMap[this.myNotebooksGroup.selection.actionCommand]
    }

    private fun setupUI() {
        myMainPanel = JPanel()
        myMainPanel!!.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        val scrollPane = JBScrollPane()
        scrollPane.horizontalScrollBarPolicy = ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        myMainPanel!!.add(
            scrollPane,
            GridConstraints(
                1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null
            )
        )
        myNotebookList = JBPanel<JBPanel<*>>()
        scrollPane.setViewportView(myNotebookList)
        val jBLabel1 = JBLabel()
        loadLabelText(
            jBLabel1, ResourceBundle.getBundle("messages/DataloreBundle").getString("datalore.ipython_select.description")
        )
        myMainPanel!!.add(
            jBLabel1, GridConstraints(
                0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED,
                GridConstraints.SIZEPOLICY_FIXED, Dimension(-1, 40), null, null
            )
        )
    }

    fun `$$$getRootComponent$$$`(): JComponent? {
        return myMainPanel
    }

    private fun loadLabelText(
        label: JLabel,
        text: String
    ) {
        val result = StringBuffer()
        var haveMnemonic = false
        var mnemonic: Char = '\u0000'
        var mnemonicIndex: Int = -1
        var i = 0
        while (i < text.length) {
            if (text[i] == '&') {
                i++
                if (i == text.length) {
                    break
                }
                if (!haveMnemonic && text[i] != '&') {
                    haveMnemonic = true
                    //noinspection AssignmentToLocalVariable
                    mnemonic = text[i]
                    //noinspection AssignmentToLocalVariable
                    mnemonicIndex = result.length
                }
            }
            result.append(text[i])
            i++
        }
        label.setText(result.toString())
        if (haveMnemonic) {
            //noinspection MagicConstant
            label.setDisplayedMnemonic(mnemonic)
            label.setDisplayedMnemonicIndex(mnemonicIndex)
        }
    }
}
