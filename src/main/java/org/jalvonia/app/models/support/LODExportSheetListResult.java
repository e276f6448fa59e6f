/*
 * Holds a list of export sheets paired with their orders, plus an int row count.
 */
package org.jalvonia.app.models.support;

import java.util.List;

import org.jalvonia.app.models.dao.ExportSheetWithOrder;

public class LODExportSheetListResult {
    public List<ExportSheetWithOrder> sheets;
    public int rowCount;

    public LODExportSheetListResult() {}
}
