/*
 * Holder for an init outcome: the isSDKExit flag and an extension string. Both can be set after
 * construction. The no-argument constructor leaves the flag false and the extension null.
 */
package com.cyvifen.sdk.open;

public class InitResult {
  public boolean isSDKExit;
  
  public String extension;
  
  public InitResult() {}
  
  public InitResult(boolean isSDKExit) {
    this.isSDKExit = isSDKExit;
  }
  
  public InitResult(boolean isSDKExit, String extension) {
    this.isSDKExit = isSDKExit;
    this.extension = extension;
  }
  
  public boolean isSDKExit() {
    return this.isSDKExit;
  }
  
  public String getExtension() {
    return this.extension;
  }
  
  public void setExtension(String extension) {
    this.extension = extension;
  }
  
  public void setSDKExit(boolean isSDKExit) {
    this.isSDKExit = isSDKExit;
  }
}
