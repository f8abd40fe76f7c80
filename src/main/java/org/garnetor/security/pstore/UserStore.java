/*
 * Contract for a user database keyed by user id, where each user carries named properties such as
 * a password, certificates or an image. Persistence goes through a UserStoreSource,
 * PropertySerializer objects can be registered per type string, and listeners can hear about
 * deletions. Failures surface as the unchecked UserStoreException, so callers are not forced to
 * catch them.
 */
package org.garnetor.security.pstore;

import java.util.Iterator;
import java.util.Map;

public interface UserStore {

    /**
     * Action code placed in NotificationEvent.getTypeMask when a user deletion is announced.
     */
    int DELETE_USER_ACTION = 1;	
    String PASSWORD_PROPERTY = "password";
    String X509CERTIFICATE_PROPERTY = "X509Certificate";
    String X509CERTIFICATECHAIN_PROPERTY = "X509CertificateChain";
    String FILTER_STRING = "FILTER_STRING";
    String IMAGE_PROPERTY = "image";

    void deleteUser(String userId) throws UserStoreException;
    boolean hasUser(String userId, Map properties);
    Map getUserProperties(String userId) throws UserStoreException;
    Object getUserProperty(String userId, String key) throws UserStoreException;
    void removeUserProperty(String userId, String key) throws UserStoreException;

    void setUserProperties(String userId, Map properties) throws UserStoreException;
    void setUserProperty(String userId, String key, Object value) throws UserStoreException;
    UserIterator getUsers();
    UserIterator getUsers(Map filter);
    String[] getUserIds();
    void setUserStoreSource(UserStoreSource userSource);
    void setPropertySerializer(String type, PropertySerializer serializer) throws UserStoreException;
    PropertySerializer getPropertySerializer(String type) throws UserStoreException;
    Iterator getSupportedAttributes();
	void addNotificationListener(NotificationListener listener);
	void removeNotificationListener(NotificationListener listener);
}
