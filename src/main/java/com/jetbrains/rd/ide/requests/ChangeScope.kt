package com.jetbrains.rd.ide.requests

/** The scope of the patch session a request's changes are collected in. */
interface ChangeScope
