package com.jetbrains.ls.responses;

/**
 * The licence server's response with the text of a user agreement document.
 */
public class ObtainAgreementResponse extends AbstractResponse {
}
