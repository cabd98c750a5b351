package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project

/** The project of the data context, if it has one. */
fun DataContext.getProject(): Project? = CommonDataKeys.PROJECT.getData(this)
