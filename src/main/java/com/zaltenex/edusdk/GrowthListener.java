package com.zaltenex.edusdk;

import java.util.List;
import java.util.Map;

/**
 * 成长体系的回调
 */
public interface GrowthListener {

	/**
	 * 显示成长的评价view
	 */
	void onFeedbackShown();

	/**
	 * 查询课程信息的回复
	 * @param course
	 */
	void onCourseInfo(Course course);

	/**
	 * 查询老师信息的回复
	 * @param teacher
	 */
	void onTeacherInfo(Teacher teacher);

	/**
	 * 查询用户信息的回复
	 * @param user
	 */
	void onUserInfo(User user);

	/**
	 * 问题创建通知
	 * @param questionId
	 * @param questionType
	 * @param questionFlower
	 */
	void onQuestionCreated(long questionId, int questionType, int questionFlower);

	/**
	 * 问题结束通知
	 * @param questionId
	 */
	void onQuestionClosed(long questionId);

	/**
	 * 问题统计的回复
	 * @param answers
	 * @param answerCounts
	 */
	void onQuestionStatistics(List<Answer> answers, Map<Integer, Integer> answerCounts);

	/**
	 * 老师发布答案通知
	 * @param questionId
	 * @param questionType
	 * @param questionFlower
	 * @param answer
	 * @param explanation
	 */
	void onAnswerPublished(long questionId, int questionType, int questionFlower, String answer, String explanation);

	/**
	 * 给出正确答案的回复
	 * @param questionId
	 * @param questionType
	 * @param questionFlower
	 * @param answer
	 */
	void onRightAnswer(long questionId, int questionType, int questionFlower, String answer);

	/**
	 * 鲜花数量发生变化
	 * @param count
	 */
	void onMyFlowerChanged(int count);
}
