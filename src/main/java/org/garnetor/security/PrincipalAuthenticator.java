package org.garnetor.security;

/**
 * The PrincipalAuthenticator processes authentication data and
 * decides whether authentication can complete or more information
 * is needed. If more information is required, continuation data
 * is returned through the <code>AuthResult</code> and further data
 * is passed to <code>continueAuthentication()</code>.
 *
 * @see org.garnetor.security.AuthResult
 * @see org.garnetor.security.Credentials
 */

public interface PrincipalAuthenticator {

	/**
	 * Starts authentication with the data received from the client.
	 *
	 * @param clientName name provided by client to start the
	 * process, optional - can be null
	 * @param buffer input token sent by client
	 * @return an <code>AuthResult</code>
	 */
	AuthResult authenticate(String clientName, byte[] buffer);

	/**
	 * Continues the authentication process with more data sent
	 * by the client.
	 *
	 * @param clientData
	 * @param authResult
	 * @return an <code>AuthResult</code>
	 */
	AuthResult continueAuthentication(byte[] clientData, Credentials authResult);
}
