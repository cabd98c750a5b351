// Stand-in of the host IDE API (the IDE itself cannot be had here): only the members the project calls.
package com.intellij.remoteDev.downloader.exceptions

/** A download answered with an HTTP error; [presentableMessage] is meant for the user. */
class ErrorHttpResponseException(val presentableMessage: String) : Exception(presentableMessage)
