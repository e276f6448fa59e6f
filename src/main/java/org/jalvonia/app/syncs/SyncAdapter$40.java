package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.Category;
import org.jalvonia.app.provider.contract.CategoryContract;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for a category update. The local row is matched by the id in the server's returned
 * category.
 */
class SyncAdapter$40 extends BaseCallback {
    final SyncAdapter this$0;

    SyncAdapter$40(SyncAdapter syncadapter) {
        this$0 = syncadapter;
    }

    public void failure(RetrofitError retrofiterror) {
        super.failure(retrofiterror);
        EventBusUtils.post(new Events.UpdateCategoryFinishedEvent(false));
    }

    public void success(Object obj, Response response) {
        success((Category)obj, response);
    }

    public void success(Category category, Response response) {
        super.success(category, response);
        // The local row is replaced before true is posted. Failure posts false and leaves local
        // data unchanged.
        this$0.updateValuesById(CategoryContract.CONTENT_URI, category, category.getCategoryId());
        EventBusUtils.post(new Events.UpdateCategoryFinishedEvent(true));
    }
}
