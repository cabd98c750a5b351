// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target

/** The runtime type the configuration is of; fails for a type the host does not know. */
@Suppress("UNCHECKED_CAST")
fun <C : LanguageRuntimeConfiguration> C.getRuntimeType(): LanguageRuntimeType<C> =
  LanguageRuntimeType.findById(typeId) as LanguageRuntimeType<C>? ?: throw IllegalStateException("Unknown language runtime type: $typeId")
