package com.android.tiku.architect.utils.connetion;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic observer list; notification happens only after setChanged, and each notify clears the
 * flag.
 */
public class ReBuildObservable<T> {
    List<ReBuildObserver<T>> observers;
    boolean changed;

    public ReBuildObservable() {
        observers = new ArrayList<>();
        changed = false;
    }

    /**
     * Adds the specified observer to the list of observers. If it is already
     * registered, it is not added a second time.
     *
     * @param observer the Observer to add.
     */
    public void addObserver(ReBuildObserver observer) {
        if (observer == null)
            throw new NullPointerException("observer == null");
        // The contains check keeps duplicates out, so an observer is told once per notify.
        synchronized (this) {
            if (!observers.contains(observer))
                observers.add(observer);
        }
    }

    /**
     * Clears the changed flag for this {@code Observable}. After calling
     * {@code clearChanged()}, {@code hasChanged()} will return {@code false}.
     */
    protected void clearChanged() {
        changed = false;
    }


    /**
     * Removes the specified observer from the list of observers. Passing null
     * won't do anything.
     *
     * @param observer the observer to remove.
     */
    public synchronized void removeObserver(ReBuildObserver observer) {
        observers.remove(observer);
    }

    /**
     * Returns the changed flag for this {@code Observable}.
     *
     * @return {@code true} when the changed flag for this {@code Observable} is
     * set, {@code false} otherwise.
     */
    public boolean hasChanged() {
        return changed;
    }

    /**
     * If {@code hasChanged()} returns {@code true}, calls the {@code onUpdate()}
     * method for every Observer in its observer list.
     *
     * @param arg the argument to pass to {@code onUpdate()}.
     */
    public void notifyObservers(T arg) {
        // The flag is tested, cleared and the list copied under one lock. onUpdate runs outside
        // the lock, so observers added or removed during notification do not affect this round.
        ReBuildObserver[] copy = null;
        /*
         * Synchronize on this observable, but make a copy for notifying so that
		 * the synchronized block is not too long.
		 */
        synchronized (this) {
            if (hasChanged()) {
                clearChanged();
                copy = new ReBuildObserver[observers.size()];
                observers.toArray(copy);
            }
        }
        if (copy != null)
            for (ReBuildObserver observer : copy)
                observer.onUpdate(this, arg);
    }

    /**
     * Sets the changed flag for this {@code Observable}. After calling
     * {@code setChanged()}, {@code hasChanged()} will return {@code true}.
     */
    protected void setChanged() {
        changed = true;
    }
}
