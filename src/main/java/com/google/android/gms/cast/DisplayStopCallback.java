/*
 * Handles completion of a Task that stops the remote display of a CastRemoteDisplayLocalService.
 * On failure it passes a failure message to access$3300 and reports an error to the service's
 * callbacks. On success it passes a success message instead. Either way it then calls access$7000
 * with null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handles the result of stopping the remote display.
 */
final class DisplayStopCallback implements OnCompleteListener<Void> {
    private final CastRemoteDisplayLocalService remoteDisplayService;

    DisplayStopCallback(final CastRemoteDisplayLocalService service) {
        this.remoteDisplayService = service;
    }

    @Override
    public final void onComplete(final Task<Void> task) {

        if (!task.isSuccessful()) {
            CastRemoteDisplayLocalService.access$3300(this.remoteDisplayService, "Unable to stop the remote display, result unsuccessful");

            if (this.remoteDisplayService.callbacksRef.get() != null) {
                // Only notifies when a callbacks object is registered; the error is a Status built
                // with code 2202.
                this.remoteDisplayService.callbacksRef.get().onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            CastRemoteDisplayLocalService.access$3300(this.remoteDisplayService, "remote display stopped");
        }

        // Runs on both outcomes, after any error notification.
        CastRemoteDisplayLocalService.access$7000(remoteDisplayService, null);
    }
}
