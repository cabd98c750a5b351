package com.jetbrains.ls.responses;

/**
 * The floating-licence server's response with the ticket released.
 */
public class ReleaseTicketResponse extends AbstractFloatingResponse {
}
