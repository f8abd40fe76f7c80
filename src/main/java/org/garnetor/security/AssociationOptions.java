package org.garnetor.security;

/**
 * Options of a security association that <code>Credentials</code> support or require.
 *
 * @see org.garnetor.security.Credentials
 */

public class AssociationOptions {
}
