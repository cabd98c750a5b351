/*
 * An internal marker interface that declares no members.
 */
package com.jetbrains.thinclient.actions

internal interface DisconnectActionMarker
