/*
 * Holds the values of a ticket request, fixed in the constructor; the build number comes through
 * the inherited setter.
 */
package com.jetbrains.ls.requests;

/**
 * Asks the floating-licence server for a ticket for this machine and session.
 */
public class ObtainTicketRequest extends AbstractRequest {
  /**
   * Each field is final and is set once by the constructor, in the order of its parameters.
   */
  private final long timeStamp;
  private final String machineId;
  private final int compilationSessionId;
  private final int callerId;
  private final boolean daemonCall;
  private final String machineValue;
  private final String secondValue;
  private final String thirdValue;
  private final String fourthValue;

  /**
   * Stores every value as given, without checks, so null strings stay null.
   */
  public ObtainTicketRequest(long timeStamp, String machineId, int compilationSessionId, int callerId, boolean daemonCall,
                             String machineValue, String secondValue, String thirdValue, String fourthValue) {
    this.timeStamp = timeStamp;
    this.machineId = machineId;
    this.compilationSessionId = compilationSessionId;
    this.callerId = callerId;
    this.daemonCall = daemonCall;
    this.machineValue = machineValue;
    this.secondValue = secondValue;
    this.thirdValue = thirdValue;
    this.fourthValue = fourthValue;
  }
}
