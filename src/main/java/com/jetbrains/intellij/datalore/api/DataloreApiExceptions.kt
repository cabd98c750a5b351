package com.jetbrains.intellij.datalore.api

/** The service answered 403: the publishing token was rejected. */
class InvalidTokenException : RuntimeException()

/** The service answered 404: the published notebook is gone. */
class NotExistingNotebookException : RuntimeException()

/** A request that must succeed got no response. */
class NullResponseException : RuntimeException()
