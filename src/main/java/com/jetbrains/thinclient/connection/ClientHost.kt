package com.jetbrains.thinclient.connection

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime

/** The backend this client reached: the protocol of the connection, alive for the connection's [lifetime]. */
class ClientHost(val lifetime: Lifetime, val protocol: IProtocol)
