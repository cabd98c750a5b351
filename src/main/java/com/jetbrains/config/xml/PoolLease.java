package com.jetbrains.config.xml;

/**
 * One object lent out by an {@link ObjectPool}.
 */
final class PoolLease {
}
