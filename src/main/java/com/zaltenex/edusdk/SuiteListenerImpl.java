package com.zaltenex.edusdk;

import java.util.List;
import java.util.Map;

/**
 * A no-op implementation of every SuiteListener callback. Extend it and override only the events
 * you handle. Parameter names here differ from the interface, but the positions and types are
 * identical.
 */
public class SuiteListenerImpl implements SuiteListener {

    @Override
    public void onProgress(int currentSec) {

    }

    @Override
    public void onText(String s) {

    }

    @Override
    public void onFlowerChanged(int i) {

    }

    @Override
    public void onIdsLoaded(List<Integer> list) {

    }

    @Override
    public void onSelected(int id) {

    }

    @Override
    public void onStatusLoaded(Map<Integer, Boolean> map) {

    }

    @Override
    public void onPurchasedIdsLoaded(List<Integer> list) {

    }

    @Override
    public void onTimeUpdated(int time) {

    }

    @Override
    public void onFinish() {

    }

    /**
     * The parameters are positional. The first is the interface's isPushed, the second is
     * productId and the third is pushData, whatever the local names say.
     */
    @Override
    public void onProductPushed(boolean isQuestion, long orderId, ProductPushData product) {

    }

    @Override
    public void onSwitchChanged(boolean b) {

    }

    @Override
    public void onStateChanged(int s) {

    }

    @Override
    public void onNoticesLoaded(List<Notice> list) {

    }

    @Override
    public void onListLoaded(List<Integer> list) {

    }

    @Override
    public void onCountsLoaded(Map<Integer, Integer> map1, Map<Integer, Integer> map2) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * The first argument is the interface's selectedId and the second is userIconUrl, despite the
     * local names.
     */
    @Override
    public void onMessage(int id, String sendMessage) {

    }

    @Override
    public void onDismissed(int id) {

    }

    @Override
    public void onStarted(int id) {

    }

    @Override
    public void onStopped(int id) {

    }

    @Override
    public void onErrorCode(int code) {

    }

    @Override
    public void onIdsUpdated(List<Integer> list) {

    }

    @Override
    public void onReset() {

    }
}
