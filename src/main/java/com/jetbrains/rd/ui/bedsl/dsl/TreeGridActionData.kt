package com.jetbrains.rd.ui.bedsl.dsl

import com.jetbrains.ide.model.uiautomation.BeTreeGrid
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * Properties of a TreeGrid - data that TreeGrid actions accept and receive.
 */

data class TreeGridActionData<T : Any>(val selectedElement: IProperty<T>, val collection: ViewableList<T>, val lifetime: Lifetime, val list: BeTreeGrid)
