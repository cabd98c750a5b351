package com.jetbrains.rdserver.actions

/** The backend's side of the client's asynchronous action updates; the update helpers log under its name. */
class BackendAsyncActionHost
