/*
 * Describes one router with its mount and prefix paths, plus routing records and endpoint handlers
 * that start as empty mutable lists unless supplied.
 */
package com.intellij.python.endpoints

import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer

/**
 * A class for routers (Flask Blueprint, Flask app, FastAPI app, Django url.py file)
 */
class HttpRouter(val pointer: SmartPsiElementPointer<PsiElement>?,
                 val qualifiedName: String,
                 val title: String,
                 val root: Boolean,
                 val defaultMountPath: String,
                 val prefixPath: String,
                 val routingTable: MutableList<RoutingTableRecord> = mutableListOf(),
                 val endpointHandlers: MutableList<HttpEndpointHandler> = mutableListOf()) {

  /**
   * Identity rests only on qualifiedName, so two routers with equal names but different paths or
   * tables are equal and collide in sets and maps.
   */
  override fun equals(other: Any?): Boolean {
    return other is HttpRouter && qualifiedName == other.qualifiedName
  }

  override fun hashCode(): Int {
    return qualifiedName.hashCode()
  }
}
