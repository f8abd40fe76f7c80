package org.garnetor.security;

import javax.security.auth.Subject;

/**
 * Credentials of an authenticated principal, with the association options
 * under which they may accept and invoke.
 *
 * @see com.garnetor.security.CredentialsImpl
 */

public interface Credentials {

	/**
	 * AuthResult.AUTH_STATUS_SUCCESS after a successful authentication,
	 * AuthResult.AUTH_STATUS_CONTINUE while not authenticated.
	 */
	int getAuthenticationStatus();

	String getProviderName();

	Subject getSubject();

	String getName();

	AssociationOptions getAcceptingOptionsSupported();

	void setAcceptingOptionsSupported(AssociationOptions value);

	AssociationOptions getAcceptingOptionsRequired();

	void setAcceptingOptionsRequired(AssociationOptions value);

	AssociationOptions getInvocationOptionsSupported();

	void setInvocationOptionsSupported(AssociationOptions value);

	AssociationOptions getInvocationOptionsRequired();

	void setInvocationOptionsRequired(AssociationOptions value);
}
