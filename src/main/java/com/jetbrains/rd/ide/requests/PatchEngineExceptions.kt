package com.jetbrains.rd.ide.requests

/** A request can't be applied now (the documents moved on); the client should send it again. */
class PatchEngineRetryException(message: String) : Exception(message)

/** A request can't be applied at all. */
class PatchEngineFailedException(message: String) : Exception(message)
