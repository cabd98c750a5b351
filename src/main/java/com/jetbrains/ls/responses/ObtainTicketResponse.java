package com.jetbrains.ls.responses;

/**
 * The floating-licence server's response with the ticket asked for.
 */
public class ObtainTicketResponse extends AbstractFloatingResponse {
}
