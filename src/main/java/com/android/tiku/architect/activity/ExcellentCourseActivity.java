/*
 * Shows the excellent courses for the saved second-level category. loadCourseIds reads a
 * comma-separated id string for that category from a properties file and pairs each position with
 * the course at the same position in a JSON list, which parseCourseList reads from a resource
 * file. setupList then shows the paired courses, and a tap opens the chosen course by its id.
 */
package com.android.tiku.architect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.res.app_res.ResourceHelper;
import com.android.tiku.architect.adapter.ExcellentCourseListAdapter;
import com.android.tiku.architect.common.base.BaseActivity;
import com.android.tiku.architect.model.ExcellentCourse;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.PropertiesUtils;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.pharmacist.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 精品课程
 *
 */

public class ExcellentCourseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@Bind(R.id.tv_arrow_title)
	TextView mTvArrowTitle;
	@Bind(R.id.tv_middle_title)
	TextView tvMiddleTitle;

	@Bind(R.id.btn_title_right)
	Button btnTitleRight;

	@Bind(R.id.tv_course_select)
	TextView tvCourseSelect;
	@Bind(R.id.lv_course_list)
	ListView lvCourseList;
	private ExcellentCourseListAdapter courseAdapter;

	/**
	 * Course ids in the same order as the JSON course list; a "0" entry marks a position with no
	 * course.
	 */
	private String[] courseIds;
	private List<ExcellentCourse> allCourses;//所有精品课程数据
	private List<ExcellentCourse> selectedCourses;//选中的精品课程数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_excellent_course);
		ButterKnife.bind(this);
		initTitle();

		loadCourseIds();
		setupList();
	}


	private void loadCourseIds() {
		String second_category = EduPrefStore.getInstance().getSecondCategoryId(this);
		// The properties are keyed by second-level category id; a missing file, category or key
		// leaves the list empty.
		Properties prop = PropertiesUtils.getInstance().loadProperties(this, "video_good_id.properties");
		String courseIdString = "";
		if (prop != null && !StringUtils.isNullOrEmpty(second_category)) {
			courseIdString = prop.getProperty(second_category, "");
		}
		if (StringUtils.isNullOrEmpty(courseIdString)) {
			return;
		}
		courseIds = courseIdString.split(",");

		if (courseIds.length < 1) {
			return;
		}

		allCourses = parseCourseList();
		selectedCourses = new ArrayList<>();
		if (allCourses == null || allCourses.size() == 0) {
			return;
		}
		// Example: "101,0,205" pairs JSON courses 0 and 2 with ids 101 and 205 and skips course 1.
		for (int i = 0; i < courseIds.length; i++) {
			String courseId = courseIds[i];
			if (courseId.equals("0")) {
				continue;
			}
			ExcellentCourse course = allCourses.get(i);
			course.courseId = courseId;
			selectedCourses.add(course);
		}
	}

	//解析课程Json数据
	private List<ExcellentCourse> parseCourseList() {
		List<ExcellentCourse> allCourses = null;
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<ArrayList<ExcellentCourse>>() {
			}.getType();
			InputStream is = ResourceHelper.open(ExcellentCourseActivity.this,
					ResourceHelper.ROOT_DIR + File.separator + ResourceHelper.EXCELLENT_COURSE_FILE);
			// Gson reads the UTF-8 resource as a list of courses; any exception is printed and
			// null is returned.
			allCourses = gson.fromJson(new InputStreamReader(is, "UTF-8"), type);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return allCourses;

	}

	private void setupList() {
		// selectedCourses stays null when loadCourseIds returned early, and then no adapter or
		// click listener is set.
		if (selectedCourses == null || selectedCourses.size() == 0) {
			return;
		}
		courseAdapter = new ExcellentCourseListAdapter(this, selectedCourses);
		lvCourseList.setAdapter(courseAdapter);
		lvCourseList.setOnItemClickListener(this);
	}

	/**
	 * 初始化Title
	 */
	private void initTitle() {
		tvMiddleTitle.setText("精品课程");
		mTvArrowTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回按钮点击事件
			case R.id.tv_arrow_title:
				onBackPressed();
				break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
		ExcellentCourse course = selectedCourses.get(position);
		// The position indexes selectedCourses, which backs the adapter; the last argument is true
		// only for the first course of the full JSON list.
		ActUtils.toExcellentCourse(this, false, course.courseId, allCourses.indexOf(course) == 0);
	}
}
