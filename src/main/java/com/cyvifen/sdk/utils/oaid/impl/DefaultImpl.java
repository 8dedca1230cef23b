/*
 * Fallback IOAID that reports no support and fails every lookup it is given a callback for with an
 * OAIDException.
 */
package com.cyvifen.sdk.utils.oaid.impl;

import com.cyvifen.sdk.utils.oaid.IGetter;
import com.cyvifen.sdk.utils.oaid.IOAID;
import com.cyvifen.sdk.utils.oaid.OAIDException;

public class DefaultImpl implements IOAID {

  @Override
  public boolean supported() {
    return false;
  }

  @Override
  public void doGet(IGetter callback) {
    // A null callback is ignored, so nothing is reported.
    if (callback == null) return;

    callback.onOAIDGetError(new OAIDException("Unsupported"));
  }

}
