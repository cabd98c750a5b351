/*
 * Carries the ticket to prolong together with the machine's values, all fixed in the constructor;
 * the build number comes through the inherited setter.
 */
package com.jetbrains.ls.requests;

/**
 * Asks the floating-licence server to prolong a ticket.
 */
public class ProlongTicketRequest extends AbstractRequest {
  private final long timeStamp;
  private final String ticketId;
  private final String machineId;
  private final String machineValue;
  private final String secondValue;
  private final String thirdValue;
  private final String fourthValue;

  /**
   * Each parameter goes unchanged into the field of the same name, with no check for null or empty
   * values.
   */
  public ProlongTicketRequest(long timeStamp, String ticketId, String machineId, String machineValue, String secondValue, String thirdValue, String fourthValue) {
    this.timeStamp = timeStamp;
    this.ticketId = ticketId;
    this.machineId = machineId;
    this.machineValue = machineValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
  }
}
