/*
 * Event naming an affected entry plus an int action code. AbstractUserStore.fireDeleteUserAction
 * sends it with DELETE_USER_ACTION and the store as source.
 */
package org.garnetor.security.pstore;

import java.util.EventObject;

public class NotificationEvent extends EventObject {
    private String name;
    private int typeMask;
    public NotificationEvent(Object source,String name,int typeMask) {
        super(source);
        this.name = name;
        this.typeMask = typeMask;
    }

    public String getName() {
        return name;
    }

    public int getTypeMask() {
        return typeMask;
    }
}
