/*
 * Stand-in for the QuickReturn library (com.felipecsl.quickreturn), which no registry here serves.
 * Wraps a ListAdapter and puts a spacer row at position 0, as tall as the view at the list's top, so
 * items are shown at position + 1. getItemId passes the list position on unchanged: the app's wrapped
 * adapters map it themselves.
 */
package com.felipecsl.quickreturn.library.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class QuickReturnAdapter implements ListAdapter {
    private final ListAdapter wrappedAdapter;
    private View spacer;
    private View targetView;

    public QuickReturnAdapter(ListAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /** The spacer row takes the height of this view, and follows it when it changes. */
    public void setTargetView(View view) {
        targetView = view;
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (spacer != null && bottom - top != oldBottom - oldTop) {
                    spacer.requestLayout();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return wrappedAdapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : wrappedAdapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return wrappedAdapter.getView(position - 1, convertView, parent);
        }
        if (spacer == null) {
            spacer = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                            targetView == null ? 0 : targetView.getMeasuredHeight());
                }
            };
        }
        return spacer;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : wrappedAdapter.getItemViewType(position - 1);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return wrappedAdapter.isEmpty();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return position > 0 && wrappedAdapter.isEnabled(position - 1);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }
}
