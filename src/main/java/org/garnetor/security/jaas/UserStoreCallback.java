/*
 * JAAS callback carrying a pstore UserStore. The package-visible field stays null until
 * setUserStore is called.
 */
package org.garnetor.security.jaas;

import javax.security.auth.callback.Callback;

import org.garnetor.security.pstore.UserStore;

public class UserStoreCallback implements Callback {

    UserStore userStore = null;

    public void setUserStore(UserStore userStore) {
        this.userStore = userStore;
    }

    public UserStore getUserStore() {
        return userStore;
    }
}
