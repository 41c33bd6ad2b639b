/*
 * Declares the callbacks for classroom suite events: class start and end, login, hand-raising,
 * permissions, balloons, classroom behaviour, notices, product pushes and purchases, teacher
 * camera, shared web pages, teaching apps and VNC tokens; several replies carry only an int result
 * code.
 */
package com.zaltenex.edusdk;

import java.util.List;
import java.util.Map;

/**
 * 套件事件回调
 */
public interface SuiteListener {
	void onClassEnd(int time);

	void onShareWebOn(String url);

	void onLoginResp(int code);

	void onHandupStudentUpdate(List<Integer> studentIds);

	void onHandupResp(int code);

	void onClassPermissionUpdate(Map<Integer, Boolean> permissionStatus);

	void onBalloonCount(List<Integer> balloons);

	void onClassroomBehaviorEnd(int key);

	void onTeacherCameraOn();

	void onProductPushed(boolean isPushed, long productId, ProductPushData pushData);

	void onProductPurchaseCfg(boolean enable);

	void onClassroomBehaviorBegin(int key);

	/**
	 * Notice sorts by id, so an implementation can order this list with Collections.sort.
	 */
	void onClassNoticeUpdate(List<Notice> notices);

	void onPlatformStudentUpdate(List<Integer> studentIds);

	void onProductPurchaseData(Map<Integer, Integer> purchased, Map<Integer, Integer> added);

	void onTeacherCameraOff();

	void onVncTokenResp(int code, String vncUrl);

	void onCancelHandupResp(int code);

	void onSendBalloonResp(int code);

	void onTeachingAppUse(int appId);

	void onClassBegin(int time);

	void onBalloonAnimation(List<Integer> animations);

	void onShareWebOff();
}
