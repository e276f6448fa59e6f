/*
 * Thin static wrapper over the default greenrobot EventBus, fetched lazily. Activity-indicator
 * requests travel as events carrying +1 to show and -1 to hide, so a show and a hide net to zero.
 */
package org.jalvonia.app.utilities;

import de.greenrobot.event.EventBus;

import org.jalvonia.app.listeners.Events;

public class EventBusUtils {
  private static EventBus bus;

  private static void postActivityIndicator(int value) {
    getBus().post(new Events.ShowActivityIndicatorEvent(value));
  }

  public static void post(Object event) {
    getBus().post(event);
  }

  public static void register(Object that) {
    getBus().register(that);
  }

  public static void unregister(Object that) {
    getBus().unregister(that);
  }

  public static void showActivityIndicator() {
    postActivityIndicator(1);
  }

  public static void hideActivityIndicator() {
    postActivityIndicator(-1);
  }

  private static EventBus getBus() {
    if (bus == null) {
      return bus = EventBus.getDefault();
    }

    return bus;
  }
}
