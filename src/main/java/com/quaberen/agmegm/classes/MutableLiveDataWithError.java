/*
 * Adds one error Observer to MutableLiveData: setError calls it directly on the caller's thread,
 * does nothing until observeError stores one, and each registration replaces the last.
 */
package com.quaberen.agmegm.classes;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class MutableLiveDataWithError<T, TError> extends MutableLiveData<T> {
    private Observer<TError> observer;

    public MutableLiveDataWithError() {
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
