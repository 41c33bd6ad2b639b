package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.base.OnDataResponseListener;
import com.android.tiku.architect.dataloader.base.ResponseListenerHandler;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.request.GetActTimeRequest;
import com.android.tiku.architect.net.request.GetAllCategoriesRequest;
import com.android.tiku.architect.net.request.GetCategoriesRequest;
import com.android.tiku.architect.net.request.GetPaperListRequest;
import com.android.tiku.architect.net.request.GetPermissionsRequest;
import com.android.tiku.architect.net.request.GetQBoxListRequest;
import com.android.tiku.architect.net.request.GetQuestionBoxRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;

import java.util.Map;

/**
 * The Class CourseDataLoader.
 */
public class CourseDataLoader extends BaseDataLoader {

	/** The m instance. */
	private static volatile CourseDataLoader mInstance;

	/**
	 * Instantiates a new course data loader.
	 */
	private CourseDataLoader() {
		super();
	}

	/**
	 * Gets the single instance of CourseDataLoader.
	 * 
	 * @return single instance of CourseDataLoader
	 */
	public static CourseDataLoader getInstance() {
		// Double-checked locking; the volatile field makes a fully built instance visible to other
		// threads.
		if (mInstance == null) {
			synchronized (CourseDataLoader.class) {
				// Checked again under the lock so two threads racing past the first check create
				// only one loader.
				if (mInstance == null) {
					mInstance = new CourseDataLoader();
				}
			}
		}

		return mInstance;
	}

	/**
	 * Load categories.
	 * 
	 * @param contexts
	 *            the contexts
	 * @param environment
	 *            the environment
	 * @param handler2
	 *            the handler2
	 * @param _user_id
	 *            the _user_id
	 */
	public void loadCategories(Context contexts, IEnvironment environment,
			IBaseLoadHandler handler2, String _user_id) {
		// Each load method pairs a fresh callback with a request built for the current environment
		// tag and enqueues it; results arrive later through the handler, not as a return value.
		CourseDataLoader$1 callback = new CourseDataLoader$1(this, contexts, handler2);
		GetCategoriesRequest request = new GetCategoriesRequest(_user_id);
		// The environment must not be null, because its tag selects which server the request is
		// built for.
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Load question boxes.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler2
	 *            the handler2
	 * @param categorie_id
	 *            the categorie_id
	 */
	public void loadQuestionBoxes(Context context, IEnvironment environment,
			IBaseLoadHandler handler2, String categorie_id) {
		CourseDataLoader$2 callback = new CourseDataLoader$2(this, context, handler2);// 获取题库
		GetQuestionBoxRequest request = new GetQuestionBoxRequest(categorie_id);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Load permissions.
	 * 
	 * @param mContext2
	 *            the m context2
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param paramsMap
	 *            the params map
	 */
	public void loadPermissions(final Context mContext2,
			IEnvironment environment, final IBaseLoadHandler handler,
			Map<String, String> paramsMap) {
		// The same context and handler are passed twice: once to the base callback and once kept
		// as fields that onDataPosted uses directly.
		CourseDataLoader$3 callback = new CourseDataLoader$3(this, mContext2, handler,
				mContext2, handler);//获取题库权限
		GetPermissionsRequest request = new GetPermissionsRequest(paramsMap);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Load paper list.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler2
	 *            the handler2
	 * @param paramsMap
	 *            the params map
	 */
	public void loadPaperList(final Context context,
			IEnvironment environment, final IBaseLoadHandler handler2,
			Map<String, String> paramsMap) {//获取试卷
		// The handler is passed twice, to the base callback and as the field that onDataPosted
		// reports to.
		CourseDataLoader$4 callback = new CourseDataLoader$4(this, context, handler2, handler2);

		GetPaperListRequest request = new GetPaperListRequest(paramsMap);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Load all categories.
	 * 
	 * @param contexts
	 *            the contexts
	 * @param environment
	 *            the environment
	 * @param handler2
	 *            the handler2
	 * @param _user_id
	 *            the _user_id
	 */
	public void loadAllCategories(Context contexts,
			IEnvironment environment, IBaseLoadHandler handler2,
			String _user_id) {//得到所有分类
		CourseDataLoader$5 callback = new CourseDataLoader$5(this, contexts, handler2);

		GetAllCategoriesRequest request = new GetAllCategoriesRequest(_user_id);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);
	}

	/**
	 * Load question box list.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler2
	 *            the handler2
	 * @param categorie_ids
	 *            the categorie_ids
	 */
	public void loadQuestionBoxList(Context context,
			IEnvironment environment, IBaseLoadHandler handler2,
			String categorie_ids) {//得到各题
		CourseDataLoader$6 callback = new CourseDataLoader$6(this, context, handler2);

		// Takes several category ids in a single string, unlike loadQuestionBoxes, which takes one
		// id.
		GetQBoxListRequest request = new GetQBoxListRequest(
				categorie_ids);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Load act time.
	 * 
	 * @param contexts
	 *            the contexts
	 * @param environment
	 *            the environment
	 * @param handler2
	 *            the handler2
	 * @param actId
	 *            the act id
	 * @param subCategoryId
	 *            the sub category id
	 */
	public void loadActTime(Context contexts, IEnvironment environment,
			IBaseLoadHandler handler2, String actId, String subCategoryId) {
		CourseDataLoader$7 callback = new CourseDataLoader$7(this, contexts, handler2);

		GetActTimeRequest request = new GetActTimeRequest(actId,
				subCategoryId);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	// The screens call several of the loads above under other names; these hand on to them.

	public void getCourses(Context context, IEnvironment environment, IBaseLoadHandler handler, String groupName) {
		loadCategories(context, environment, handler, groupName);
	}

	public void getQuestionBoxes(Context context, IEnvironment environment, IBaseLoadHandler handler, String categoryId) {
		loadQuestionBoxes(context, environment, handler, categoryId);
	}

	public void getPaperList(Context context, IEnvironment environment, IBaseLoadHandler handler, Map<String, String> paramsMap) {
		loadPaperList(context, environment, handler, paramsMap);
	}

	/**
	 * The question boxes of a category, for the union home screen.
	 */
	public void loadCourses(Context context, IEnvironment environment, OnDataResponseListener listener, Object userData,
			String categoryId) {
		loadQuestionBoxes(context, environment, new ResponseListenerHandler(listener, userData), categoryId);
	}

	/**
	 * The paper list as Papers, with the open period the union home reads, which PaperInfo does not hold.
	 */
	public void loadPapers(Context context, IEnvironment environment, OnDataResponseListener listener, Map<String, String> paramsMap) {
		IBaseLoadHandler handler = new ResponseListenerHandler(listener, null);
		CourseDataLoader$4 callback = new CourseDataLoader$4(this, context, handler, handler) {
			@Override
			protected java.lang.reflect.Type getDataType() {
				return new com.google.gson.reflect.TypeToken<java.util.List<com.android.tiku.architect.model.Paper>>() {
				}.getType();
			}
		};
		HttpUtils.enqueue(new GetPaperListRequest(paramsMap).buildRequest(environment.getEnvironmentTag()), callback);
	}
	public void loadPermissions(Context context, IEnvironment environment, OnDataResponseListener listener,
			Map<String, String> paramsMap) {
		loadPermissions(context, environment, new ResponseListenerHandler(listener, null), paramsMap);
	}
}
