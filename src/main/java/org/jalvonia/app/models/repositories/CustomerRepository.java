/*
 * Looks up customers through the shared DAO session, either by primary key or by an exact phone
 * number match.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.Customer;
import org.jalvonia.app.models.dao.CustomerDao;
import org.jalvonia.app.models.dao.DaoUtils;

public class CustomerRepository {
    public static Customer getCustomerById(long customerId) {
        return DaoUtils.getDaoSession().getCustomerDao().load(customerId);
    }

    public static Customer findCustomerByPhone(String phone) {
        List<Customer> customers = DaoUtils.getDaoSession().getCustomerDao().queryBuilder()
                .where(CustomerDao.Properties.Phone.eq(phone))
                .build()
                .list();
        // Several customers may share a phone number, so only the first row of the unordered
        // result is returned, and null when none match.
        return customers.size() > 0 ? customers.get(0) : null;
    }
}
