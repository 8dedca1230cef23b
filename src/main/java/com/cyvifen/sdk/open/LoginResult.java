/*
 * Holder for a login outcome: game_uid, client_uid, token, extension, the isSwitch flag and the
 * suc flag, each with a getter and setter. The fields are public, so writing them directly has the
 * same effect as calling the setters.
 */
package com.cyvifen.sdk.open;

public class LoginResult {
  public String extension;
  
  public String game_uid;
  
  public String client_uid;
  
  public String token;
  
  public boolean isSwitch;
  
  public boolean suc;
  
  public String getExtension() {
    return this.extension;
  }
  
  public String getGame_uid() {
    return this.game_uid;
  }
  
  public String getClient_uid() {
    return this.client_uid;
  }
  
  public String getToken() {
    return this.token;
  }
  
  public boolean isSwitch() {
    return this.isSwitch;
  }
  
  public boolean isSuc() {
    return this.suc;
  }
  
  public void setExtension(String extension) {
    this.extension = extension;
  }
  
  public void setGame_uid(String gameUid) {
    this.game_uid = gameUid;
  }
  
  public void setClient_uid(String clientUid) {
    this.client_uid = clientUid;
  }
  
  public void setToken(String token) {
    this.token = token;
  }
  
  /**
   * Writes the same field as setIsSwitch; the two setters can be used interchangeably.
   */
  public void setSwitch(boolean isSwitch) {
    this.isSwitch = isSwitch;
  }
  
  public void setSuc(boolean suc) {
    this.suc = suc;
  }
  
  public void setIsSwitch(boolean isSwitch) {
    this.isSwitch = isSwitch;
  }
}
