/*
 * Holds a list of role names alongside one shop configuration, both filled in directly.
 */
package org.jalvonia.app.models.support;

import java.util.List;

import org.jalvonia.app.models.dao.ShopConfiguration;

public class RolesAndShopConfiguration {
    public RolesAndShopConfiguration(){}
    public List<String> roles;
    public ShopConfiguration shopConfiguration;
}
