/*
 * Adds one error Observer to SingleLiveEvent: setError calls it directly on the caller's thread,
 * does nothing until observeError stores one, and later registrations replace it.
 */
package com.quaberen.agmegm.classes;

import androidx.lifecycle.Observer;

public class SingleLiveEventWithError<T, TError> extends SingleLiveEvent<T> {
    private Observer<TError> observer;

    public SingleLiveEventWithError() {
        super();
    }

    public void setError(TError error) {
        if (this.observer != null) {
            this.observer.onChanged(error);
        }
    }

    public void observeError(Observer<TError> observer) {
        this.observer = observer;
    }
}
