/*
 * Base for lists of model objects that are found, replaced and removed by a long id. Subclasses
 * supply indexOfId and getId, and each by-id method treats an index of -1 from indexOfId as
 * absent.
 */
package org.jalvonia.app.models.support;

import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseList<T> extends ArrayList<T> {

    public BaseList() {
    }

    /**
     * Removes only the position that indexOfId reports, and returns false when no element has the
     * id.
     */
    public boolean removeById(final long objectId) {
        int indexToRemove = indexOfId(objectId);
        if (indexToRemove != -1) {
            remove(indexToRemove);
            return true;
        } else {
            return false;
        }
    }

    public T getById(final long objectId) {
        int indexToGet = indexOfId(objectId);
        return (indexToGet != -1) ? get(indexToGet) : null;
    }

    /**
     * Replaces the stored element that has o's id with o itself; when no element has that id it
     * adds nothing and returns false.
     */
    public boolean updateById(T o) {
        long objectId = getId(o);
        int indexToUpdate = indexOfId(objectId);
        if (indexToUpdate != -1) {
            set(indexToUpdate, o);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the whole contents with c, keeping c's order.
     */
    public void update(Collection<? extends T> c) {
        clear();
        addAll(c);
    }

    public abstract int indexOfId(long id);
    public abstract long getId(T o);
    private static final long serialVersionUID = 279624384774808778L;
}
