/*
 * Lets the user pick subject question boxes, grouped by second-level category, and saves the
 * picks. onCreate chooses a data source: stored data when it was refreshed today or when there is
 * no network; otherwise it fetches in a chain of categories, then boxes, then permissions. Each
 * network step can fail, and it then falls back to stored categories and boxes through
 * showCourseList(true), or else shows the error page. questionBoxMap, categories and allCategories
 * are shared between these callbacks and the adapter, and clearData resets them before each
 * rebuild. The done button collects the selected box ids and either opens the main screen or
 * returns them as the activity result.
 */
package com.android.tiku.architect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.CourseManagerAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataconverter.CategoriesDataConverter;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.CategoriesStorage;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.Manifest;
import com.android.tiku.architect.utils.SpUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.architect.utils.connetion.NetUtils;
import com.android.tiku.pharmacist.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科目管理
 *
 */

public class CourseManagerActivity extends BaseActivity implements View.OnClickListener {

	@Bind(R.id.error_page)
	CryErrorPage mErrorPage;
	@Bind(R.id.tv_middle_title)
	TextView mTvMiddleTitle;
	@Bind(R.id.expandListview)
	ExpandableListView expandListview;
	/**
	 * Created only once boxes and permissions are ready, so it stays null while loading or after
	 * an error; onClick checks for that.
	 */
	CourseManagerAdapter adapter;
	// 控件区
	@Bind(R.id.tv_arrow_title)
	TextView mTvArrowTitle;
	@Bind(R.id.btn_title_right)
	Button btnTitleRight;
	/**
	 * Name of the second-level category of the last selected box found during collection; sent to
	 * preferences and to the result intent.
	 */
	private String secondCategoryName;

	//是否从注册页面来选数，从从设置页面来选
	private boolean fromRegister;

