// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.openapi.actionSystem.impl

/** Keeps the presentations of the actions that one place shows. */
class PresentationFactory
