// Stand-in of a protocol model of the host (generated code that cannot be had here): only the members the project calls.
package com.jetbrains.codeWithMe.model

/** A sign request of the SSH agent: the key, the data to sign and the flags. */
class SignRequestArg(val keyBlob: ByteArray, val data: ByteArray, val flags: UInt)

sealed class SignRequestResult

class SuccessSignRequestResult(val signature: ByteArray) : SignRequestResult()

class FailureSignRequestResult : SignRequestResult()
