/*
 * Session token of a user signed in to the remote access (VPN) service, as returned by a login:
 * the secret that authorizes later calls and the time the token expires.
 */
package com.renlalio.comm.data;

import java.time.Duration;
import java.time.Instant;

public class AdcUserToken {
  /**
   * A token this close to its expiry is treated as expired, so a call started with it does not
   * fail half way.
   */
  private static final Duration EXPIRY_MARGIN = Duration.ofMinutes(5);

  private final String secretId;
  private final Instant expiresOn;

  public AdcUserToken(String secretId, Instant expiresOn) {
    this.secretId = secretId;
    this.expiresOn = expiresOn;
  }

  public String getSecretId() {
    return secretId;
  }

  /**
   * Determine if the token has expired or is about to: without an expiry time it counts as
   * expired.
   * 
   * @return The flag
   */
  public boolean isProbablyExpired() {
    return expiresOn == null || Instant.now().plus(EXPIRY_MARGIN).isAfter(expiresOn);
  }
}
