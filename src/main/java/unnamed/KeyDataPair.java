/*
 * Immutable pairing of an EventBus with an arbitrary data object, both fixed at construction.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

public final class KeyDataPair {
  public final EventBus key;
  public final Object data;

  public KeyDataPair(EventBus key, Object data) {
    this.key = key;
    this.data = data;
  }
}
