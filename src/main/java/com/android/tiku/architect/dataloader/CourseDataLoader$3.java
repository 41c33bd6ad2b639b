package com.android.tiku.architect.dataloader;

import android.content.Context;

import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.net.callback.BaseJsonUICallback;
import com.android.tiku.architect.storage.PermissionStorage;
import com.android.tiku.architect.storage.PermissionThirdStorage;
import com.android.tiku.architect.storage.PermissionTwoStorage;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionThird;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.utils.StringUtils;
import com.android.tiku.architect.utils.UserHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the permission map into three levels, replaces this user's stored permissions with it,
 * and hands the top-level list to the handler.
 */
class CourseDataLoader$3 extends BaseJsonUICallback {

	/** The enclosing loader. */
	final CourseDataLoader loader;
	final Context context;
	final IBaseLoadHandler handler12;

	/**
	 * Instantiates a new course data loader$3.
	 * 
	 * @param handler2
	 *            the handler2
	 */
	CourseDataLoader$3(CourseDataLoader loader, Context mContext,
			IBaseLoadHandler handler2, Context context,
			IBaseLoadHandler handler12) {
		super(mContext, handler2);
		this.loader = loader;
		this.context = context;
		this.handler12 = handler12;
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
		Integer _user_id = UserHelper.getUserId(context);

		try {
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next(); // 得到keys
				Object mobj = jsonObject.opt(key); // 得到每个key对应的val

				Permission mpermission = new Permission();// 构造新的permission对象，将集合中的值付给它
				// Every top-level key must be numeric; a key that is not numeric throws, which
				// ends parsing for all remaining keys.
				mpermission.setId(Integer.valueOf(key));
				int id = mpermission.getId();
				// Builds the key that links first-level entries to their second-level children.
				String _uid_pid = StringUtils.concatLongs(_user_id, id); // 生成uid_pid
				mpermission.setUserid(_user_id);
				mpermission.setUid_pid(_uid_pid);
				// 值有的是个对象，有的是数组
				if (mobj instanceof JSONObject) {// 判断是不是JSONObject
					JSONObject jsonObject2 = (JSONObject) mobj;
					Iterator<String> next = jsonObject2.keys();
					while (next.hasNext()) {
						JSONObject obj = jsonObject2.optJSONObject(next.next());
						// Throws if a child value is not an object, because optJSONObject then
						// returns null.
						PermissionTwo permissionTwo = mGson.fromJson(obj.toString(),// 此处为给对象定义类别
								new CourseDataLoader$3$1(this).getType());

						// Keys are built by plain string concatenation with no separator, so, for
						// example, a key of "12" plus an id of 3 gives the same result as "1" plus
						// 23.
						String _uid_pid2 = "" + _uid_pid + permissionTwo.getId();
						permissionTwo.setUid_pid(_uid_pid2);
						permissionTwo.setPermissionId(_uid_pid); // permissionTwo与permission之间的联系
						permissionTwo.setUserid(_user_id);

						List<PermissionThird> key_mlist = permissionTwo.getQuestionbox_lock_key_list();// 得到具体显示权限

						// A null lock key list throws here and stops all later parsing.
						for (PermissionThird permissionThird : key_mlist) {

							String _uid3 = "" + _uid_pid2 + permissionThird.getKey_id();
							permissionThird.setUid_pid(_uid3);
							permissionThird.setPermissionTwoId(_uid_pid2);// 生成与PermissionTwo类的映射
							permissionThird.setUserid(_user_id);
							permissionThirdList.add(permissionThird);
						}

						permissionTwoList.add(permissionTwo);

					}

					permissionList.add(mpermission);
				} else if (mobj instanceof JSONArray) {
					JSONArray jsonArray = (JSONArray) mobj;
					List<Boolean> mbooleans = new ArrayList<Boolean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject mobj2 = jsonArray.getJSONObject(i);
						Boolean permission = mobj2.getBoolean("permission");
						mbooleans.add(permission);
					}
					// An empty array throws here, so at least one element is required; only the
					// first element's flag is used.
					Boolean bboolean = mbooleans.get(0);// 取第0位
					mpermission.setPermisson(bboolean);

					permissionList.add(mpermission);
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
			handler12.onDataFail(DataFailType.DATA_FAIL);
			return;
		}

		// 1. 删除属于本用户的Permission集合
		PermissionStorage.getInstance().deleteByType(_user_id);
		// 2. 删除属于本用户的PermissionTwo集合
		PermissionTwoStorage.getInstance().deleteByGroup(_user_id);
		// 3. 删除属于本用户的PermissionThird集合
		PermissionThirdStorage.getInstance().deleteByGroup(_user_id);
		// 数据的操作
		PermissionThirdStorage.getInstance().saveAll(permissionThirdList);
		PermissionTwoStorage.getInstance().saveAll(permissionTwoList);
		PermissionStorage.getInstance().saveAll(permissionList);
		// 数据的交接
		handler12.onDataBack(permissionList);

	};
}
