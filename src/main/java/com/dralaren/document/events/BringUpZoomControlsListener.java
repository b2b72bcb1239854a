/*
 * Receiver for BringUpZoomControlsEvent, which calls toggleZoomControls on it.
 */
package com.dralaren.document.events;

public interface BringUpZoomControlsListener {
    void toggleZoomControls();
}
