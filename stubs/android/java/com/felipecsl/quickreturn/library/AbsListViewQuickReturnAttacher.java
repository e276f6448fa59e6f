/*
 * Stand-in for the QuickReturn library (com.felipecsl.quickreturn), which no registry here serves.
 * Listens to an AbsListView: scrolling on hides the target views, scrolling back shows them, and item
 * clicks go on to the app's listener with the spacer row of QuickReturnAdapter taken off (position - 1).
 */
package com.felipecsl.quickreturn.library;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.felipecsl.quickreturn.library.widget.QuickReturnAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbsListViewQuickReturnAttacher extends QuickReturnAttacher
        implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private final AbsListView listView;
    private final List<QuickReturnTargetView> targetViews = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;
    private int lastFirstItem;
    private int lastTop;

    public AbsListViewQuickReturnAttacher(AbsListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public QuickReturnTargetView addTargetView(View view, int position) {
        QuickReturnTargetView targetView = new QuickReturnTargetView(view, position);
        targetViews.add(targetView);
        // The spacer row keeps the first item clear of the view at the top.
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (position == QuickReturnTargetView.POSITION_TOP && adapter instanceof QuickReturnAdapter) {
            ((QuickReturnAdapter) adapter).setTargetView(view);
        }
        return targetView;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position - 1, id);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getChildCount() == 0) {
            return;
        }
        int top = view.getChildAt(0).getTop();
        boolean scrolledOn = firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastTop);
        boolean scrolledBack = firstVisibleItem < lastFirstItem || (firstVisibleItem == lastFirstItem && top > lastTop);
        if (scrolledOn || scrolledBack) {
            for (QuickReturnTargetView targetView : targetViews) {
                targetView.setShown(scrolledBack);
            }
        }
        lastFirstItem = firstVisibleItem;
        lastTop = top;
    }
}
