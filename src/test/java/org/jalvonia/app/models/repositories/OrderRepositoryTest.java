/*
 * Inserts orders directly through the order DAO with fixed times and checks the repository's list
 * queries. One test pages a salesman's orders. The other checks which lists each status appears
 * in, and in what order. Times are whole minutes after a fixed instant, so order and payment dates
 * sort predictably.
 */
package org.jalvonia.app.models.repositories;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The order lists: which orders a salesman and a cashier see, and where each status of
 * New → Paid → Shipping → Delivered, and Cancelled, is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRepositoryTest {
    /** An order of that salesman (and cashier), made at that minute and paid at that minute (or never). */
    private static void order(long id, String status, long salesStaffId, Long cashierStaffId, int minute,
            Integer paidMinute) {
        Order order = new Order(id);
        order.setStatus(status);
        order.setSalesStaffId(salesStaffId);
        order.setCashierStaffId(cashierStaffId);
        order.setOrderDate(at(minute));
        order.setPaymentDate(paidMinute == null ? null : at(paidMinute));
        DaoUtils.getDaoSession().getOrderDao().insert(order);
    }

    /**
     * Minute 0 is 1700000000000 ms after the epoch and each minute adds 60000 ms, so minute 30 is
     * 1700001800000.
     */
    private static Calendar at(int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(1700000000000L + minute * 60000L);
        return calendar;
    }

    private static List<Long> ids(List<Order> orders) {
        List<Long> ids = new ArrayList<>();
        for (Order order : orders) {
            ids.add(order.getOrderId());
        }
        return ids;
    }

    @Test
    public void salesmanSeesHisOwnOrdersNewestFirstTwentyAPage() {
        for (int i = 1; i <= 22; i++) {
            order(i, "New", 7, null, i, null);
        }
        order(30, "New", 8, null, 30, null);

        // Salesman 7 has 22 orders, newest first: offset 0 starts 22, 21, and offset 20 holds only
        // 2 and 1, so a page holds twenty. Staff id −1 returns orders of any salesman, and order
        // 30 of salesman 8 comes first.
        assertEquals(List.of(22L, 21L), ids(OrderRepository.getRecentOrdersBySalesStaff(7, 0)).subList(0, 2));
        assertEquals(List.of(2L, 1L), ids(OrderRepository.getRecentOrdersBySalesStaff(7, 20)));
        assertEquals(30L, OrderRepository.getRecentOrdersBySalesStaff(-1, 0).get(0).getOrderId().longValue());
    }

    @Test
    public void eachStatusIsListedWhereItsNextStepIsTaken() {
        order(1, "New", 7, null, 1, null);
        order(2, "Paid", 7, 9L, 2, 10);
        order(3, "Shipping", 7, 9L, 3, 12);
        order(4, "Delivered", 7, 5L, 4, 11);
        order(5, "Cancelled", 7, null, 5, null);

        // Each of these lists holds only the one status it names.
        assertEquals(List.of(1L), ids(OrderRepository.getNewOrders()));
        assertEquals(List.of(2L), ids(OrderRepository.getPaidOrders()));
        // The cashier list holds the Paid, Shipping and Delivered orders by payment time, newest
        // first: 3 at minute 12, 4 at 11, 2 at 10. Order dates alone would put 4 first. New and
        // Cancelled orders stay out, and cashier 9 loses order 4, which cashier 5 took.
        assertEquals(List.of(3L, 4L, 2L), ids(OrderRepository.getRecentOrdersByCashier(-1, 0)));
        assertEquals(List.of(3L, 2L), ids(OrderRepository.getRecentOrdersByCashier(9, 0)));
    }
}
