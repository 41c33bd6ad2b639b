/*
 * Lifecycle contract for presenters; in the shown code, start registers listeners and stop removes
 * them.
 */
package com.zaltenex.liveclass.mvp;

public interface BasePresenter {

    void start();

    void stop();

}
