/*
 * Carries the ticket to hand back with the machine's values, all fixed in the constructor.
 */
package com.jetbrains.ls.requests;

/**
 * Hands a ticket back to the floating-licence server.
 */
public class ReleaseTicketRequest extends AbstractRequest {
  private final long timeStamp;
  private final String machineId;
  private final String ticketId;
  private final String machineValue;
  private final String secondValue;
  private final String thirdValue;
  private final String fourthValue;

  /**
   * Unlike ProlongTicketRequest, this constructor takes machineId before ticketId, so callers
   * passing both strings must keep that order.
   */
  public ReleaseTicketRequest(long timeStamp, String machineId, String ticketId, String machineValue, String secondValue, String thirdValue, String fourthValue) {
    this.timeStamp = timeStamp;
    this.machineId = machineId;
    this.ticketId = ticketId;
    this.machineValue = machineValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
  }
}
