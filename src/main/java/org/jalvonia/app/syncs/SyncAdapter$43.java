package org.jalvonia.app.syncs;

import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.webservices.BaseCallback;

import retrofit.client.Response;

/**
 * Callback for setting an edition's primary image. Both ids are captured when the call is made,
 * because the response body is only a Boolean.
 */
class SyncAdapter$43 extends BaseCallback {
    final SyncAdapter this$0;
    final NestedTypes.EditionAndImageId val$editionAndImageId;

    SyncAdapter$43(SyncAdapter syncadapter, NestedTypes.EditionAndImageId editionandimageid) {
        this$0 = syncadapter;
        val$editionAndImageId = editionandimageid;
    }

    public void success(Object obj, Response response) {
        success((Boolean)obj, response);
    }

    public void success(Boolean result, Response response) {
        super.success(result, response);
        // Applied locally on any successful response. The event carries the server's Boolean.
        this$0.setPrimaryEditionImage(val$editionAndImageId.editionId, val$editionAndImageId.editionImageId);
        EventBusUtils.post(new Events.SetEditionImageAsPrimaryFinishedEvent(result));
    }
}
