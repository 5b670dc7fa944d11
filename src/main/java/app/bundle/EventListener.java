/*
 * Listener interface that is called with an event type string and a Bundle of event data.
 */
package app.bundle;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String eventType, Bundle bundle);
}