	/**
	 * Comma-joined box ids saved from the previous selection, used to pre-mark boxes as selected
	 * when the list is built.
	 */
	String savedCourseIds;
	/**
	 * Formats days as yyyy-MM-dd so stored data is reused only on the same calendar day it was
	 * written under "course_date".
	 */
	SimpleDateFormat dateFormat;
	/**
	 * allCategories is the full category list from storage or network; categories is the grouped
	 * second-level list built from it, one group per list section.
	 */
	List<Categories> categories, allCategories;
	/**
	 * Maps a second-level category id to its boxes; the adapter receives the same map, and
	 * permission values are written into these box objects.
	 */
	Map<Long, List<QuestionBox>> questionBoxMap = new HashMap<Long, List<QuestionBox>>();
	CategoriesStorage categoriesStorage = CategoriesStorage.getInstance();
	QuestionBoxStorage questionBoxStorage = QuestionBoxStorage.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_course_manager);
		ButterKnife.bind(this);
		// The caller sets "isRegister" to mark the registration flow; the extra is absent from
		// settings, so it defaults to false.
		fromRegister = getIntent().getBooleanExtra("isRegister", false);
		// Removing the default group indicator leaves expand state drawing to the adapter's own
		// views.
		expandListview.setGroupIndicator(null);
		initTitle();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String currentDate = dateFormat.format(new Date());
		String lastSaveDate = (String) SpUtils.get(this, "course_date", "");
		savedCourseIds = EduPrefStore.getInstance().getSelectedBoxIds(this);

		// Example: with network and a stored date equal to today, stored lists are shown but
		// permissions are still requested; on another day everything reloads from the network.
		if (NetUtils.isNetworkAvailable(this)) {//有网
			// 加载全部数据
			if (currentDate.equals(lastSaveDate)) {//本日已存储相关数据
				// false tells showCourseList to fetch permissions over the network instead of
				// reading cached ones.
				showCourseList(false);
			} else {
				loadCategoriesFromNet();//获得全部分类数据
			}
		} else {//无网
			if (categoriesStorage.countAll() > 0) {//用已缓存的数据
				showCourseList(true);
			} else {
				showError(R.string.common_no_net);
			}
		}
		expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
				// Selection state lives in the box objects held by the adapter; returning true
				// consumes the click so no default child handling follows.
				adapter.toggleSelection(groupPosition, childPosition);
				return true;
			}
		});

	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		// During registration the back arrow is hidden and gets no listener, so the done button is
		// the only way forward.
		if (fromRegister) {
			mTvMiddleTitle.setVisibility(View.VISIBLE);
			mTvMiddleTitle.setText("科目管理");
			mTvArrowTitle.setVisibility(View.INVISIBLE);
		} else {
			mTvMiddleTitle.setText("科目管理");
			mTvArrowTitle.setOnClickListener(this);
		}
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText("完成");
		btnTitleRight.setOnClickListener(this);
	}

	/**
	 * 清空缓存的数据
	 */
	final void clearData() {
		// Dropping allCategories and the map entries prevents boxes from an earlier load from
		// surviving into the next showCourseList rebuild.
		allCategories = null;
		questionBoxMap.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回按钮点击事件
			case R.id.tv_arrow_title:
				onBackPressed();
				break;
			//设置完成按钮点击事件
			case R.id.btn_title_right: {
				// Collects the selected box ids as a comma-separated list, each id followed by a
				// comma that is trimmed afterwards.
				StringBuffer questionBuffer = new StringBuffer();
				if (adapter != null) {
					// Reads the map back from the adapter so the selection state toggled in the
					// list is what gets saved.
					questionBoxMap = adapter.getChildrenMap();
					for (Map.Entry<Long, List<QuestionBox>> entry : questionBoxMap.entrySet()) {
						for (QuestionBox questionbox : entry.getValue()) {
							if (questionbox.getIsSelected()) {
								// Finds the category whose id matches the box's second category;
								// with picks in several categories, the last match overwrites both
								// the saved id and the name.
								for (Categories c : categories) {
									if (c.getId().intValue() == questionbox.getSecond_category().intValue()) {
										secondCategoryName = c.getName();
										EduPrefStore.getInstance().saveSecondCategoryId(this, c.getId() + "");
										break;
									}
								}
								questionBuffer.append(questionbox.getId() + ",");
							}
						}
					}
				}

				// Example: boxes 12 and 15 selected give "12,15,", trimmed to "12,15". With
				// nothing selected a toast is shown and nothing is saved.
				if (questionBuffer.length() > 0) {
					questionBuffer.deleteCharAt(questionBuffer.length() - 1);
					EduPrefStore.getInstance().saveSecondCategoryName(this, secondCategoryName);
					EduPrefStore.getInstance().saveQuestionIds(this, questionBuffer.toString());
					EduPrefStore.getInstance().saveSelectedBoxIds(this, questionBuffer.toString());
				} else {
					ToastUtils.show(getApplicationContext(), "请选择科目");
					return;
				}

				// During registration the flow continues to the main screen; otherwise the caller
				// gets the category name and ids back with RESULT_OK.
				if (fromRegister) {
					ActUtils.toMainActivity(this, true);
				} else {
					Intent intent = new Intent();
					intent.putExtra("second_category_name", secondCategoryName);
					intent.putExtra("question_ids", questionBuffer.toString());
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			}
			// Hides the error page, resets shared state and rebuilds from storage; showCourseList
			// goes back to the network itself if storage is empty.
			case R.id.iv_error_page:
				mErrorPage.show(false);
				clearData();
				showCourseList(true);
				break;
		}
	}

	/**
	 * 展示科目列表
	 */
	private void showCourseList(boolean isCache) {
		// Each step that finds storage empty hands off to the matching network load and returns,
		// so the rest of this method only runs with both categories and boxes stored.
		allCategories = categoriesStorage.getAll();
		if (allCategories.size() == 0) {
			loadCategoriesFromNet();
			return;
		}

		List<QuestionBox> questionboxList = questionBoxStorage.loadAll();
		if (questionboxList == null || questionboxList.size() == 0) {
			loadQuestionBoxes(CategoriesDataConverter.joinThirdLevelIds(allCategories));
			return;
		}

		// Marks previously saved boxes as selected and returns all box ids joined, which are later
		// sent to the permission request.
		String questionBoxIds = CategoriesDataConverter.joinBoxIdsAndMarkSelected(questionboxList, savedCourseIds);
		categories = CategoriesDataConverter.groupBoxesBySecondCategory(allCategories, questionboxList);
		if (categories == null || categories.size() == 0) {
			return;
		}

		for (Categories c : categories) {
			questionBoxMap.put(c.getId(), c.getQBoxes());
		}

		// The cached path applies permissions from local storage for the current user id and
		// builds the adapter at once; the other path waits for the server.
		if (isCache) {
			int userID = UserHelper.getUserId(this);
			List<Permission> permissionList = PermissionStorage.getInstance().loadByUserId(userID);
			// An empty permission cache resets every box to 0, so flags left over from a previous
			// account are not shown.
			if (permissionList.size() > 0) {
				applyPermissions(permissionList);
			} else {
				//权限缓存为空，清除上个帐号的权限，当成普通用户
				for (Map.Entry<Long, List<QuestionBox>> entry : questionBoxMap.entrySet()) {
					for (QuestionBox questionbox : entry.getValue()) {
						questionbox.setPermission(0);
					}
				}
			}
			adapter = new CourseManagerAdapter(this, categories, questionBoxMap);
			expandListview.setAdapter(adapter);
		} else {
			// The dialog opened here is hidden by the permission callbacks.
			showDialog(BaseFullLoadingFragment.class);
			// 加载权限
			loadPermissions(questionBoxIds);
		}

	}

	/**
	 * 获取分类列表
	 */
	private void loadCategoriesFromNet() {
		// The loading dialog stays open across the box and permission requests that follow, and is
		// hidden by whichever step ends the chain.
		showDialog(BaseFullLoadingFragment.class);
		IBaseLoadHandler categorieHolder = new IBaseLoadHandler() {

			@Override
			public void onDataBack(Object result) {
				if (result != null) {
					// An empty list counts as a data error and nothing is written to storage.
					allCategories = (List<Categories>) result;
					if (allCategories.size() == 0) {
						hideDialog(BaseFullLoadingFragment.class);
						showError(R.string.common_data_error);
						return;
					}

					//保存到数据库
					categoriesStorage.deleteAll();
					// Stored categories are replaced only after a non-empty response, so a failed
					// fetch keeps the old rows that the fallback paths rely on.
					categoriesStorage.saveCategories(allCategories);
					// Boxes are requested by third-level category ids; if none can be joined, the
					// chain stops with an error.
					String level3Ids = CategoriesDataConverter.joinThirdLevelIds(allCategories);
					if (StringUtils.isNullOrEmpty(level3Ids)) {
						hideDialog(BaseFullLoadingFragment.class);
						showError(R.string.common_data_error);
						return;
					}
					loadQuestionBoxes(level3Ids);
				}
			}

			@Override
			public void onDataFail(DataFailType failType) {
				LogUtils.debug(this, "onDataFail initCourseList");
				hideDialog(BaseFullLoadingFragment.class);
				// Falls back to stored categories when any exist, rebuilding from them with cached
				// permissions.
				if (categoriesStorage.countAll() > 0) {
					clearData();
					showCourseList(true);
				} else {
					showError(R.string.common_data_error);
				}
			}
		};

		//获取课程分类列表
		CourseDataLoader.getInstance().loadAllCategories(this.getApplicationContext(), this, categorieHolder, Manifest.getChannel(this));
	}

	/**
	 * 获取分类下的Box
	 */
	private void loadQuestionBoxes(String idsStr) {
		IBaseLoadHandler dataHolder = new IBaseLoadHandler() {
			@Override
			public void onDataBack(Object result) {
				if (result == null) {
					// Every invalid response is routed to onDataFail, so all failures share one
					// fallback.
					onDataFail(DataFailType.DATA_EMPTY);
					return;
				}
				List<QuestionBox> questionBoxes = (List<QuestionBox>) result;
				if (questionBoxes.size() == 0) {
					onDataFail(DataFailType.DATA_EMPTY);
					return;
				}

				// An empty joined-id string means the boxes could not be converted, which is
				// treated as a failure.
				String box_ids = CategoriesDataConverter.joinBoxIdsAndMarkSelected(questionBoxes, savedCourseIds);
				if (StringUtils.isNullOrEmpty(box_ids)) {//数据转换异常
					onDataFail(DataFailType.DATA_EMPTY);
					return;
				}

				// Groups the fetched boxes under the second-level categories of allCategories,
				// which must already be set by the category load or by showCourseList.
				categories = CategoriesDataConverter.groupBoxesBySecondCategory(allCategories, questionBoxes);
				if (categories.size() == 0) {
					onDataFail(DataFailType.DATA_EMPTY);
					return;
				}

				for (Categories c : categories) {
					questionBoxMap.put(c.getId(), c.getQBoxes());
				}

				// 加载权限
				loadPermissions(box_ids);

				//本地保存
				questionBoxStorage.saveAll(questionBoxes);
			}

			@Override
			public void onDataFail(DataFailType failType) {
				hideDialog(BaseFullLoadingFragment.class);
				List<QuestionBox> storedBoxes = questionBoxStorage.loadAll();
				// Falling back needs both stored categories and stored boxes; otherwise
				// showCourseList would start another network load.
				if (categoriesStorage.countAll() > 0 && storedBoxes != null && storedBoxes.size() > 0) {
					clearData();
					showCourseList(true);
				} else {
					showError(R.string.common_data_error);
				}
			}
		};
		CourseDataLoader.getInstance().loadQuestionBoxList(this.getApplicationContext(), this, dataHolder, idsStr);
	}

	/**
	 * 加载权限
	 */
	private void loadPermissions(String boxIds) {
		Map<String, String> map = new HashMap<String, String>();
		// The request is only sent when a user is stored; its passport is sent as the token
		// together with the box ids.
		User user = UserHelper.getUser(this);
		if (user == null) {
			LogUtils.warn("use is empty");
		} else {
			map.put("token", user.Passport);
			map.put("box_ids", boxIds);
			CourseDataLoader.getInstance().loadPermissions(this.getApplicationContext(), this, new IBaseLoadHandler() {
				@Override
				public void onDataBack(Object result) {
					LogUtils.debug(this, "onDataBack initPermissions");
					hideDialog(BaseFullLoadingFragment.class);
					if (result != null) {
						// Server permissions overwrite the permission values in the boxes of
						// questionBoxMap before the adapter is created.
						List permissionList = (List<Permission>) result;
						applyPermissions(permissionList);
					}
					//将更新日期保存到SharedPreference
					SpUtils.put(CourseManagerActivity.this, "course_date", dateFormat.format(new Date()));
					adapter = new CourseManagerAdapter(CourseManagerActivity.this, categories, questionBoxMap);
					expandListview.setAdapter(adapter);
				}

				@Override
				public void onDataFail(DataFailType failType) {
					LogUtils.debug(this, "onDataFail initPermissions");
					hideDialog(BaseFullLoadingFragment.class);
					if (categoriesStorage.countAll() > 0) {
						clearData();
						showCourseList(true);
					} else {
						showError(R.string.common_data_error);
					}
				}
			}, map);
		}
	}

	/**
	 * 展示加载失败
	 */
	private void showError(int strId) {
		// The message reads as the error text, a comma and the retry text; the activity's onClick
		// handles taps on the page.
		mErrorPage.setErrorDest(getResources().getString(strId))
				.appendDest(",")
				.appendDest(getResources().getString(R.string.retry))
				.show(true);
		mErrorPage.setOnClickListener(this);
	}

	/**
	 * Writes a permission level into every box in questionBoxMap, matching each box id to a
	 * permission id.
	 */
	private void applyPermissions(List<Permission> permissionList) {
		LogUtils.debug(this, "initPermission");
		Map<Integer, Permission> permissionMap = new HashMap<Integer, Permission>();
		for (Permission permission : permissionList) {
			permissionMap.put(permission.getId(), permission);
		}

		for (Map.Entry<Long, List<QuestionBox>> entry : questionBoxMap.entrySet()) {
			for (QuestionBox questionbox : entry.getValue()) {
				Permission permission = permissionMap.get(questionbox.getId().intValue());
				// No entry for the box, or a non-null getPermisson value, gives 0.
				if (permission == null) {
					questionbox.setPermission(0);//无权限
				} else {
					if (permission.getPermisson() != null) {
						questionbox.setPermission(0);//无权限
					} else {
						List<PermissionTwo> permissionTwoList = permission.getPermissionTwos();
						// With two or more entries, level 1 is set when either of the first two
						// grants permission, and 2 when neither does; a single entry decides on
						// its own.
						if (permissionTwoList.size() > 1) {
							if (permissionTwoList.get(0).getPermission() || permissionTwoList.get(1).getPermission()) {
								questionbox.setPermission(1);
							} else {
								questionbox.setPermission(2);
							}
						} else {
							if (permissionTwoList.get(0).getPermission()) {
								questionbox.setPermission(1);//有权限或者试用
							} else {
								questionbox.setPermission(2);//没有权限
							}
						}
					}
				}
			}
		}
	}

}
