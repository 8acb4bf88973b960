package com.lge.email.data;

/**
 * Secure connection of a server. The swig value is what the HostAuth table keeps in its flags
 * column: SSL 0x01, TLS 0x02, trust all certificates 0x08, and 0x20 for "TLS if the server offers
 * it" (the setup falls back to NONE when it does not). The index (convertToEnum/convertToIndex) is
 * the declaration position, the number the provider and backup XML files write as "security".
 */
public enum EEMAIL_SECURE_CONNECTION_TYPE {
  eEMAIL_SECURE_CONNECTION_TYPE_NONE(0x00),
  eEMAIL_SECURE_CONNECTION_TYPE_SSL(0x01),
  eEMAIL_SECURE_CONNECTION_TYPE_TLS(0x02),
  eEMAIL_SECURE_CONNECTION_TYPE_SSL_TRUST_ALL(0x09),
  eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL(0x0A),
  eEMAIL_SECURE_CONNECTION_TYPE_TLS_IF_AVAILABLE(0x22),
  eEMAIL_SECURE_CONNECTION_TYPE_TLS_TRUST_ALL_IF_AVAILABLE(0x2A);

  public final int swigValue() {
    return swigValue;
  }

  /** index to type; an index outside the list gives NONE */
  public static EEMAIL_SECURE_CONNECTION_TYPE convertToEnum(int index) {
    EEMAIL_SECURE_CONNECTION_TYPE[] types = values();
    if (index < 0 || index >= types.length)
      return eEMAIL_SECURE_CONNECTION_TYPE_NONE;
    return types[index];
  }

  /** type to index */
  public static int convertToIndex(EEMAIL_SECURE_CONNECTION_TYPE type) {
    return type.ordinal();
  }

  public static EEMAIL_SECURE_CONNECTION_TYPE swigToEnum(int swigValue) {
    EEMAIL_SECURE_CONNECTION_TYPE[] swigValues = EEMAIL_SECURE_CONNECTION_TYPE.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (EEMAIL_SECURE_CONNECTION_TYPE swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + EEMAIL_SECURE_CONNECTION_TYPE.class + " with value " + swigValue);
  }

  private EEMAIL_SECURE_CONNECTION_TYPE(int swigValue) {
    this.swigValue = swigValue;
  }

  private final int swigValue;
}
