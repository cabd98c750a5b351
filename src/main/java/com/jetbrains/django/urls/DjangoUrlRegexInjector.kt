/*
 * Injects the regular-expression language into the route string of re_path calls, or of the older
 * url calls. getLanguagesToInject climbs from a string literal, through an optional keyword
 * argument, to the argument list and the call. It then checks the callee's short name and that the
 * literal is the route parameter, and injects over the text between the quotes.
 */
package com.jetbrains.django.urls

import com.intellij.lang.injection.MultiHostInjector
import com.intellij.lang.injection.MultiHostRegistrar
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.jetbrains.django.DjangoFQNamesProvider
import com.jetbrains.django.DjangoFunctionParams
import com.jetbrains.python.psi.PyArgumentList
import com.jetbrains.python.psi.PyCallExpression
import com.jetbrains.python.psi.PyKeywordArgument
import com.jetbrains.python.psi.PyReferenceExpression
import com.jetbrains.python.psi.PyStringLiteralExpression
import org.intellij.lang.regexp.RegExpLanguage

/** The route string of re_path(...) (and the older url(...)) is a regular expression. */
class DjangoUrlRegexInjector : MultiHostInjector {
  override fun getLanguagesToInject(registrar: MultiHostRegistrar, context: PsiElement) {
    val literal = context as? PyStringLiteralExpression ?: return
    // A positional literal's parent is the argument list; the value of a keyword argument such as
    // route=... sits one level deeper, so that level is skipped when present.
    val argumentList = ((literal.parent as? PyKeywordArgument)?.parent ?: literal.parent) as? PyArgumentList ?: return
    val call = argumentList.parent as? PyCallExpression ?: return
    if ((call.callee as? PyReferenceExpression)?.referencedName !in DjangoFQNamesProvider.RE_PATH.shortNames) return
    // Identity check: only the literal bound to the route parameter (position 0 or keyword route)
    // is injected, never other string arguments of the same call.
    if (argumentList.getValueExpressionForParam(DjangoFunctionParams.ROUTE) !== literal) return
    registrar.startInjecting(RegExpLanguage.INSTANCE).addPlace(null, null, literal, contentRange(literal.text)).doneInjecting()
  }

  override fun elementsToInjectIn(): List<Class<out PsiElement>> = listOf(PyStringLiteralExpression::class.java)

  /** The text between the quotes of a single string literal such as r'...' or """...""". */
  private fun contentRange(text: String): TextRange {
    val quoteStart = text.indexOfFirst { it == '\'' || it == '"' }
    // For r'''a''' quoteStart is 1 and the quote is 3 long, so the range is 4 to 5, just the a;
    // for an unclosed ''' the maxOf gives the empty range 3 to 3 instead of an end before the
    // start.
    val quote = if (text.startsWith(text[quoteStart].toString().repeat(3), quoteStart)) 3 else 1
    return TextRange(quoteStart + quote, maxOf(quoteStart + quote, text.length - quote))
  }
}
