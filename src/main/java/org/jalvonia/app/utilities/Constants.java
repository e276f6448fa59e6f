/*
 * Lists which page indexes each role may open; the sales, cashier and storekeeper sets all include
 * pages 3 and 4.
 */
package org.jalvonia.app.utilities;

public class Constants {
    public static class PagesByRoles {
        public static final int[] ALL_PAGES = new int[]{0, 1, 2, 3, 4};
        public static final int[] SALES_PAGES = new int[]{0, 3, 4};
        public static final int[] CASHIER_PAGES = new int[]{1, 3, 4};
        public static final int[] STOREKEEPER_PAGES = new int[]{2, 3, 4};
    }

}
