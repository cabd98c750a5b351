/*
 * Holds one routing entry: optional definition and reference pointers, a path, and the next
 * router.
 */
package com.intellij.python.endpoints

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

data class RoutingTableRecord(
  val definitionPointer: SmartPsiElementPointer<PsiElement>?,
  val referencePointer: SmartPsiElementPointer<PsiElement>?,
  val path: String,
  val nextRouter: HttpRouter,
)
