/*
 * Gives all 23 SuiteListener callbacks empty bodies that ignore their arguments, so any event
 * without an override, including result codes in the *Resp replies, is dropped silently.
 */
package com.zaltenex.edusdk;

import java.util.List;
import java.util.Map;

/**
 * A no-op implementation of every SuiteListener callback. Extend it and override only the events
 * you handle.
 */
public class SuiteListenerImpl implements SuiteListener {

    @Override
    public void onClassEnd(int time) {

    }

    @Override
    public void onShareWebOn(String url) {

    }

    @Override
    public void onLoginResp(int code) {

    }

    @Override
    public void onHandupStudentUpdate(List<Integer> studentIds) {

    }

    @Override
    public void onHandupResp(int code) {

    }

    @Override
    public void onClassPermissionUpdate(Map<Integer, Boolean> permissionStatus) {

    }

    @Override
    public void onBalloonCount(List<Integer> balloons) {

    }

    @Override
    public void onClassroomBehaviorEnd(int key) {

    }

    @Override
    public void onTeacherCameraOn() {

    }

    /**
     * pushData's getProductIds returns that object's own list, so copy it before keeping it past
     * the call.
     */
    @Override
    public void onProductPushed(boolean isPushed, long productId, ProductPushData pushData) {

    }

    @Override
    public void onProductPurchaseCfg(boolean enable) {

    }

    @Override
    public void onClassroomBehaviorBegin(int key) {

    }

    /**
     * notices compare by id alone; two entries can compare as 0 yet differ under equals.
     */
    @Override
    public void onClassNoticeUpdate(List<Notice> notices) {

    }

    @Override
    public void onPlatformStudentUpdate(List<Integer> studentIds) {

    }

    @Override
    public void onProductPurchaseData(Map<Integer, Integer> purchased, Map<Integer, Integer> added) {

    }

    @Override
    public void onTeacherCameraOff() {

    }

    @Override
    public void onVncTokenResp(int code, String vncUrl) {

    }

    /**
     * Hand-raising and cancelling report through separate callbacks, so tracking hand state needs
     * both overrides.
     */
    @Override
    public void onCancelHandupResp(int code) {

    }

    @Override
    public void onSendBalloonResp(int code) {

    }

    @Override
    public void onTeachingAppUse(int appId) {

    }

    @Override
    public void onClassBegin(int time) {

    }

    @Override
    public void onBalloonAnimation(List<Integer> animations) {

    }

    /**
     * Only onShareWebOn carries a URL, so an override that needs it on close must keep it from
     * there.
     */
    @Override
    public void onShareWebOff() {

    }
}
