/*
 * Event whose dispatchSafely override toggles zoom controls on the BringUpZoomControlsListener it
 * receives.
 */
package com.dralaren.document.events;

public class BringUpZoomControlsEvent extends SafeEvent<BringUpZoomControlsListener> {
    @Override
    public void dispatchSafely(final BringUpZoomControlsListener listener) {
        listener.toggleZoomControls();
    }
}
