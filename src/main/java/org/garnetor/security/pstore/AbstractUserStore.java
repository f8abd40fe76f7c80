/*
 * Base for UserStore implementations that keeps the listener list and offers two helpers: id
 * matching against a mask, and broadcast of user-deletion events. destroy does nothing here.
 */
package org.garnetor.security.pstore;

import java.util.Vector;

public abstract class AbstractUserStore implements UserStore {
    protected Vector listeners = new Vector();

    public void addNotificationListener(NotificationListener listener) {
        listeners.add(listener);
    }

    public void removeNotificationListener(NotificationListener listener) {
        listeners.remove(listener);
    }

    /**
     * An empty or null mask matches anything, and a null id matches nothing. Both flags means
     * contains, trailingAsteric alone means startsWith, leadingAsterics alone means endsWith, and
     * neither means equals. For example, id alice with mask li and both flags true gives true.
     */
    protected boolean match(String id, String mask, boolean leadingAsterics, boolean trailingAsteric)
    {
        if (mask == null || mask.length() == 0)
            return true;
        else
        if (id == null)
            return false;

        if (trailingAsteric)
        {
            if (leadingAsterics)
                return id.indexOf(mask) >= 0;
            else
                return id.startsWith(mask);
        }
        else
        if (leadingAsterics)
        {
            return id.endsWith(mask);
        }
        else
            return id.equals(mask);
    }

    protected void fireDeleteUserAction(String userName) {
        // Builds a fresh event for each listener, with this store as source. A listener that
        // throws stops delivery to the rest.
        for(int i=0;i<listeners.size();i++) {
            NotificationListener dest = (NotificationListener)listeners.elementAt(i);
            dest.notificationReceived(new NotificationEvent(this,userName,DELETE_USER_ACTION));
        }
    }

    public void destroy() {

    }
}
