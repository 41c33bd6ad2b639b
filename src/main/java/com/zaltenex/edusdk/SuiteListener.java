package com.zaltenex.edusdk;

import java.util.List;
import java.util.Map;

/**
 * 套件事件回调
 */
public interface SuiteListener {
	/**
	 * Callbacks for the suite. No event carries a documented thread or order, so implementations
	 * should not rely on either.
	 */
	void onProgress(int position);

	void onText(String text);

	void onFlowerChanged(int count);

	void onIdsLoaded(List<Integer> questionIds);

	void onSelected(int selected);

	void onStatusLoaded(Map<Integer, Boolean> selectAnswers);

	void onPurchasedIdsLoaded(List<Integer> purchasedIds);

	void onTimeUpdated(int time);

	void onFinish();

	void onProductPushed(boolean isPushed, long productId, ProductPushData pushData);

	void onSwitchChanged(boolean autoSwitch);

	void onStateChanged(int state);

	void onNoticesLoaded(List<Notice> notices);

	void onListLoaded(List<Integer> questionIds);

	/**
	 * Both maps are keyed by Integer. Any key meaning is set by whoever sends the event.
	 */
	void onCountsLoaded(Map<Integer, Integer> answerCounts, Map<Integer, Integer> nowCounts);

	void onRefresh();

	void onMessage(int selectedId, String userIconUrl);

	void onDismissed(int questionId);

	void onStarted(int questionId);

	void onStopped(int questionId);

	void onErrorCode(int errorCode);

	void onIdsUpdated(List<Integer> notices);

	void onReset();
}
