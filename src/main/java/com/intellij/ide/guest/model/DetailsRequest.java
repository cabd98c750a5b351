package com.intellij.ide.guest.model;

/**
 * The request for a licence's additional information from its details; it is answered through look-ups by number.
 */
public final class DetailsRequest {
}
