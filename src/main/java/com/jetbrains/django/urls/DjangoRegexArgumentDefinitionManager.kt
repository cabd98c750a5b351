package com.jetbrains.django.urls

import com.jetbrains.django.DjangoFQNamesProvider
import com.jetbrains.django.DjangoFunctionParams
import com.jetbrains.django.model.modelApi.ArgumentDefinitionManager
import com.jetbrains.django.model.modelApi.DjangoUrlArgumentDefinition
import org.intellij.lang.regexp.RegExpFile
import org.intellij.lang.regexp.psi.RegExpGroup

/** The arguments of a re_path(...) URL: the named groups of its regular expression. */
class DjangoRegexArgumentDefinitionManager : ArgumentDefinitionManager<RegExpGroup, RegExpFile>(RegExpFile::class.java, DjangoFunctionParams.ROUTE) {
  override val function: DjangoFQNamesProvider = DjangoFQNamesProvider.RE_PATH

  override fun getUrlArgumentsFromFile(file: RegExpFile): List<DjangoUrlArgumentDefinition<RegExpGroup>> =
    file.groups.filter { it.groupName != null }.map(::DjangoRegexUrlArgumentDefinition)
}

/** A named group: a value fits the argument when the group's expression matches all of it. */
class DjangoRegexUrlArgumentDefinition(group: RegExpGroup) : DjangoUrlArgumentDefinition<RegExpGroup>(group) {
  override val pattern: String = group.patternText
  override val name: String? = group.groupName

  /** Null when the expression is not one this JVM can read. */
  override fun isValid(text: String): Boolean? = runCatching { Regex(pattern) }.getOrNull()?.matches(text)
}
