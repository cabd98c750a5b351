// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.rd.ide.editor

import com.jetbrains.rd.ide.model.CrumbSession
import com.jetbrains.rd.ide.model.TextControlModel
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

/** The text control's breadcrumb request that the backend answers; null while none is asked. */
val TextControlModel.crumbsSession: IProperty<CrumbSession?>
  get() = getOrCreateExtension("crumbsSession") { Property<CrumbSession?>(null) }
