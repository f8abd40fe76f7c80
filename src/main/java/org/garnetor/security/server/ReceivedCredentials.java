/*
 * Credentials obtained from a peer on an accepting security context. They add the credentials the
 * acceptor used and the delegation state and mode under which they arrived.
 */
package org.garnetor.security.server;

import org.garnetor.security.Credentials;

/**
 * State constants and mode constants share the values 1 and 2, so a number has meaning only
 * together with the getter that returned it.
 */
public interface ReceivedCredentials extends Credentials {

  /**
   * Initiator state.
   */
  public static final int DELEGATION_STATE_INITIATOR = 1;
  /**
   * Delegate state.
   */
  public static final int DELEGATION_STATE_DELEGATE = 2;

  /**
   * No delegation mode.
   */
  public static final int DELEGATION_MODE_NO_DELEGATION = 1;
  /**
   * "Simple" delegation mode.
   */
  public static final int DELEGATION_MODE_SIMPLE_DELEGATION = 2;
  /**
   * "Composite" delegation mode
   */
  public static final int DELEGATION_MODE_COMPOSITE_DELEGATION = 3;

  /*
   * The credential that was acquired when the receiver accepted
   * the context
   */
  public Credentials getAcceptingCredentials();
  /*
   * The delegation state of the credential used by the mechanism
   * @return the current delegation state
   */
  public int getDelegationState();

  /*
   * The delegation mode used by the mechanism
   * @return the current delegation mode
   */
  public int getDelegationMode();

}
