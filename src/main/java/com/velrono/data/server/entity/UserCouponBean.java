package com.velrono.data.server.entity;

import android.text.TextUtils;

import com.velrono.data.server.coupon.entity.CouponDetail;
import com.velrono.data.server.coupon.entity.CouponRuleCondition;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon held by a user, extending BaseCoupon with Gson-mapped times, type, state, third-party
 * fields and a background picture. The display text for discount and condition comes from the
 * inherited rule condition together with couponType. The static transform methods build instances
 * from CouponDetail, creating a new rule condition from the detail's condition value and value.
 * Fields that transform does not copy, such as id and the activation times, keep their defaults.
 */
public class UserCouponBean extends BaseCoupon {

    public String code; //第三方优惠券
    @SerializedName("coupon_id")
    public int couponId;
    @SerializedName(value = "begin_time", alternate = "start_time")
    public long beginTime;
    @SerializedName(value = "couponType", alternate = "type")
    public int couponType;
    @SerializedName("use_remark")
    public String useRemark;
    @SerializedName("activate_begin_time")
    public long activateBeginTime;
    @SerializedName("activate_end_time")
    public long activateEndTime;
    public long id; // 优惠券 id
    public int state;
    @SerializedName("end_time")
    public long endTime;

    @SerializedName(value = "coupon_name")
    private String couponName;  // 优惠券名称
    @SerializedName(value = "background_pic", alternate = "backgroundPic")
    private String backgroundPic;
    //第三方产品类型
    private int thirdPartyType;
    //第三方产品优惠券返回字段
    private String thirdPartyCode;

    public boolean isTake() {
        // Any positive state counts as taken; 0 and negative states do not.
        return state > 0;
    }

    @Override
    public boolean isThirdCoupon() {
        // Adds to the inherited check: a thirdPartyType above 1 also marks the coupon as
        // third-party, while 0 and 1 alone do not.
        return super.isThirdCoupon() || this.thirdPartyType > 1;
    }

    public boolean isEventCoupon() {
        // Any non-empty background picture marks it as an event coupon; null and "" do not.
        return !TextUtils.isEmpty(backgroundPic);
    }


    public String getBackgroundPic() {
        return backgroundPic;
    }

    public int getDiscountValue() {
        // Returns 0 when there is no condition; otherwise the inherited condition computes the
        // value for this couponType.
        if (hasCondition()) {
            return getCouponRuleCondition().getDiscountValue(couponType);
        }
        return 0;
    }

    public String getTypeString() {
        return getTypeString(this.couponType);
    }

    public String getOfferDesc() {
        return getOfferDesc(this.couponType);
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponName() {
        return couponName;
    }

    /**
     * 获取优惠券使用条件文案
     * example：
     * 满100可9折
     * 满100减10
     */
    public String getCouponConditionTips() {
        // Returns null without a condition. Type 0 shows the value times 10, truncated: a
        // threshold of 100 with value 0.85 gives "满100可8折". Other types truncate the value: 10.5
        // gives "满100减10".
        if (couponRuleCondition == null) {
            return null;
        }
        // 类型 0 为折扣券
        if (couponType == 0) {
            return "满" + couponRuleCondition.getCond_value1() + "可"
                    + (int) (couponRuleCondition.getValue() * 10) + "折";
        } else {
            return "满" + couponRuleCondition.getCond_value1() + "减" + (int) couponRuleCondition.getValue();
        }
    }

    public String getThirdPartyCode() {
        return thirdPartyCode;
    }

    public void setThirdPartyCode(String thirdPartyCode) {
        this.thirdPartyCode = thirdPartyCode;
    }

    public int getThirdPartyType() {
        return thirdPartyType;
    }

    public void setThirdPartyType(int thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public static List<UserCouponBean> transform(List<CouponDetail> couponList) {
        // A null input yields null, not an empty list; an empty input gives an empty list, and
        // order is kept.
        List<UserCouponBean> couponBeanList = null;
        if (couponList != null) {
            couponBeanList = new ArrayList<>();
            for (CouponDetail couponDetail : couponList) {
                UserCouponBean bean = transform(couponDetail);
                couponBeanList.add(bean);
            }
        }

        return couponBeanList;

    }

    public static UserCouponBean transform(CouponDetail couponDetail) {
        // couponDetail must be non-null, since its getters are called directly; a null element in
        // the list form throws the same way.
        UserCouponBean userCouponBean = new UserCouponBean();
        userCouponBean.beginTime = couponDetail.getBeginTime();
        userCouponBean.endTime = couponDetail.getEndTime();
        userCouponBean.couponId = couponDetail.getCouponId();
        userCouponBean.setCouponName(couponDetail.getName());
        userCouponBean.state = couponDetail.getStatus();
        userCouponBean.couponType = couponDetail.getType();
        userCouponBean.code = couponDetail.getCode();
        userCouponBean.setBackgroundPic(couponDetail.getBackgroundPic());
        userCouponBean.setThirdPartyCode(couponDetail.getThirdPartyCode());
        userCouponBean.setThirdPartyType(couponDetail.getThirdPartyType());
        // A fresh condition is built, so only the threshold and value carry over from the detail.
        CouponRuleCondition couponRuleCondition = new CouponRuleCondition();
        couponRuleCondition.setCond_value1(couponDetail.getConditionValue());
        couponRuleCondition.setValue(couponDetail.getValue());
        userCouponBean.setCouponRuleCondition(couponRuleCondition);
        userCouponBean.useRemark = couponDetail.getDescription();
        return userCouponBean;
    }
}
