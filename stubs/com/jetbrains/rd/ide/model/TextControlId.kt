// Stand-in of a protocol model of the host (generated code that cannot be had here): a plain holder of the members the project calls.
package com.jetbrains.rd.ide.model

/** The id of one text control (an editor or a console) shared with the client. */
class TextControlId(val documentId: RdDocumentId? = null)
