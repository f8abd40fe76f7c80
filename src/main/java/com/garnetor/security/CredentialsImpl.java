/*
 * Runs a JAAS login when built and keeps the resulting Subject together with a display name, a
 * provider name, an authentication status and four association-option slots. The public
 * constructor either returns an object whose status is AUTH_STATUS_SUCCESS or throws. The
 * protected one sets only the status, to AUTH_STATUS_CONTINUE. Equality and hashing rest on the
 * subject.
 */
package com.garnetor.security;

import com.garnetor.debug.Category;

import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.garnetor.security.AssociationOptions;
import org.garnetor.security.AuthResult;
import org.garnetor.security.Credentials;
import org.garnetor.security.util.RuntimeWrappedException;

/**
 * Basic implementation of <code>Credentials</code>.
 *
 */

public class CredentialsImpl
    implements Credentials
{
  /**
   * Subject, name and provider name stay null here.
   */
  protected CredentialsImpl() {
    // not authenticated yet
    authenticationStatus = AuthResult.AUTH_STATUS_CONTINUE;
  }

  /**
   * Create common credential
   * @param name
   * @param providerName
   * @param loginContextName
   * @param handler
   */
  public CredentialsImpl(String name, String providerName,
			 String loginContextName,
			 CallbackHandler handler) {
    this.name = name;
    this.providerName = providerName;
    // not authenticated until login succeeds
    authenticationStatus = AuthResult.AUTH_STATUS_CONTINUE;
    try {
      // The login entry name selects the configured login modules, and the handler answers their
      // callbacks.
      LoginContext context = new LoginContext(loginContextName, handler);
      context.login();
      // The subject is read only after login() returns without an exception.
      subject = context.getSubject();
      // successful authentication
      authenticationStatus = AuthResult.AUTH_STATUS_SUCCESS;

      // With a null or empty name, the first principal the subject yields gives the name. If there
      // are none, the name passed in is kept as it was.
      if (name == null || name.length() == 0) {
	for (Iterator j = subject.getPrincipals().iterator(); j.hasNext(); ) {
	  Object p = j.next();
	  if (p instanceof Principal) {
	    this.name = ( (Principal) p).getName();
	    break;
	  }
	}
      }

    }
    catch (LoginException e) {
      // A LoginException is logged, then rethrown unchecked with the original as its cause, so no
      // half-built object reaches the caller.
      log.debug("login fails", e);
      throw new RuntimeWrappedException("Login fails, root cause: "
					+ e.getMessage(), e);
    }
  }

  public int getAuthenticationStatus() {
    return authenticationStatus;
  }

  public String getProviderName() {
    return providerName;
  }

  /**
   * Should be subject after successful authentication,
   * otherwise is undefined
   * @return Subject
   */
  public Subject getSubject() {
    return subject;
  }

  public AssociationOptions getAcceptingOptionsSupported() {
    return acceptingSupportedOptions;
  }

  public void setAcceptingOptionsSupported(AssociationOptions value) {
    acceptingSupportedOptions = value;
  }

  public AssociationOptions getAcceptingOptionsRequired() {
    return acceptingRequiredOptions;
  }

  public void setAcceptingOptionsRequired(AssociationOptions value) {
    acceptingRequiredOptions = value;
  }

  public AssociationOptions getInvocationOptionsSupported() {
    return invocationSupportedOptions;
  }

  public void setInvocationOptionsSupported(AssociationOptions value) {
    invocationSupportedOptions = value;
  }

  public AssociationOptions getInvocationOptionsRequired() {
    return invocationRequiredOptions;
  }

  public void setInvocationOptionsRequired(AssociationOptions value) {
    invocationRequiredOptions = value;
  }

  /**
   * The option objects are compared by reference, so two equal but distinct option instances make
   * the credentials unequal. The subject is compared with equals, and name, provider name and
   * status are ignored.
   */
  public boolean equals(Object another) {
    if (another instanceof CredentialsImpl) {
      CredentialsImpl o = (CredentialsImpl)another;
      return this.acceptingRequiredOptions == o.acceptingRequiredOptions &&
	  this.acceptingSupportedOptions == o.acceptingSupportedOptions &&
	  this.invocationRequiredOptions == o.invocationRequiredOptions &&
	  this.invocationSupportedOptions == o.invocationSupportedOptions &&
	  subject.equals(o.subject);
    }
    return false;
  }

  /**
   * Hashing on the subject alone matches equals, because equal credentials always have equal
   * subjects.
   */
  public int hashCode() {
    return subject.hashCode();
  }

  public String toString() {
    return "Credentials for: " + name;
  }

  public String getName() { return name; }

  protected int authenticationStatus;
  protected String providerName;
  protected Subject subject;
  protected String name;

  /**
   * All four slots are null until their setters are called, and each is set independently.
   */
  protected AssociationOptions acceptingSupportedOptions,
      acceptingRequiredOptions,
      invocationSupportedOptions,
      invocationRequiredOptions;

  private static Category log =
      Category.getCategory(CredentialsImpl.class.getName());

}
