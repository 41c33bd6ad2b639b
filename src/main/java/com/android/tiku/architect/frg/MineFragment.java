/*
 * Drives the "mine" tab, which shows the current user's avatar, name and activation status for the
 * selected question box, and opens the related screens. Box permission is fetched from
 * CourseDataLoader after the activity is created, after a successful payment, or when a box-switch
 * event arrives. Every path sets the shared permission field, then calls updateLoginState and then
 * refreshUserView, in that order, because the view reads only loginState. The destroyed flag
 * guards asynchronous callbacks that arrive after the views have been unbound.
 */
package com.android.tiku.architect.frg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.tiku.architect.activity.UserExamListActivity;
import com.android.tiku.architect.common.base.BaseFragment;
import com.android.tiku.architect.common.message.CommonMessage;
import com.android.tiku.architect.common.message.PayMessage;
import com.android.tiku.architect.common.ui.CircleImageView;
import com.android.tiku.architect.dataloader.CourseDataLoader;
import com.android.tiku.architect.dataloader.base.DataFailType;
import com.android.tiku.architect.dataloader.base.IBaseLoadHandler;
import com.android.tiku.architect.model.User;
import com.android.tiku.architect.storage.QuestionBoxStorage;
import com.android.tiku.architect.storage.bean.Permission;
import com.android.tiku.architect.storage.bean.PermissionTwo;
import com.android.tiku.architect.storage.bean.QuestionBox;
import com.android.tiku.architect.storage.sp.EduPrefStore;
import com.android.tiku.architect.utils.ActUtils;
import com.android.tiku.architect.utils.GlobalUtils;
import com.android.tiku.architect.utils.LogUtils;
import com.android.tiku.architect.utils.UserHelper;
import com.android.tiku.pharmacist.R;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for every row and shortcut, dispatching on the clicked view
 * id.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	@Bind(R.id.civ_avatar) CircleImageView mCivAvatar;
	@Bind(R.id.tv_user_name) TextView mTvUserName;
	@Bind(R.id.tv_user_desc) TextView mTvUserDesc;

	@Bind(R.id.rlyt_click_to_login) RelativeLayout mRlytLogin;
	@Bind(R.id.rlyt_my_orders) RelativeLayout mRlytMyOrders;
	@Bind(R.id.rlyt_my_switch) RelativeLayout mRlytMySwitch;

	@Bind(R.id.tv_switch_desc) TextView mTvSwitchDesc;

	@Bind(R.id.rlyt_my_feedback) RelativeLayout mRlytMyFeedback;
	@Bind(R.id.rlyt_my_msg) RelativeLayout mRlytMyMsg;
	@Bind(R.id.rlyt_my_setting) RelativeLayout mRlytMySetting;

	@Bind(R.id.tv_problem) TextView mTvProblem;
	@Bind(R.id.tv_favorite) TextView mTvFavorite;
	@Bind(R.id.tv_record) TextView mTvRecord;
	@Bind(R.id.tv_scan) TextView mTvScan;
	@Bind(R.id.tv_papers) TextView mTvPapers;

	@Bind(R.id.iv_active_sign) ImageView mIvActiveSign;

	/**
	 * 登陆状态<br>
	 * 1、没登录<br>
	 * 2、登录但没有题库权限<br>
	 * 3、登录且有题库权限<br>
	 */
	int loginState;

	/**
	 * 用户权限<br>
	 * 0：未登录；<br>
	 * 1：有权限，<br>
	 * 2：无权限
	 */
	int permission;
	/**
	 * 页面是否销毁了，用于过滤数据回调
	 */
	boolean destroyed;

	public static MineFragment newInstance() {
		return new MineFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.frg_mine, container, false);
		ButterKnife.bind(this, view);
		// Reset here because the fragment instance can outlive its view and create a new one,
		// which makes callbacks valid again.
		destroyed = false;
		bindClickListeners();
		return view;
	}

	private void bindClickListeners() {
		mRlytLogin.setOnClickListener(this);
		mRlytMyOrders.setOnClickListener(this);
		mRlytMySwitch.setOnClickListener(this);
		mRlytMyFeedback.setOnClickListener(this);
		mRlytMyMsg.setOnClickListener(this);
		mRlytMySetting.setOnClickListener(this);

		mTvProblem.setOnClickListener(this);
		mTvFavorite.setOnClickListener(this);
		mTvRecord.setOnClickListener(this);
		mTvScan.setOnClickListener(this);
		mTvPapers.setOnClickListener(this);

		mIvActiveSign.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Permissions load only once the activity exists, since the loader and UserHelper both
		// need a context.
		loadPermissions();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Set after unbinding, so a loader callback that arrives later returns before it touches
		// the now-null view fields.
		destroyed = true;
	}

	/**
	 * Any completed payment, whether through the WeChat path or the generic one, triggers a fresh
	 * permission fetch so the activation badge updates.
	 */
	public void onEventMainThread(PayMessage msg) {
		switch (msg.type) {
			case WX_PAY_SUCCESS:
			case PAY_SUCCESS:
				loadPermissions();
				break;
			default:
				// ignore
		}
	}
	@SuppressWarnings("unchecked")
	public void onEventMainThread(CommonMessage msg) {
		switch (msg.type) {
			// The last selected box in the list sets permission, because the loop does not stop at
			// the first match.
			case ON_SWITCH_BOX:
				List<QuestionBox> boxes = (List<QuestionBox>) msg.getValue("questionBoxes");

				showSelectedBox(boxes);
				for (QuestionBox box : boxes) {
					if (box.getIsSelected()) {
						permission = box.getPermission();
					}
				}
				updateLoginState();
				refreshUserView();
				break;
			default:
				// ignore
		}
	}

	private void showSelectedBox(List<QuestionBox> boxes) {
		// An empty or null list leaves the label unchanged.
		if (boxes == null || boxes.size() <= 0) {
			return;
		}
		QuestionBox firstBox = null;
		// With exactly one box, the selection flag is not consulted and that box is shown. With
		// several boxes, the first selected one is shown, falling back to the first box when none
		// is selected.
		if (boxes != null && boxes.size() > 1) {
			for (QuestionBox box : boxes) {
				if (box.getIsSelected()) {
					firstBox = box;
					break;
				}
			}

		}
		if (firstBox == null) {
			firstBox = boxes.get(0);
		}
		// The label is null once the view is unbound, so the method does nothing at that point.
		if (mTvSwitchDesc == null) {
			return;
		}
		mTvSwitchDesc.setText(firstBox.getName());
	}

	private void loadQuestionBoxes(){
		// Wraps the stored id string in parentheses to form the operand of an "in" clause against
		// the _id column.
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(EduPrefStore.getInstance().getQuestionIds(getContext()));
		sb.append(")");
		List<QuestionBox> boxes = QuestionBoxStorage.getInstance().queryWhere("where _id in " + sb.toString());
		showSelectedBox(boxes);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlyt_click_to_login:
				updateLoginState();
				// 按照几种不同的状态去跳转到相应的页面
				if (loginState == 1) {
					ActUtils.openLogin(getActivity(), false);
				} else if (2 == loginState) {
					ActUtils.openPay(getActivity(), false);
					GlobalUtils.recordEvent(getContext(), "POP_BUY_Activate");
				}
				break;

			case R.id.tv_problem:
				ActUtils.openReviewProblem(getActivity(),false);
				break;
			case R.id.tv_favorite:
				ActUtils.openCollectList(getActivity(),false);
				break;
			case R.id.tv_record:
				ActUtils.openExerciseRecord(getActivity(),false);
				break;
			case R.id.tv_scan:
				ActUtils.openQRScan(getActivity(), false);
				break;
			case R.id.tv_papers:
				UserExamListActivity.start(getActivity());
				break;

			case R.id.rlyt_my_orders:
				updateLoginState();
				// Any logged-in user, activated or not, is sent to the order page, which is
				// authenticated with the stored passport.
				if (loginState == 1) {
					ActUtils.openLogin(getActivity(), false);
				} else {
					ActUtils.openPayUrl(getActivity(),-1,"http://mapp.education.example/qbox/android/order/index?zaltenex_token=" + UserHelper.getPassport(getActivity()),false);
				}
				break;
			case R.id.rlyt_my_switch:
				// This fragment does not show the box picker itself; it posts a request, and the
				// resulting ON_SWITCH_BOX event updates this screen.
				CommonMessage message = new CommonMessage(CommonMessage.Type.START_RESELECT_BOX);
				EventBus.getDefault().post(message);
				break;

			case R.id.rlyt_my_feedback:
				ActUtils.openFeedBack(getActivity(),false);
				break;
			case R.id.rlyt_my_msg:
				ActUtils.openAnnounce(getActivity(),false);
				break;
			case R.id.rlyt_my_setting:
				ActUtils.openSetting(getActivity(),false);
				break;
		}
	}

	/**
	 * 刷新用户数据
	 */
	final void refreshUserView() {
		User user = UserHelper.loadUser(getContext());

		// Only states 1 to 3 are handled; the initial value 0 leaves the views as inflated. States
		// 2 and 3 read fields from user, which relies on updateLoginState having seen a non-null
		// user.
		switch (loginState) {
			case 1: // 未登录
				mCivAvatar.setImageResource(R.mipmap.mine_default_avatar);
				mIvActiveSign.setVisibility(View.GONE);
				mTvUserName.setText("点击登录");
				mTvUserDesc.setText("登陆后可以保存你的做题记录哦~");
				break;
			case 2: // 未激活
				Picasso.with(getContext()).load("http://uc.education.example" + user.Face).into(mCivAvatar);
				mIvActiveSign.setVisibility(View.VISIBLE);
				mIvActiveSign.setImageResource(R.mipmap.mine_not_activate_pic);
				mTvUserName.setText(user.Name);
				mTvUserDesc.setText("您还未激活此题库，点击激活~");
				break;
			case 3: // 已登录
				Picasso.with(getContext()).load("http://uc.education.example" + user.Face).into(mCivAvatar);
				mIvActiveSign.setVisibility(View.VISIBLE);
				mIvActiveSign.setImageResource(R.mipmap.mine_activate_pic);
				mTvUserName.setText(user.Name);
				mTvUserDesc.setText("据说每天坚持打卡做题的人都有惊喜哦~");
				break;
		}
	}

	final void updateLoginState() {
		User user = UserHelper.loadUser(getContext());
		// With a user present, permission 0 or 1 gives state 3 and permission 2 gives state 2. Any
		// other permission value leaves loginState as it was.
		if (user == null) {
			loginState = 1; // 未登录
		} else if ((permission == 1) || (permission == 0)) {
			loginState = 3; // 已登录，有权限
		} else if (permission == 2) {
			loginState = 2; // 未激活，无权限
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the box label reflects a switch made on another screen.
		loadQuestionBoxes();
	}

	/**
	 * 加载题库相关权限
	 */
	private void loadPermissions() {
		Integer userId = UserHelper.getUserId(getContext());
		// With no user id, permission resets to 0, but loginState and the views are not refreshed
		// on this path.
		if (userId == 0) {
			permission = 0;
		} else {
			List<QuestionBox> boxes = QuestionBoxStorage.getInstance().loadAll();
			StringBuilder sb = new StringBuilder();
			Iterator<QuestionBox> iterator = boxes.iterator();
			while (iterator.hasNext()) {
				QuestionBox box = iterator.next();
				// Box ids are joined with trailing commas; for boxes 3 and 7 the builder holds
				// "3,7," and the last comma is removed below, giving "3,7".
				sb.append(box.getId()).append(",");
			}
			// With no stored boxes, no request is sent and the previous permission stays.
			if (sb.length() == 0) {
				return;
			}
			sb.deleteCharAt(sb.length() - 1);
			Map<String, String> map = new HashMap<String, String>();
			final User user = UserHelper.loadUser(getContext());
			map.put("token", user.Passport);
			map.put("box_ids", sb.toString());

			CourseDataLoader.getInstance().loadPermissions(getContext(), this, new IBaseLoadHandler() {

				@SuppressWarnings("unchecked")
				@Override
				public void onDataBack(Object data) {
					// 页面销毁时过滤数据更新
					if (destroyed || data == null) return;

					// The completion message is posted before parsing, so listeners are notified
					// even if no entry matches.
					EventBus.getDefault().post(new PayMessage(PayMessage.Type.PAY_SUCCESS_PERMISSION_UPDATE_DONE));
					List<Permission> permissionLists = (List<Permission>) data;
					for (int i = 0;i < permissionLists.size();i++) {
						// Only the entry for this user and the currently selected box id changes
						// permission; all others leave it untouched.
						if ((user.Id.intValue() == permissionLists.get(i).getUserid().intValue()) && (permissionLists.get(i).getId().intValue() == Integer.valueOf(EduPrefStore.getInstance().getCurrentQuestionBoxId(getContext())).intValue())) {
							List<PermissionTwo> permissionTwos = permissionLists.get(i).getPermissionTwos();
							// With two or more sub-permissions, either of the first two being
							// granted yields 1, otherwise 2. For example, [false, true, …] gives
							// 1. An empty list gives 2.
							if (permissionTwos.size() > 1) {

								if (permissionTwos.get(0).getPermission() || permissionTwos.get(1).getPermission()) {
									permission = 1;
								} else {
									permission = 2;
								}

							} else if (permissionTwos.size() > 0 ){

								if (permissionTwos.get(0).getPermission()) {
									permission = 1;
								} else {
									permission = 2;
								}

							} else {
								permission = 2;
							}
						}
						LogUtils.verbose(this, "update permission=" + permission);
					}
					updateLoginState();
					refreshUserView();
				}

				@Override
				public void onDataFail(DataFailType reason) {
				}
			}, map);
		}
	}
}
