/*
 * Feeds a ViewPager with fragments chosen by integer type codes (0 sales, 1 payment, 2 inventory,
 * 3 notifications, 4 management) kept in an ordered list. setFragmentTypes replaces that list,
 * getItem creates a new fragment for a position's type, and getItemId reports the type.
 * getItemPosition maps an existing fragment back to wherever its type now sits, so the pager can
 * keep, move or drop it.
 */
package org.jalvonia.app.viewadapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.fragments.InventoryFragment;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.fragments.NotificationListFragment;
import org.jalvonia.app.fragments.PaymentFragment;
import org.jalvonia.app.fragments.SalesFragment;

public class MBFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page order; the value at each index is that page's type code.
     */
    private List<Integer> fragmentTypes = new ArrayList<>();

    public MBFragmentPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final int getCount() {
        return fragmentTypes.size();
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment frg = null;
        // For example, with types {0, 2, 4}, position 1 yields an InventoryFragment. A code
        // outside 0 to 4 leaves frg null.
        int fragmentType = fragmentTypes.get(position);

        // 0 sales, 1 payment, 2 inventory, 3 notifications, 4 management
        switch (fragmentType) {
            case 0:
                frg = SalesFragment.newInstance();
                break;

            case 1:
                frg = PaymentFragment.newInstance();
                break;

            case 2:
                frg = InventoryFragment.newInstance();
                break;

            case 3:
                frg = NotificationListFragment.newInstance();
                break;

            case 4:
                frg = ManagementFragment.newInstance();
                break;
        }

        return frg;
    }

    @Override
    public final long getItemId(int position) {
        // Returning the type rather than the position matters because FragmentPagerAdapter tags
        // its fragments by this id. It then finds an existing fragment of the same type even after
        // that type moves to another position.
        return fragmentTypes.get(position);
    }

    /**
     * Copies the array, so later edits to it do not change the pages. notifyDataSetChanged is not
     * called here.
     */
    public final void setFragmentTypes(int[] types) {
        fragmentTypes.clear();

        for (int i = 0; i < types.length; i++) {
            fragmentTypes.add(types[i]);
        }
    }

    @Override
    public final int getItemPosition(final Object object) {
        int currentPosition = super.getItemPosition(object);
        // Stays -1 for an object that is none of the five fragment classes, and no type code
        // matches it.
        int type = -1;

        if (object instanceof SalesFragment) {
            type = 0;
        } else if (object instanceof PaymentFragment) {
            type = 1;
        } else if (object instanceof InventoryFragment) {
            type = 2;
        } else if (object instanceof NotificationListFragment) {
            type = 3;
        } else if (object instanceof ManagementFragment) {
            type = 4;
        }

        int index = -1;
        // The first match wins, so if a type is listed twice its fragment reports the earlier
        // position.
        for (int i = 0; i < fragmentTypes.size(); i++) {
            if (fragmentTypes.get(i) == type) {
                index = i;
                break;
            }
        }

        // For example, going from {0, 2, 4} to {0, 4} gives an InventoryFragment POSITION_NONE, so
        // the pager drops it, while a ManagementFragment reports index 1.
        if (index == -1) {
            return POSITION_NONE;
        } else if (currentPosition != index) {
            return index;
        } else {
            return POSITION_UNCHANGED;
        }
    }
}
