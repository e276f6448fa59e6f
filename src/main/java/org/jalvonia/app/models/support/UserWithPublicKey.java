/*
 * User record that also carries a public key string.
 */
package org.jalvonia.app.models.support;

import org.jalvonia.app.models.dao.User;

public class UserWithPublicKey extends User {
    public UserWithPublicKey() {
    }
    public String publicKey;
}
