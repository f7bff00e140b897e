/*
 * publish sets the changed flag, then notifies observers with null.
 */
package com.a.observable;

import java.util.Observable;

public class UpdateTrigger extends Observable {
    public void publish() {
        setChanged();
        notifyObservers();
    }
}
