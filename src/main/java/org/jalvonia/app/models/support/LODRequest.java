/*
 * Page request in which the caller picks the page index and the page size stays 20.
 */
package org.jalvonia.app.models.support;

public class LODRequest {
    private int pageIndex;
    private int pageSize = 20;

    public LODRequest(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
