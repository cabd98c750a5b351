package com.jetbrains.rd.platform.codeWithMe.session.errors

/** A connection failure after which the session cannot go on. */
class FatalConnectionException(message: String) : Exception(message)

/** A connection failure that a new attempt may get over. */
class RecoverableConnectionException(message: String) : Exception(message)
