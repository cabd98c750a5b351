/*
 * Reuses the platform's restart-IDE action unchanged under its own class name.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.ide.actions.RestartIdeAction

class ThinClientRestartIdeInternalAction : RestartIdeAction()
