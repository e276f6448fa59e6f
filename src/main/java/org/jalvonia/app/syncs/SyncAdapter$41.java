package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Category;
import org.jalvonia.app.provider.contract.CategoryContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for a category insert. The server's returned category is what gets stored locally.
 */
class SyncAdapter$41 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$41(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        EventBusUtils.post(new Events.InsertCategoryFinishedEvent(false));
    }

    public void success(Object obj, Response response) {
        success((Category)obj, response);
    }

    public void success(Category category, Response response) {
        super.success(category, response);
        // Stored before true is posted, so listeners find the new row. Failure posts false.
        this$0.insertValues(CategoryContract.CONTENT_URI, category);
        EventBusUtils.post(new Events.InsertCategoryFinishedEvent(true));
    }
}
