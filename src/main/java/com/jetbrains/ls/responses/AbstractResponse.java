package com.jetbrains.ls.responses;

/**
 * A licence-server response: its outcome and the message that comes with it.
 */
public abstract class AbstractResponse {
  private ResponseCode responseCode;
  private String message;

  public ResponseCode getResponseCode() {
    return responseCode;
  }
}
