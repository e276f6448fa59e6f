/*
 * Stand-in for the QuickReturn library (com.felipecsl.quickreturn), which no registry here serves.
 * Written from the app's calls: it attaches to a list and hides or shows target views as it scrolls.
 */
package com.felipecsl.quickreturn.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public abstract class QuickReturnAttacher {

    public static QuickReturnAttacher forView(ViewGroup viewGroup) {
        if (viewGroup instanceof AbsListView) {
            return new AbsListViewQuickReturnAttacher((AbsListView) viewGroup);
        }
        throw new UnsupportedOperationException("Only AbsListView is supported: " + viewGroup);
    }

    public abstract QuickReturnTargetView addTargetView(View view, int position);
}
