/*
 * publish and publishReset act the same: each sets changed, then notifies observers with null.
 */
package com.a.observable;

import java.util.Observable;

public class RefreshTrigger extends Observable {
    public void publish() {
        setChanged();
        notifyObservers();
    }

    public void publishReset() {
        setChanged();
        notifyObservers();
    }
}
