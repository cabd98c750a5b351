/*
 * Collects URL argument definitions from the value of one Django function parameter. It finds the
 * language file of class L that is injected into that argument expression and passes it to the
 * subclass. The subclass names the function and parses the file.
 */
package com.jetbrains.django.model.modelApi

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.psi.PsiElement
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil
import com.jetbrains.django.DjangoFQNamesProvider
import com.jetbrains.django.DjangoFunctionParams
import com.jetbrains.python.psi.PyArgumentList

abstract class ArgumentDefinitionManager<T : PsiElement, L : PsiFileBase>(private val languageFile: Class<L>,
                                                                          private val parameter: DjangoFunctionParams) {
  abstract val function: DjangoFQNamesProvider

  fun getUrlArguments(argumentList: PyArgumentList): List<DjangoUrlArgumentDefinition<T>> {
    // If the parameter has no value, or no injected file of the expected class is found, the
    // result is an empty list.
    val argumentExpression = argumentList.getValueExpressionForParam(this.parameter) ?: return emptyList()
    val injectedElement = InjectedLanguageUtil.findInjectedFile(argumentExpression, languageFile) ?: return emptyList()
    return getUrlArgumentsFromFile(injectedElement)
  }

  abstract fun getUrlArgumentsFromFile(file: L): List<DjangoUrlArgumentDefinition<T>>
}
