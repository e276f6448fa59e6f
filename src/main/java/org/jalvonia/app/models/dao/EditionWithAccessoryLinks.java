package org.jalvonia.app.models.dao;

import java.util.List;

/**
 * An edition as the server sends it, with its accessory links embedded.
 */
public class EditionWithAccessoryLinks extends Edition {

    private List<AccessoryLink> accessoryLinks;

    public List<AccessoryLink> getAccessoryLinks() {
        return accessoryLinks;
    }
}
