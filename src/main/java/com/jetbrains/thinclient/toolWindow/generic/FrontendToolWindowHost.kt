package com.jetbrains.thinclient.toolWindow.generic

import com.intellij.openapi.project.Project

/**
 * The frontend's side of the project's tool windows, which the generic tool window's handlers act on.
 * Only the project that the handlers read stands here.
 */
class FrontendToolWindowHost(val project: Project)
