package com.android.tiku.architect.dataloader;

import android.content.Context;
import android.util.Log;

import com.android.tiku.architect.dataloader.base.BaseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.dataloader.base.OnDataResponseListener;
import com.android.tiku.architect.dataloader.base.ResponseListenerHandler;
import com.android.tiku.architect.model.ActTime;
import com.android.tiku.architect.model.PaperInfo;
import com.android.tiku.architect.net.HttpUtils;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.net.request.GetActTimeRequest;
import com.android.tiku.architect.net.request.GetAllCategoriesRequest;
import com.android.tiku.architect.net.request.GetCategoriesRequest;
import com.android.tiku.architect.net.request.GetPaperListRequest;
import com.android.tiku.architect.net.request.GetPermissionsRequest;
import com.android.tiku.architect.net.request.GetQBoxListRequest;
import com.android.tiku.architect.net.request.GetQuestionBoxRequest;
import com.android.tiku.architect.net.request.base.IEnvironment;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.PermissionThirdStorage;
import com.android.tiku.architect.storage.PermissionTwoStorage;
import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.bean.Course;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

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
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param groupName
	 *            the group name
	 */
	public void loadCategories(Context context, IEnvironment environment,
			IBaseLoadHandler handler, String groupName) {
		// Each load method pairs a fresh callback with a request built for the current environment
		// tag and enqueues it; results arrive later through the handler, not as a return value.
		CategoriesCallback callback = new CategoriesCallback(this, context, handler);
		GetCategoriesRequest request = new GetCategoriesRequest(groupName);
		// The environment must not be null, because its tag selects which server the request is
		// built for.
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Callback for loadCategories; the response is parsed as List<Course>.
	 */
	private static class CategoriesCallback extends BaseJsonUICallback {

		/** The enclosing loader. */
		final CourseDataLoader loader;

		/**
		 * Instantiates a new categories callback.
		 * 
		 * @param handler
		 *            the handler
		 */
		CategoriesCallback(CourseDataLoader loader, Context mContext,
				IBaseLoadHandler handler) {
			super(mContext, handler);
			this.loader = loader;
		}

		@Override
		protected Type getDataType() {

			return new CourseListType(this).getType();
		}

		/**
		 * Gives Gson the List<Course> type for the categories response.
		 */
		private static class CourseListType extends TypeToken<List<Course>> {

			/** The enclosing callback. */
			final CategoriesCallback callback;

			/**
			 * Instantiates a new course list type.
			 */
			CourseListType(CategoriesCallback callback) {
				super();
				this.callback = callback;
			}
		}
	}

	/**
	 * Load question boxes.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param categoryId
	 *            the category id
	 */
	public void loadQuestionBoxes(Context context, IEnvironment environment,
			IBaseLoadHandler handler, String categoryId) {
		QuestionBoxesCallback callback = new QuestionBoxesCallback(this, context, handler);// 获取题库
		GetQuestionBoxRequest request = new GetQuestionBoxRequest(categoryId);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Callback for loadQuestionBoxes; the response is parsed as List<QuestionBox>.
	 */
	private static class QuestionBoxesCallback extends BaseJsonUICallback {

		/** The enclosing loader. */
		final CourseDataLoader loader;

		/**
		 * Instantiates a new question boxes callback.
		 * 
		 * @param handler
		 *            the handler
		 */
		QuestionBoxesCallback(CourseDataLoader loader, Context mContext,
				IBaseLoadHandler handler) {
			super(mContext, handler);
			this.loader = loader;
		}

		@Override
		protected Type getDataType() {
			return new QuestionBoxListType(this).getType();
		}

		/**
		 * Gives Gson the List<QuestionBox> type for the question box response.
		 */
		private static class QuestionBoxListType extends TypeToken<List<QuestionBox>> {

			/** The enclosing callback. */
			final QuestionBoxesCallback callback;

			/**
			 * Instantiates a new question box list type.
			 */
			QuestionBoxListType(QuestionBoxesCallback callback) {
				super();
				this.callback = callback;
			}
		}
	}

	/**
	 * Load permissions.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param paramsMap
	 *            the params map
	 */
	public void loadPermissions(final Context context,
			IEnvironment environment, final IBaseLoadHandler handler,
			Map<String, String> paramsMap) {
		// The same context and handler are passed twice: once to the base callback and once kept
		// as fields that onDataPosted uses directly.
		PermissionsCallback callback = new PermissionsCallback(this, context, handler,
				context, handler);//获取题库权限
		GetPermissionsRequest request = new GetPermissionsRequest(paramsMap);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Parses the permission map into three levels, replaces this user's stored permissions with it,
	 * and hands the top-level list to the handler.
	 */
	private static class PermissionsCallback extends BaseJsonUICallback {

		/** The enclosing loader. */
		final CourseDataLoader loader;
		final Context context;
		final IBaseLoadHandler resultHandler;

		/**
		 * Instantiates a new permissions callback.
		 * 
		 * @param handler
		 *            the handler
		 */
		PermissionsCallback(CourseDataLoader loader, Context mContext,
				IBaseLoadHandler handler, Context context,
				IBaseLoadHandler resultHandler) {
			super(mContext, handler);
			this.loader = loader;
			this.context = context;
			this.resultHandler = resultHandler;
		}

		@Override
		protected Type getDataType() {

			// No type is given, because isDataHandled returns true and onDataPosted parses the JSON
			// itself.
			return null;
		}

		@Override
		protected boolean isDataHandled() {

			return true;
		}

		@Override
		protected void onDataPosted(Object object) {

			JSONObject jsonObject = (JSONObject) object;
			List<Permission> permissionList = new ArrayList<Permission>(); // 新建permissionList集合用来存permission
			List<PermissionTwo> permissionTwoList = new ArrayList<PermissionTwo>(); // 新建permissionTwoList集合用来存permissionTwo
			List<PermissionThird> permissionThirdList = new ArrayList<PermissionThird>();// 新建permissionThirdList集合用来存permissionThird
			// The user id becomes part of every composite key, so entries from different users never
			// collide.
			Integer userId = UserHelper.getUserId(context);

			try {
				Iterator<String> keys = jsonObject.keys();
				while (keys.hasNext()) {
					String key = keys.next(); // 得到keys
					Object value = jsonObject.opt(key); // 得到每个key对应的val

					Permission mpermission = new Permission();// 构造新的permission对象，将集合中的值付给它
					// Every top-level key must be numeric; a key that is not numeric throws, which
					// ends parsing for all remaining keys.
					mpermission.setId(Integer.valueOf(key));
					int id = mpermission.getId();
					// Builds the key that links first-level entries to their second-level children.
					String uidPid = StringUtils.concatLongs(userId, id); // 生成uid_pid
					mpermission.setUserid(userId);
					mpermission.setUid_pid(uidPid);
					// 值有的是个对象，有的是数组
					if (value instanceof JSONObject) {// 判断是不是JSONObject
						JSONObject children = (JSONObject) value;
						Iterator<String> next = children.keys();
						while (next.hasNext()) {
							JSONObject obj = children.optJSONObject(next.next());
							// Throws if a child value is not an object, because optJSONObject then
							// returns null.
							PermissionTwo permissionTwo = mGson.fromJson(obj.toString(),// 此处为给对象定义类别
									new PermissionTwoType(this).getType());

							// Keys are built by plain string concatenation with no separator, so, for
							// example, a key of "12" plus an id of 3 gives the same result as "1" plus
							// 23.
							String twoUidPid = "" + uidPid + permissionTwo.getId();
							permissionTwo.setUid_pid(twoUidPid);
							permissionTwo.setPermissionId(uidPid); // permissionTwo与permission之间的联系
							permissionTwo.setUserid(userId);

							List<PermissionThird> lockKeys = permissionTwo.getQuestionbox_lock_key_list();// 得到具体显示权限

							// A null lock key list throws here and stops all later parsing.
							for (PermissionThird permissionThird : lockKeys) {

								String thirdUidPid = "" + twoUidPid + permissionThird.getKey_id();
								permissionThird.setUid_pid(thirdUidPid);
								permissionThird.setPermissionTwoId(twoUidPid);// 生成与PermissionTwo类的映射
								permissionThird.setUserid(userId);
								permissionThirdList.add(permissionThird);
							}

							permissionTwoList.add(permissionTwo);

						}

						permissionList.add(mpermission);
					} else if (value instanceof JSONArray) {
						JSONArray jsonArray = (JSONArray) value;
						List<Boolean> flags = new ArrayList<Boolean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject element = jsonArray.getJSONObject(i);
							Boolean permission = element.getBoolean("permission");
							flags.add(permission);
						}
						// An empty array throws here, so at least one element is required; only the
						// first element's flag is used.
						Boolean firstFlag = flags.get(0);// 取第0位
						mpermission.setPermisson(firstFlag);

						permissionList.add(mpermission);
					}

				}

			} catch (Exception e) {

				e.printStackTrace();
				resultHandler.onDataFail(DataFailType.DATA_FAIL);
				return;
			}

			// 1. 删除属于本用户的Permission集合
			PermissionStorage.getInstance().deleteByType(userId);
			// 2. 删除属于本用户的PermissionTwo集合
			PermissionTwoStorage.getInstance().deleteByGroup(userId);
			// 3. 删除属于本用户的PermissionThird集合
			PermissionThirdStorage.getInstance().deleteByGroup(userId);
			// 数据的操作
			PermissionThirdStorage.getInstance().saveAll(permissionThirdList);
			PermissionTwoStorage.getInstance().saveAll(permissionTwoList);
			PermissionStorage.getInstance().saveAll(permissionList);
			// 数据的交接
			resultHandler.onDataBack(permissionList);

		};

		/**
		 * Used to parse a single second-level permission object, not a list.
		 */
		private static class PermissionTwoType extends TypeToken<PermissionTwo> {

			/** The enclosing callback. */
			final PermissionsCallback callback;

			/**
			 * Instantiates a new permission two type.
			 */
			PermissionTwoType(PermissionsCallback callback) {
				super();
				this.callback = callback;
			}
		}
	}

	/**
	 * Load paper list.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param paramsMap
	 *            the params map
	 */
	public void loadPaperList(final Context context,
			IEnvironment environment, final IBaseLoadHandler handler,
			Map<String, String> paramsMap) {//获取试卷
		// The handler is passed twice, to the base callback and as the field that onDataPosted
		// reports to.
		PaperListCallback callback = new PaperListCallback(this, context, handler, handler);

		GetPaperListRequest request = new GetPaperListRequest(paramsMap);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Callback for loadPaperList that reads the response envelope itself and reports to resultHandler.
	 */
	private static class PaperListCallback extends BaseJsonUICallback {

		/** The enclosing loader. */
		final CourseDataLoader loader;
		final IBaseLoadHandler resultHandler;

		/**
		 * Instantiates a new paper list callback.
		 * 
		 * @param handler
		 *            the handler
		 */
		PaperListCallback(CourseDataLoader loader, Context mContext,
				IBaseLoadHandler handler, IBaseLoadHandler resultHandler) {
			super(mContext, handler);
			this.loader = loader;
			this.resultHandler = resultHandler;
		}

		@Override
		protected Type getDataType() {

			return new PaperInfoListType(this).getType();
		}
		/**
		 * Returns false so the base class does not run its own status handling; the status code is
		 * checked in onDataPosted instead.
		 */
		@Override
		protected boolean checkStatus() {

			return false;
		}

		@Override
		protected boolean isDataHandled() {

			return true;
		}

		@Override
		protected void onDataPosted(Object object) {//对数据进行处理
			JSONObject jsonObject = (JSONObject) object;				
			// Throws if the response has no "status" object.
			JSONObject statusObj = jsonObject.optJSONObject("status");
			// A code of 0 means success; any other code is reported as DATA_FAIL.
			if (statusObj.optInt("code") == 0) {// 成功
				JSONObject dataObj = jsonObject.optJSONObject("data");
				if (dataObj != null) {
					Log.e("total", "toal------------->>" + dataObj.optInt("total"));
					// A "data" object without a "list" array throws when the array is converted.
					JSONArray jsonArray = dataObj.optJSONArray("list");
					resultHandler.onDataBack(mGson
							.fromJson(jsonArray.toString(), getDataType()));
				} else {
					// A success response with no "data" is delivered as null, not as a failure.
					resultHandler.onDataBack(null);
				}
			} else {
				resultHandler.onDataFail(DataFailType.DATA_FAIL);
			}

		}

		/**
		 * Gives Gson the List<PaperInfo> type, used on the "list" array inside "data".
		 */
		private static class PaperInfoListType extends TypeToken<List<PaperInfo>> {

			/** The enclosing callback. */
			final PaperListCallback callback;

			/**
			 * Instantiates a new paper info list type.
			 */
			PaperInfoListType(PaperListCallback callback) {
				super();
				this.callback = callback;
			}
		}
	}

	/**
	 * Load all categories.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param groupName
	 *            the group name
	 */
	public void loadAllCategories(Context context,
			IEnvironment environment, IBaseLoadHandler handler,
			String groupName) {//得到所有分类
		AllCategoriesCallback callback = new AllCategoriesCallback(this, context, handler);

		GetAllCategoriesRequest request = new GetAllCategoriesRequest(groupName);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);
	}

	/**
	 * Callback for loadAllCategories; the response is parsed as List<Categories>.
	 */
	private static class AllCategoriesCallback extends BaseJsonUICallback {

		/** The enclosing loader. */
		final CourseDataLoader loader;

		/**
		 * Instantiates a new all categories callback.
		 * 
		 * @param handler
		 *            the handler
		 */
		AllCategoriesCallback(CourseDataLoader loader, Context mContext,
				IBaseLoadHandler handler) {
			super(mContext, handler);
			this.loader = loader;
		}

		@Override
		protected Type getDataType() {

			return new CategoriesListType(this).getType();
		}

		/**
		 * Gives Gson the List<Categories> type for the all-categories response.
		 */
		private static class CategoriesListType extends TypeToken<List<Categories>> {

			/** The enclosing callback. */
			final AllCategoriesCallback callback;

			/**
			 * Instantiates a new categories list type.
			 */
			CategoriesListType(AllCategoriesCallback callback) {
				super();
				this.callback = callback;
			}
		}
	}

	/**
	 * Load question box list.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param categoryIds
	 *            the category ids
	 */
	public void loadQuestionBoxList(Context context,
			IEnvironment environment, IBaseLoadHandler handler,
			String categoryIds) {//得到各题
		QuestionBoxListCallback callback = new QuestionBoxListCallback(this, context, handler);

		// Takes several category ids in a single string, unlike loadQuestionBoxes, which takes one
		// id.
		GetQBoxListRequest request = new GetQBoxListRequest(
				categoryIds);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Callback for loadQuestionBoxList; the response is parsed as List<QuestionBox>.
	 */
	private static class QuestionBoxListCallback extends BaseJsonUICallback {

		/** The enclosing loader. */
		final CourseDataLoader loader;

		/**
		 * Instantiates a new question box list callback.
		 * 
		 * @param handler
		 *            the handler
		 */
		QuestionBoxListCallback(CourseDataLoader loader, Context mContext,
				IBaseLoadHandler handler) {
			super(mContext, handler);
			this.loader = loader;
		}

		@Override
		protected Type getDataType() {

			return new QuestionBoxListType(this).getType();
		}

		/**
		 * Same List<QuestionBox> type as the single-category load, used for the box-list response.
		 */
		private static class QuestionBoxListType extends TypeToken<List<QuestionBox>> {

			/** The enclosing callback. */
			final QuestionBoxListCallback callback;

			/**
			 * Instantiates a new question box list type.
			 */
			QuestionBoxListType(QuestionBoxListCallback callback) {
				super();
				this.callback = callback;
			}
		}
	}

	/**
	 * Load act time.
	 * 
	 * @param context
	 *            the context
	 * @param environment
	 *            the environment
	 * @param handler
	 *            the handler
	 * @param actId
	 *            the act id
	 * @param subCategoryId
	 *            the sub category id
	 */
	public void loadActTime(Context context, IEnvironment environment,
			IBaseLoadHandler handler, String actId, String subCategoryId) {
		ActTimeCallback callback = new ActTimeCallback(this, context, handler);

		GetActTimeRequest request = new GetActTimeRequest(actId,
				subCategoryId);
		HttpUtils.enqueue(request.buildRequest(environment.getEnvironmentTag()), callback);

	}

	/**
	 * Callback for loadActTime; the response is parsed as one ActTime.
	 */
	private static class ActTimeCallback extends BaseJsonUICallback {

		/** The enclosing loader. */
		final CourseDataLoader loader;

		/**
		 * Instantiates a new act time callback.
		 * 
		 * @param handler
		 *            the handler
		 */
		ActTimeCallback(CourseDataLoader loader, Context mContext,
				IBaseLoadHandler handler) {
			super(mContext, handler);
			this.loader = loader;
		}

		@Override
		protected Type getDataType() {

			return new ActTimeType(this).getType();
		}

		/**
		 * Parses a single ActTime object, not a list.
		 */
		private static class ActTimeType extends TypeToken<ActTime> {

			/** The enclosing callback. */
			final ActTimeCallback callback;

			/**
			 * Instantiates a new act time type.
			 */
			ActTimeType(ActTimeCallback callback) {
				super();
				this.callback = callback;
			}
		}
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
		PaperListCallback callback = new PaperListCallback(this, context, handler, handler) {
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
