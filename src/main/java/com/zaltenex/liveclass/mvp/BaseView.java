/*
 * Lets a view receive its presenter; the shown presenters call setPresenter from their
 * constructors.
 */
package com.zaltenex.liveclass.mvp;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
