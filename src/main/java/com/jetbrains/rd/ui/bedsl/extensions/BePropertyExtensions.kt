package com.jetbrains.rd.ui.bedsl.extensions

import com.jetbrains.rd.util.reactive.IOptPropertyView

/** The list a model property holds, or an empty one while it holds none. */
fun <T> IOptPropertyView<List<T>>.valueOrEmpty(): List<T> = valueOrNull ?: emptyList()
