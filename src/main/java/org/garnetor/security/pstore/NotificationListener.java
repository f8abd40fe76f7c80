/*
 * Listener registered on a UserStore to receive NotificationEvent objects.
 */
package org.garnetor.security.pstore;

import java.util.EventListener;

public interface NotificationListener extends EventListener {
    public void notificationReceived(NotificationEvent event);
}
