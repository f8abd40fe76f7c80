/*
 * Tests behaviour that AbstractUserStore gives its subclasses, through a minimal subclass: the
 * id-matching helper and delete notifications. CallerStore gives every abstract method an inert
 * body except deleteUser, which raises the delete event, so each test exercises only code
 * inherited from the base class.
 */
package org.garnetor.security.pstore;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AbstractUserStoreTest {

    /** A caller's store: just enough to delete users and match ids. */
    static class CallerStore extends AbstractUserStore {
        /**
         * deleteUser is the only route to fireDeleteUserAction here, and the listener test relies
         * on exactly one event per call.
         */
        public void deleteUser(String userId) { fireDeleteUserAction(userId); }
        /**
         * The remaining methods report nothing and store nothing, so no test here may depend on
         * user data being kept.
         */
        public boolean hasUser(String userId, Map properties) { return false; }
        public Map getUserProperties(String userId) { return null; }
        public Object getUserProperty(String userId, String key) { return null; }
        public void removeUserProperty(String userId, String key) { }
        public void setUserProperties(String userId, Map properties) { }
        public void setUserProperty(String userId, String key, Object value) { }
        public UserIterator getUsers() { return null; }
        public UserIterator getUsers(Map filter) { return null; }
        public String[] getUserIds() { return null; }
        public void setUserStoreSource(UserStoreSource userSource) { }
        public void setPropertySerializer(String type, PropertySerializer serializer) { }
        public PropertySerializer getPropertySerializer(String type) { return null; }
        public Iterator getSupportedAttributes() { return null; }
    }

    @Test
    public void idsMatchMaskByItsAsterisks() {
        CallerStore store = new CallerStore();
        // With both flags false the mask must equal the whole id, yet an empty mask still matches,
        // so empty matches anything.
        assertTrue(store.match("alice", "", false, false));
        // A null id matches only a null mask; against a real mask it yields false rather than
        // throwing.
        assertTrue(store.match(null, null, true, true));
        assertFalse(store.match(null, "a", true, true));
        assertTrue(store.match("alice", "lic", true, true));
        assertFalse(store.match("alice", "bob", true, true));
        // Third flag true lets text come before the mask, fourth lets text come after it:
        // false,true accepts the prefix ali but not the suffix ice, and true,false does the
        // reverse.
        assertTrue(store.match("alice", "ali", false, true));
        assertFalse(store.match("alice", "ice", false, true));
        assertTrue(store.match("alice", "ice", true, false));
        assertFalse(store.match("alice", "ali", true, false));
        assertTrue(store.match("alice", "alice", false, false));
        assertFalse(store.match("alice", "ali", false, false));
    }

    @Test
    public void listenersHearDeletion() {
        CallerStore store = new CallerStore();
        final List heard = new ArrayList();
        NotificationListener listener = new NotificationListener() {
            public void notificationReceived(NotificationEvent event) {
                heard.add(event);
            }
        };
        store.addNotificationListener(listener);
        // The event must carry the store as its source, the deleted id as its name and
        // DELETE_USER_ACTION as its type mask.
        store.deleteUser("alice");
        assertEquals(1, heard.size());
        NotificationEvent event = (NotificationEvent) heard.get(0);
        assertSame(store, event.getSource());
        assertEquals("alice", event.getName());
        assertEquals(UserStore.DELETE_USER_ACTION, event.getTypeMask());

        // Once removed, the listener hears nothing more, so the count stays at one after bob is
        // deleted.
        store.removeNotificationListener(listener);
        store.deleteUser("bob");
        assertEquals(1, heard.size());
    }
}
