/*
 * Plain holder of a notebook id, its public flag and a token for a privacy update.
 */
package com.jetbrains.intellij.datalore.models

class DataloreUpdatePrivacyContext(val notebookId: String, val public: Boolean, val token: String)
