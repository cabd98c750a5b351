package com.jetbrains.ls.responses;

/**
 * The floating-licence server's response with the prolonged ticket.
 */
public class ProlongTicketResponse extends AbstractFloatingResponse {
}
