/*
 * Base Retrofit callback that hides the activity indicator on every result and turns network and
 * HTTP failures into an error event on the event bus. An HTTP 401 or 403 additionally shows a
 * session-expired toast and posts a logout event before the error event.
 */
package org.jalvonia.app.webservices;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.ToastUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseCallback<T> implements Callback<T> {

    @Override
    public void success(T callbackValue, Response response) {
        EventBusUtils.hideActivityIndicator();
    }

    @Override
    public void failure(RetrofitError error) {
        EventBusUtils.hideActivityIndicator();

        // NETWORK and HTTP failures post an error event; other kinds just hide the indicator.
        if (error.getKind() == RetrofitError.Kind.NETWORK || error.getKind() == RetrofitError.Kind.HTTP) {
            String detailMsg = null;
            String url = error.getUrl();
            String defaultMsg = error.getMessage();
            if (error.getKind() == RetrofitError.Kind.NETWORK) {
                detailMsg = "A network error occurs. Please check your connection.";
            } else {
                Response response = error.getResponse();
                // 401 and 403 are both handled as an expired session; the error event below is
                // still posted after the logout event.
                int status = response.getStatus();

                if (status == 403 || status == 401) {
                    ToastUtils.showToastRes(R.string.msgTheSessionIsExpired);
                    EventBusUtils.post(new Events.LogoutFinishedEvent(true));
                }

                if ((defaultMsg == null) && (response != null)) {
                    defaultMsg = response.toString();
                }
            }

            // Message order: the fixed network text, else Retrofit's message, else the response's
            // toString, else Unknown Error.
            if (detailMsg == null)
                detailMsg = defaultMsg;
            if (detailMsg == null)
                detailMsg = "Unknown Error";

            if (detailMsg != null) {
                EventBusUtils.post(Events.WebServiceErrorEvent.create(url, detailMsg));
            }
        }
    }

}
