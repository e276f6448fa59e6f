/*
 * Reads orders from the shared DAO session: single orders by key, twenty-row pages for a sales or
 * cashier staff member or for everyone, and unpaged lists of orders in the New or Paid status.
 * Pages and lists built around sales sort by OrderDate, while those built around cashiers or
 * payment sort by PaymentDate, newest first.
 */
package org.jalvonia.app.models.repositories;

import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Order;
import org.jalvonia.app.models.dao.OrderDao;

public class OrderRepository {
    public static Order getOrderById(long orderId) {
        return DaoUtils.getDaoSession().getOrderDao().load(orderId);
    }

    // a salesStaffId of -1 returns orders of all staff
    public static List<Order> getRecentOrdersBySalesStaff(long salesStaffId, int offset) {
        // Newest OrderDate first, 20 rows from offset.
        if (salesStaffId != -1) {
            // Offset is a row count, so the second page starts at 20.
            return DaoUtils.getDaoSession().getOrderDao().queryBuilder()
                    .where(OrderDao.Properties.SalesStaffId.eq(salesStaffId))
                    .orderDesc(OrderDao.Properties.OrderDate)
                    .limit(20)
                    .offset(offset)
                    .build()
                    .list();
        } else {
            // Without a staff filter every order is paged, whatever its status.
            return DaoUtils.getDaoSession().getOrderDao().queryBuilder()
                    .orderDesc(OrderDao.Properties.OrderDate)
                    .limit(20)
                    .offset(offset)
                    .build()
                    .list();
        }
    }

    // a cashierStaffId of -1 returns all paid orders
    public static List<Order> getRecentOrdersByCashier(long cashierStaffId, int offset) {
        // Cashier pages follow the same pattern as the sales pages, but filter on the cashier and
        // sort on the payment time.
        if (cashierStaffId != -1) {
            return DaoUtils.getDaoSession().getOrderDao().queryBuilder()
                    .where(OrderDao.Properties.CashierStaffId.eq(cashierStaffId))
                    .orderDesc(OrderDao.Properties.PaymentDate)
                    .limit(20)
                    .offset(offset)
                    .build()
                    .list();
        } else {
            // Without a cashier id, rows are limited to those that have a PaymentDate, so unpaid
            // orders never appear in the list for all cashiers.
            return DaoUtils.getDaoSession().getOrderDao().queryBuilder()
                    .where(new WhereCondition.PropertyCondition(OrderDao.Properties.PaymentDate, " IS NOT NULL"))
                    .orderDesc(OrderDao.Properties.PaymentDate)
                    .limit(20)
                    .offset(offset)
                    .build()
                    .list();
        }
    }

    public static List<Order> getNewOrders() {
        // Status is matched as the exact string New, and the newest orders come first.
        return DaoUtils.getDaoSession().getOrderDao().queryBuilder()
                .where(OrderDao.Properties.Status.eq("New"))
                .orderDesc(OrderDao.Properties.OrderDate)
                .build()
                .list();
    }

    public static List<Order> getPaidOrders() {
        // Paid orders are matched on the exact status string Paid and sorted by payment time
        // rather than by order time.
        return DaoUtils.getDaoSession().getOrderDao().queryBuilder()
                .where(OrderDao.Properties.Status.eq("Paid"))
                .orderDesc(OrderDao.Properties.PaymentDate)
                .build()
                .list();
    }
}
