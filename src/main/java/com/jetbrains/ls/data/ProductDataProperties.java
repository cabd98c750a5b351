package com.jetbrains.ls.data;

public class ProductDataProperties {
  public static final String TRIAL;
  @Deprecated
  public static final String USERS;
  public static final String ASSET_DATA_ID;
  public static final String CURRENT_USERS;
  public static final String UPCOMING_USERS;
  public static final String UPCOMING_USERS_DATE;
  public static final String QODANA_PLAN;
  public static final String QODANA_CUSTOMER_CODE;
  public static final String QODANA_CUSTOMER_COUNTRY;
  public static final String QODANA_LICENSEE_EMAIL;
  private static String storedValue;

  static {
    String[] values = new String[10];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    char segmentLength = '\u0005';
    int position = -1;
    setStoredValue("");
    int baseKey = 32;
    boolean secondBlock = false;
    // Two encoded blocks of length-prefixed segments, each segment XOR-decoded in place
    while (true) {
      position++;
      char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        switch (index % 7) {
          case 0:
            key = 106;
            break;
          case 1:
            key = 62;
            break;
          case 2:
            key = 49;
            break;
          case 3:
            key = 122;
            break;
          case 4:
            key = 67;
            break;
          case 5:
            key = 32;
            break;
          default:
            key = 111;
            break;
        }
        chars[index] = (char) (chars[index] ^ (baseKey ^ key));
        index++;
      }
      while (index < chars.length);
      values[count++] = new String(chars).intern();
      position += segmentLength;
      if (position < encodedLength) {
        segmentLength = encoded.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      encoded = "";
      encodedLength = encoded.length();
      segmentLength = '\u0013';
      position = -1;
      baseKey = 40;
      secondBlock = true;
    }
    TRIAL = values[0];
    USERS = values[1];
    ASSET_DATA_ID = values[2];
    CURRENT_USERS = values[3];
    UPCOMING_USERS = values[4];
    UPCOMING_USERS_DATE = values[5];
    QODANA_PLAN = values[6];
    QODANA_CUSTOMER_CODE = values[7];
    QODANA_CUSTOMER_COUNTRY = values[8];
    QODANA_LICENSEE_EMAIL = values[9];
  }

  public static void setStoredValue(String value) {
    ProductDataProperties.storedValue = value;
  }

  public static String getStoredValue() {
    return storedValue;
  }
}
