/*
 * Lets the user pick one or more question boxes (subjects) for the exam whose id arrives in the
 * "examId" intent extra, then stores that choice. Loading runs as a chain: local categories, then
 * boxes from the network (falling back to local storage), then permissions from the network
 * (falling back to local storage), and finally the list is built. Every step reads and replaces
 * the shared questionBoxes field, and the list adapter and click handlers work on that same list.
 * The confirm button sends a server update first only when the exam differs from the stored one.
 */
package com.android.tiku.architect.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.adapter.SelectSubjectAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.common.ui.CryErrorPage;
import com.android.tiku.architect.dataconverter.CategoriesDataConverter;
import com.android.tiku.architect.dataloader.CommonDataLoader;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.frg.BaseFullLoadingFragment;
import com.android.tiku.architect.service.YYPushService;
import com.android.tiku.architect.storage.CategoriesStorage;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.Categories;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.ToastUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectSubjectActivity extends BaseActivity
{

	@Bind(R.id.tv_arrow_title)
	TextView              tvArrowTitle;
	@Bind(R.id.tv_middle_title)
	TextView              tvMiddleTitle;
	@Bind(R.id.btn_title_right)
	Button                btnTitleRight;
	/**
	 * Comma-joined ids of the boxes saved last time, passed to the converter when the box ids are
	 * joined.
	 */
	String                selectedIds;
	@Bind(R.id.lv_subject_list)
	ListView              lvSubjectList;
	@Bind(R.id.select_subject_error_page)
	CryErrorPage          errorPage;
	@Bind(R.id.select_subject_header)
	RelativeLayout        rlytHeader;
	String                examId;
	/**
	 * Starts out empty, so a confirm tap before loading finishes does nothing. Each load step
	 * replaces it with new results.
	 */
	List<QuestionBox>     questionBoxes = new ArrayList<>();
	/**
	 * Set from the "isRegister" extra. It decides whether confirming opens the home screen or only
	 * finishes.
	 */
	private boolean       fromRegister  = false;
	private SelectSubjectAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_select_subject);
		// Binding has to come before initViews(), which uses the bound fields straight away.
		ButterKnife.bind(this);
		initViews();
		loadExamData();

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	private void initViews() {
		rlytHeader.setBackgroundColor(getResources().getColor(android.R.color.white));
		tvMiddleTitle.setText(getString(R.string.select_exam));
		tvArrowTitle.setTextColor(getResources().getColor(R.color.common_text_color_333333));
		tvArrowTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		Drawable drawable = getResources().getDrawable(R.drawable.selector_settings_back);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		tvArrowTitle.setCompoundDrawables(drawable, null, null, null);
		btnTitleRight.setVisibility(View.VISIBLE);
		btnTitleRight.setText(getString(R.string.ok));
		btnTitleRight.setTextColor(getResources().getColor(R.color.common_text_color_333333));
		btnTitleRight.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (questionBoxes == null || questionBoxes.size() == 0)
				{
					return;
				}
				List<QuestionBox> selectedBoxes = new ArrayList<>();
				for (QuestionBox questionBox : questionBoxes)
				{
					if (questionBox.getIsSelected())
					{
						selectedBoxes.add(questionBox);
					}
				}
				if (selectedBoxes.size() == 0)
				{
					ToastUtils.show2(getApplicationContext(), "请选择科目");
					return;
				}
				// If the stored exam differs from examId, the server must accept the change before
				// the selection is saved. Otherwise the selection is saved locally at once.
				if (!EduPrefStore.getInstance().getSecondCategory(getApplicationContext()).equals(examId))
				{
					saveCategory(selectedBoxes);
				}
				else
				{
					onSelectionConfirmed(selectedBoxes);
				}

			}
		});
	}


	private void loadExamData()
	{
		this.examId = getIntent().getStringExtra("examId");
		// A null or empty result shows the error page, and no network request is made.
		List<Categories> categories = CategoriesStorage.getInstance().findByTypeAndName(examId, 3);
		selectedIds = EduPrefStore.getInstance().getQuestionIds(this);
		fromRegister = getIntent().getBooleanExtra("isRegister",false);
		if (categories != null && categories.size() != 0)
		{
			handleCategories(categories);
		}
		else
		{
			showError("没有查找到相关科目QAQ");
		}
	}

	private void showError(String error)
	{
		errorPage.setVisibility(View.VISIBLE);
		errorPage.setErrorDest(error);
	}

	/**
	 * A new adapter is built over whatever questionBoxes holds at that moment. A tap flips the
	 * box's selected flag and restyles the tapped row in place through the holder in the view's
	 * tag, so the adapter has to put a ViewHolder there.
	 */
	final void setupListView()
	{
		adapter = new SelectSubjectAdapter(this,questionBoxes);
		lvSubjectList.setAdapter(adapter);
		lvSubjectList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
			{
				// Position i indexes questionBoxes. This works because setupListView runs only
				// after the last reassignment of that field.
				QuestionBox box = questionBoxes.get(i);
				SelectSubjectAdapter.ViewHolder holder = (SelectSubjectAdapter.ViewHolder)view.getTag();
				box.setIsSelected(!box.getIsSelected());
				if (box.getIsSelected())
				{
					holder.textView.setTextColor(getResources().getColor(R.color.main_blue_0b86e5));
					holder.activeImage.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.textView.setTextColor(Color.parseColor("#000000"));
					holder.activeImage.setVisibility(View.INVISIBLE);
				}
			}

		});
	}

	/**
	 * Also the retry entry point from the error page shown by queryQuestionBoxes.
	 */
	private void handleCategories(final List<Categories> categories)
	{
		String categoryIds = CategoriesDataConverter.joinThirdLevelIds(categories);
		if (StringUtils.isNullOrEmpty(categoryIds))
		{
			hideDialog(BaseFullLoadingFragment.class);
			showError("没有查找到相关科目QAQ");
			return;
		}
		loadSubjects(categories, categoryIds);
	}

	private void loadSubjects(final List<Categories> categories, final String categoryIds)
	{
		// Every branch of the handler below ends in either hideLoading() or onDataFail(), which
		// itself calls hideLoading().
		showLoading();
		IBaseLoadHandler handler = new IBaseLoadHandler()
		{
			@Override
			public void onDataBack(Object data)
			{
				if (data == null)
				{
					onDataFail(DataFailType.DATA_EMPTY);
				}
				else
				{
					questionBoxes = (List<QuestionBox>)data;
					if (questionBoxes.size() == 0)
					{
						onDataFail(DataFailType.DATA_EMPTY);
					}
					else
					{
						// An empty joined id string counts as a failure, just like an empty or
						// null box list.
						String boxIds = CategoriesDataConverter.joinBoxIdsAndMarkSelected(questionBoxes, selectedIds);
						if (StringUtils.isNullOrEmpty(boxIds))
						{
							onDataFail(DataFailType.DATA_EMPTY);
						}
						else
						{
							// Caching the boxes lets queryQuestionBoxes find them when a later
							// network load fails.
							QuestionBoxStorage.getInstance().saveAll(questionBoxes);
							fetchBoxPermissions(boxIds);
						}
					}
				}
			}

			// Any failure, including the empty-data cases above, falls back to boxes stored on the
			// device.
			@Override
			public void onDataFail(DataFailType type)
			{
				hideLoading();
				queryQuestionBoxes(categories);
			}
		};
		CourseDataLoader.getInstance().loadQuestionBoxList(getApplicationContext(), this, handler, categoryIds);

	}

	/**
	 * Looks up stored boxes by the category ids. With none, the error page offers a retry that
	 * starts the whole network path again through handleCategories. Unlike the network path, an
	 * empty joined id string is not checked here.
	 */
	private void queryQuestionBoxes(final List<Categories> categories)
	{
		List<String> ids = new ArrayList<>();
		for (Categories categoriesEntity : categories)
		{
			ids.add(categoriesEntity.getId().toString());
		}
		questionBoxes = QuestionBoxStorage.getInstance().queryByIds(ids);
		if (questionBoxes == null || questionBoxes.size() == 0)
		{
			showError("没有查找到相关科目QAQ，点击重试");
			errorPage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					errorPage.setVisibility(View.GONE);
					// Removing the listener keeps the hidden page from starting another retry.
					errorPage.setOnClickListener(null);
					handleCategories(categories);
				}
			});
		}
		else
		{
			String boxIds = CategoriesDataConverter.joinBoxIdsAndMarkSelected(questionBoxes, selectedIds);
			fetchBoxPermissions(boxIds);
		}
	}

	/**
	 * Sends the user's Passport as "token" and the comma-joined ids as "box_ids". On success the
	 * list is shown even when data is null, and in that case the boxes keep whatever permission
	 * they already had. On failure it falls back to permissions stored on the device.
	 */
	private void fetchBoxPermissions(final String boxIds)
	{
		Map<String, String> params = new HashMap<>();
		params.put("token", UserHelper.loadUser(this).Passport);
		params.put("box_ids", boxIds.toString());
		CourseDataLoader.getInstance().loadPermissions(getApplicationContext(), this, new IBaseLoadHandler()
		{
			@Override
			public void onDataBack(Object data)
			{
				if (data != null)
				{
					List<Permission> permissions = (List<Permission>)data;
					applyPermissions(permissions);
				}
				setupListView();
				hideLoading();
			}

			@Override
			public void onDataFail(DataFailType type)
			{
				hideDialog(BaseFullLoadingFragment.class);
				checkPermissions(boxIds);
			}
		}, params);
	}



	/**
	 * Reads stored permissions for the current user id and the ids of the current boxes. If none
	 * are found, the retry calls showLoading() first, because the success path of
	 * fetchBoxPermissions ends with hideLoading().
	 */
	private void checkPermissions(final String boxIds)
	{
		List<String> ids = new ArrayList<>();
		for (QuestionBox box : questionBoxes)
		{
			ids.add(box.getId().toString());
		}
		int userId = UserHelper.getUserId(this);
		List<Permission> permissions = PermissionStorage.getInstance().findByTypeAndIds(userId, ids);
		if (permissions == null || permissions.size() == 0)
		{
			showError("获取权限失败QAQ，点击重试");
			errorPage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					showLoading();
					errorPage.setVisibility(View.GONE);
					errorPage.setOnClickListener(null);
					fetchBoxPermissions(boxIds);
				}
			});
		}
		else
		{
			applyPermissions(permissions);
			setupListView();
		}
	}

	// Sets each box's permission state (0, 1 or 2) from the matching permission entry.
	private void applyPermissions(List<Permission> permissions)
	{
		// Permissions are keyed by their id and matched to each box id as an int. A later entry
		// with the same id replaces an earlier one. Example: if the first two PermissionTwo flags
		// are false and true, the result is 1. If both are false, the result is 2. With a single
		// entry, true gives 1 and false gives 2.
		Map<Integer, Permission> permMap = new HashMap<>();
		for (Permission permission : permissions)
		{
			permMap.put(permission.getId(), permission);
		}
		for (QuestionBox box : questionBoxes)
		{
			Permission permission = permMap.get(box.getId()
			                                       .intValue());
			if (null != permission)
			{
				if (permission.getPermisson() != null)
				{
					box.setPermission(0);
				}
				else
				{
					List<PermissionTwo> two = permission.getPermissionTwos();
					if (two.size() > 1)
					{
						boolean twoEndBy = two.get(0)
						                      .getPermission();
						boolean twoEndDate = two.get(1)
						                        .getPermission();
						if (!twoEndBy && !twoEndDate)
						{
							box.setPermission(2);
						}
						else
						{
							box.setPermission(1);
						}

					}
					else
					{
						boolean flag = two.get(0)
						                  .getPermission();
						if (flag)
						{
							box.setPermission(1);
						}
						else
						{
							box.setPermission(2);
						}
					}
				}
			}
			else
			{
				box.setPermission(0);
			}

		}
	}


	/**
	 * Chains two requests, both with examId: saveUserCategory, then loadUserIntention. Only when
	 * both succeed is the selection confirmed and the push service started with an ACTION_CONNECT
	 * intent carrying examId and the user. If either fails, a toast is shown and the screen stays
	 * open with the user's choices still marked.
	 */
	private void saveCategory(final List<QuestionBox> selectedBoxes)
	{

		CommonDataLoader.getInstance().saveUserCategory(this, this, new IBaseLoadHandler()
				{
					@Override
					public void onDataBack(Object data)
					{
						CommonDataLoader.getInstance().loadUserIntention(SelectSubjectActivity.this, SelectSubjectActivity.this, new IBaseLoadHandler()
								{
									@Override
									public void onDataBack(Object data)
									{
										onSelectionConfirmed(selectedBoxes);

										Intent yyIntent = YYPushService.createIntent(SelectSubjectActivity.this, "com.android.tiku.yy_push.ACTION_CONNECT");
										yyIntent.putExtra("examId", examId);
										yyIntent.putExtra("user", UserHelper.loadUser(getApplicationContext()));
										startService(yyIntent);
									}

									@Override
									public void onDataFail(DataFailType type)
									{
										ToastUtils.show2(getApplicationContext(), "切换考试失败");
									}
								},
								examId);

					}

					@Override
					public void onDataFail(DataFailType type)
					{
						ToastUtils.show2(getApplicationContext(), "切换考试失败");
					}
				},
				examId);

	}



	/**
	 * Storing examId as the second category means a later confirm for the same exam skips the
	 * server update. RESULT_OK is set before the screen either finishes or opens the home screen.
	 */
	final void onSelectionConfirmed(final List<QuestionBox> selectedBoxes)
	{
		EduPrefStore.getInstance()
		            .setSecondCategory(getApplicationContext(), examId);
		saveBoxIds(selectedBoxes);

		setResult(Activity.RESULT_OK);
		if (fromRegister)
		{
			ActUtils.openHome(this, true);
		}
		else
		{
			finish();
		}
	}

	/**
	 * Joins the ids with commas and no trailing comma. For example, boxes 12 and 15 become
	 * "12,15", and a single box 12 becomes "12".
	 */
	private void saveBoxIds(final List<QuestionBox> selectedBoxes)
	{
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < selectedBoxes.size(); i++)
		{
			QuestionBox box = selectedBoxes.get(i);
			ids.append(box.getId());
			if (i < selectedBoxes.size() - 1)
			{
				ids.append(",");
			}
		}
		EduPrefStore.getInstance()
		            .setQuestionIds(getApplicationContext(), ids.toString());
	}


}
