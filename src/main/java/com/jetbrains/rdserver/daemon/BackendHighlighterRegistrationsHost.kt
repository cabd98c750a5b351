package com.jetbrains.rdserver.daemon

import com.intellij.openapi.editor.colors.TextAttributesKey
import com.jetbrains.ide.model.highlighterRegistration.IdeaTextAttributesKey
import com.jetbrains.ide.model.highlighterRegistration.TextAttributesKeyModel
import com.jetbrains.rd.ide.model.HighlighterProperties

/** The highlighters the backend registers for its clients. */
class BackendHighlighterRegistrationsHost {
  companion object {
    /** How a highlighter of [key] is drawn unless told otherwise: with the key's attributes. */
    fun createDefaultProperties(key: TextAttributesKey): HighlighterProperties = HighlighterProperties(key.toModel())
  }
}

/** The key as the protocol sends it, with the keys it falls back to. */
fun TextAttributesKey.toModel(): TextAttributesKeyModel = IdeaTextAttributesKey(externalName, fallbackAttributeKey?.toModel())
