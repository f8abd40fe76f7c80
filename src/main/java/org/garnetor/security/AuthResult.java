package org.garnetor.security;

import org.garnetor.security.util.RuntimeWrappedException;

/**
 * The AuthResult class is used to hold <code>PrincipalAuthenticator</code>'s result.
 * 
 * @see org.garnetor.security.PrincipalAuthenticator
 */

public final class AuthResult {
	/**
	 * Status codes stored in resultCode.
	 */
	public static final int AUTH_STATUS_SUCCESS  = 0;
	public static final int AUTH_STATUS_FAILURE  = 1;
	/**
	 * CONTINUE means more data is exchanged through continuationData and continueAuthentication.
	 */
	public static final int AUTH_STATUS_CONTINUE = 2;

	/**
	 * This can hold one of AUTH_STATUS_SUCCESS, AUTH_STATUS_FAILURE, AUTH_STATUS_CONTINUE.
	 */
	public int                  resultCode;
	/**
	 * The credential to be set when the authentication is successful.
	 */
	public Credentials          creds;
	/**
	 * The error reason set by PrincipalAuthenticator.
	 */
	public RuntimeWrappedException errorReason;
	/**
	 * Contains sent/received data buffer.
	 */
	public byte[]               continuationData;
}
