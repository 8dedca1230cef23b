/*
 * Unchecked exception for OAID lookup failures, wrapping a cause or message.
 */
package com.cyvifen.sdk.utils.oaid;

public final class OAIDException extends RuntimeException {
  public OAIDException(Throwable cause) {
    super(cause);
  }

  public OAIDException(String s) {
    super(s);
  }
}
