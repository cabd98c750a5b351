// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.execution.target

/** The type of runtime the configuration is of. */
val LanguageRuntimeConfiguration.runtimeType: LanguageRuntimeType<*>?
  get() = LanguageRuntimeType.findById(typeId)

/** What a new-target wizard edits, and saves into its subject on commit. */
interface TargetWizardModel {
  val subject: TargetEnvironmentConfiguration

  fun commit()
}
