/*
 * Checks sync tasks 3073, 3074 and 3075, which insert, update and delete a category, with no
 * screen involved. Each step sends its task, settles and then reads the category table. The update
 * and delete checks clear the DAO session first, so the result is read from the database and not
 * from entities held in memory.
 */
package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.Category;
import org.jalvonia.app.models.dao.CategoryDao;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * I7: model categories (tasks 3073 insert, 3074 update, 3075 delete; calls with no screen): the
 * stored categories follow the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelCategoriesTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void insertUpdateAndDeleteAModelCategory() throws Exception {
        ShopFloor.owner();
        ShopFloor.tab(4);
        CategoryDao categories = DaoUtils.getDaoSession().getCategoryDao();
        Category category = new Category();
        category.setName("Phones");
        // The new category has no id; the stored row gets its id from the server's answer.
        SyncUtils.getInstance().requestTaskSync(3073, category);
        AppHost.settle();
        List<Category> stored = categories.loadAll();
        assertEquals(1, stored.size());
        assertEquals("Phones", stored.get(0).getName());

        // The stored entity is the one carrying the server's id, which the update and delete need.
        category = stored.get(0);
        long id = category.getCategoryId();
        category.setName("Smart phones");
        SyncUtils.getInstance().requestTaskSync(3074, category);
        AppHost.settle();
        // The same entity was renamed in memory above, so a cached load would show the new name
        // even if nothing was stored; clearing forces a real read.
        DaoUtils.getDaoSession().clear();
        assertEquals("Smart phones", categories.load(id).getName());

        // Deleting takes only the category id, not the entity.
        SyncUtils.getInstance().requestTaskSync(3075, id);
        AppHost.settle();
        DaoUtils.getDaoSession().clear();
        // After clearing, null means the row is really gone from the database.
        assertNull(categories.load(id));
    }
}
