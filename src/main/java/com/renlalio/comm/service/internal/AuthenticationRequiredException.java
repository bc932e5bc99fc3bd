/*
 * Thrown by the remote-access service when a request needs a signed-in user and there is none, or
 * the sign-in has expired.
 */
package com.renlalio.comm.service.internal;

public class AuthenticationRequiredException extends RuntimeException {

    public AuthenticationRequiredException(String message) {
        super(message);
    }
}
