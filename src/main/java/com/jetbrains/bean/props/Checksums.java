package com.jetbrains.bean.props;

/**
 * A licence-server call that failed its checks. The class also holds the flow flags that
 * {@link BeanProperties}, {@link ResponseXmlCodec} and {@link TicketRpc} read.
 */
public class Checksums extends Exception {
  private static int[] checksum;
  private static int[] table;
  private static int[] flags;

  public Checksums(String message) {
    super(message);
  }

  static int[] checksum() {
    return checksum;
  }

  static int[] table() {
    return table;
  }

  static int[] getFlags() {
    return flags;
  }
}
