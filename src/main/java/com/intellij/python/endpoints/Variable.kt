package com.intellij.python.endpoints

import com.intellij.psi.PsiElement

/** A name a file binds (by import or top-level assignment) and the element that binds it. */
data class Variable(val objectUID: ObjectUID, val pyElement: PsiElement)
