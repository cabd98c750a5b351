// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.wm.ToolWindowFactory

/** A tool window factory whose content is a view model, built for each client on its own. */
interface ViewModelToolWindowFactory : ToolWindowFactory
