/*
 * Forward-only walk over UserEntry objects. next declares NoSuchElementException for going past
 * the end.
 */
package org.garnetor.security.pstore;

import java.util.NoSuchElementException;

public interface UserIterator {
	public boolean hasNext();
	public UserEntry next() throws NoSuchElementException;
}
