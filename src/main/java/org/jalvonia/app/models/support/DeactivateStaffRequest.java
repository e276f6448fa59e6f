/*
 * Request body carrying the ids of the staff members to deactivate.
 */
package org.jalvonia.app.models.support;

import java.util.List;

public class DeactivateStaffRequest {
    public DeactivateStaffRequest() {}
    public List<Long> staffIds;
}
