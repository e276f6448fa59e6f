/*
 * A base fragment that loads list data page by page as the user scrolls; subclasses supply
 * loadPage. currentPage survives recreation through the saved state.
 */
package org.jalvonia.app.fragments;

import android.os.Bundle;
import android.widget.AbsListView;

public abstract class BaseLODSupportFragment extends BaseFragment implements AbsListView.OnScrollListener {
    protected int currentPage = 0, lastPage = -1;
    private int visibleThreshold = 5;
    protected int previousTotal = 1;
    private boolean loading = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("currentPage");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", currentPage);
    }

    // region *** AbsListView.OnScrollListener ***
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When the item count has not grown past the recorded total, that total is reset to the
        // current count. If exactly one item remains, the next page is requested and loading is
        // marked, whatever loadPage returns.
        if (!loading && totalItemCount <= previousTotal) {
            previousTotal = totalItemCount;
            if (totalItemCount == 1) {
                loadPage(currentPage + 1);
                loading = true;
            }
        }

        // The count growing past the recorded total means the requested page arrived, so the page
        // counter advances only then. A load that fails therefore never skips a page.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }
        // Example: with 40 items, 10 visible and the first visible at 26, the check is 30 <= 31,
        // so the next page is requested.
        if (!loading && ((totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold))) {
            loading = loadPage(currentPage + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Returns whether a load was started. Returning false leaves loading off, so the next scroll
     * event tries again.
     */
    public abstract boolean loadPage(int pageNumber);

    // endregion
}
