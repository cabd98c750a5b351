package com.jetbrains.bean.props;

/**
 * The base of the licence-server calls; its transport is reached only through look-ups by number.
 */
public abstract class RpcBase {
}
