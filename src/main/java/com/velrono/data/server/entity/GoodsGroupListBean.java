/*
 * Gson-mapped goods entry for a list, tagged with item type 1000 through Visitable, that derives
 * display state from raw server fields. Prices, activity windows and sales counts feed the boolean
 * helpers, which mostly build on one another's getters. Whenever a nested activity with non-null
 * info is present, its start time, end time and prices take precedence over the flat fields. The
 * purchase cap `limit` decides sold-out and remaining counts, and treats 0 as "no cap". The nested
 * TeachersBean accepts teacher entries in two field layouts and falls back between them.
 */
package com.velrono.data.server.entity;

import android.text.TextUtils;

import com.velrono.data.server.coupon.entity.CouponDetail;
import com.velrono.data.server.sc.entity.BrandBean;
import com.google.gson.annotations.SerializedName;
import com.lorlanex.android.platform.model.Visitable;

import java.io.Serializable;
import java.util.List;

public class GoodsGroupListBean implements Serializable, Visitable {


    public String name;
    /**
     * Like most fields here, it accepts either the camelCase or the snake_case key; minPrice and
     * maxPrice are the base range that isDiscountPrice and getMinSalePrice compare sale prices
     * against.
     */
    @SerializedName(value = "minPrice", alternate = "min_price")
    protected float minPrice;
    @SerializedName(value = "maxPrice", alternate = "max_price")
    protected float maxPrice;
    public int id;

    public String del_flag;
    public String bigPic;
    public String trainMobilePic;
    private int goodsId;
    public int sort;
    private String content;
    public int lesson_type;
    public int hours;
    private List<String> iouActivity;
    @SerializedName(value = "originPrice", alternate = "origin_price")
    private float originPrice;
    @SerializedName("customPic")
    private ImageBean customPic;

    @SerializedName("remark")
    private String remark;
    /**
     * Scanned by getMaxDiscountCoupon; a null or empty list yields no best coupon.
     */
    private List<CouponDetail> couponList;
    @SerializedName(value = "teacherList", alternate = "teachers")
    private List<TeachersBean> teacherList;

    @SerializedName(value = "buyerCount", alternate = "buyer_count")
    private int buyerCount;
    @SerializedName(value = "boughtCount", alternate = "bought_count")
    private int boughtCount;

    @SerializedName(value = "firstCategory", alternate = "first_category")
    private int firstCategory;
    @SerializedName(value = "secondCategory", alternate = "second_category")
    private int secondCategory;

    @SerializedName(value = "secondCategoryName", alternate = "second_category_name")
    private String secondCategoryName;

    @SerializedName(value = "lessonCount", alternate = "lesson_count")
    private int lessonCount;
    /**
     * A value of 0 disables the cap in getTotalBoughtCount and isSaledFinish, while
     * getRemainingCount reports 0 for any non-positive limit.
     */
    public int limit;
    private boolean isShowTeJiaLabel;
    /**
     * A positive value is required, together with the flag from setShowTeJiaLabel, before
     * isShowYouHuiQuanLabel returns true.
     */
    private long couponCount;
    @SerializedName(value = "activityStartTime", alternate = "activity_start_time")
    private long activityStartTime;
    @SerializedName(value = "activityEndTime", alternate = "activity_end_time")
    private long activityEndTime;
    @SerializedName(value = "maxSalePrice", alternate = "max_sale_price")
    private float maxSalePrice;
    @SerializedName(value = "minSalePrice", alternate = "min_sale_price")
    private float minSalePrice;
    @SerializedName("activity")
    private GoodsActivity mGoodsActivity;
    @SerializedName(value = "promotionTag", alternate = "promotion")
    private String promotionTag;
    @SerializedName("brand")
    private BrandBean brand;

    public BrandBean getBrand() {
        return brand;
    }

    /**
     * Returns an empty string instead of null when no brand was deserialized.
     */
    public String getSafeBrandName() {
        return brand != null ? brand.getName() : "";
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public void setRemark(String strRemark) {
        this.remark = strRemark;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isYss() {
        return yss;
    }

    public void setYss(boolean yss) {
        this.yss = yss;
    }

    private boolean yss;

    /**
     * The coupon label needs both the externally set flag and at least one coupon; either one
     * alone gives false.
     */
    public boolean isShowYouHuiQuanLabel() {
        return isShowTeJiaLabel && couponCount > 0;
    }

    /**
     * When the nested activity has info, its end time wins over the flat activityEndTime;
     * getActivityStartTime follows the same rule.
     */
    public long getActivityEndTime() {
        if (mGoodsActivity != null && mGoodsActivity.getInfo() != null) {
            return mGoodsActivity.getInfo().getEndTime();
        }
        return activityEndTime;
    }

    public long getActivityStartTime() {
        if (mGoodsActivity != null && mGoodsActivity.getInfo() != null) {
            return mGoodsActivity.getInfo().getStartTime();
        }
        return activityStartTime;
    }

    /**
     * Reads the raw flat fields rather than the getters, so nested activity times are ignored
     * here. Both bounds are strict, and both sale prices must be above 0, so missing sale prices
     * (default 0) never show the label.
     */
    public boolean isHasTeJiaLabel() {
        long currentTimeStamp = System.currentTimeMillis();
        return (currentTimeStamp > activityStartTime && currentTimeStamp < activityEndTime && minSalePrice > 0 && maxSalePrice > 0);
    }

    /**
     * True if either end of the derived sale range differs from the base range, using exact float
     * comparison.
     */
    public boolean isDiscountPrice() {
        return getMaxSalePrice() != getMaxPrice() || getMinSalePrice() != getMinPrice();
    }

    public boolean isFree() {
        // Also true when originPrice was absent from the payload and kept its default of 0.
        return this.getOriginPrice() == 0;
    }

    public int getBuyerCount() {
        return buyerCount;
    }

    /**
     * Adds the two counters and caps the sum at limit; for example, bought 3 plus buyers 8 with
     * limit 10 gives 10, and with limit 0 it gives 11.
     */
    public int getTotalBoughtCount() {
        if (limit == 0) {
            return getBoughtCount() + getBuyerCount();
        }

        return Math.min(getBoughtCount() + getBuyerCount(), limit);
    }

    public int getBoughtCount() {
        return boughtCount;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public float getOriginPrice() {
        return originPrice;
    }

    public int getFirstCategory() {
        return firstCategory;
    }

    public String getPromotion() {
        return promotionTag;
    }
    public static final int LESSON_TYPE_LIVE = 0;     //直播

    public static final int LESSON_TYPE_RECORD = 1;     //录播

    public List<CouponDetail> getCouponList() {
        return couponList;
    }

    public ImageBean getCustomPic() {
        return customPic;
    }

    public int getSecondCategory() {
        return secondCategory;
    }

    public String getSecondCategoryName() {
        return secondCategoryName;
    }

    /**
     * Returns the raw minSalePrice field, not the activity-aware getMinSalePrice.
     */
    public float getUpGradePrice() {
        return minSalePrice;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public boolean isTrialCourse() {
        return isTrialCourse;
    }

    public void setTrialCourse(boolean isTrialCourse) {
        this.isTrialCourse = isTrialCourse;
    }

    private boolean isTrialCourse;

    /**
     * Can go negative once purchases pass the cap: with limit 10, a sum of 7 gives 3 and a sum of
     * 12 gives -2.
     */
    public int getRemainingCount() {
        if (limit > 0) {
            return limit - (getBoughtCount() + getBuyerCount());
        } else {
            return 0;
        }
    }

    //是否有限时活动（限时折扣或拼团）
    public boolean hasTimeLimitActivity() {
        return isDiscountedLimit() || isGroupBuyActivity();
    }

    //活动限时
    public boolean isDiscountedLimit() {
        // An end time of 0 means no timed discount; the activity-aware getter lets a nested
        // activity's end time decide.
        return getActivityEndTime() != 0 && getActivityEndTime() > System.currentTimeMillis();
    }

    public boolean isSellPointNotEmpty() {
        return sellPointList != null && sellPointList.size() > 0;
    }

    public boolean isTeachersNotEmpty() {
        return teacherList != null && teacherList.size() > 0;

    }

    public List<TeachersBean> getTeachers() {
        return teacherList;

    }

    /**
     * Linear scan with a strict comparison, so on ties the earliest coupon with the top discount
     * is kept.
     */
    public CouponDetail getMaxDiscountCoupon() {
        if (couponList != null && couponList.size() > 0) {
            CouponDetail maxCouponBean = couponList.get(0);
            for (CouponDetail couponBean : couponList) {
                if (couponBean.getDiscountValue() > maxCouponBean.getDiscountValue()) {
                    maxCouponBean = couponBean;
                }
            }
            return maxCouponBean;
        }

        return null;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    /**
     * Takes the lowest of the candidates; for example, base 99 and sale 79 give 79, and an
     * activity minimum of 59 lowers it to 59. A missing sale price (0) pulls the result to 0.
     */
    public float getMinSalePrice() {
        if (mGoodsActivity != null && mGoodsActivity.getInfo() != null) {
            return Math.min(Math.min(mGoodsActivity.getInfo().getMinPrice(), minSalePrice), minPrice);
        }

        return Math.min(minPrice, minSalePrice);
    }

    /**
     * Unlike the minimum, it returns the activity maximum as-is, without comparing it to the flat
     * prices.
     */
    public float getMaxSalePrice() {
        if (mGoodsActivity != null && mGoodsActivity.getInfo() != null) {
            return mGoodsActivity.getInfo().getMaxPrice();
        }
        return maxSalePrice;
    }

    public GoodsActivity getGoodsActivity() {
        return mGoodsActivity;
    }

    public void setGoodsActivity(GoodsActivity activity) {
        this.mGoodsActivity = activity;
    }

    public boolean isRangePrice() {
        // Compares the derived values, so activity prices can make a single flat price show as a
        // range.
        return getMinSalePrice() != getMaxSalePrice();
    }

    public boolean isGroupBuyActivity() {
        return getGoodsActivity() != null && getGoodsActivity().isGroupBuy();
    }

    public boolean isSaledFinish() {
        // With limit 5, bought 2 and buyers 3, the sum 5 reaches the cap, so the item counts as
        // sold out.
        if (limit == 0) {
            return false;
        } else {
            //已拥有的已购人数 应该算在人数内
            return getBoughtCount() + getBuyerCount() >= limit;
        }
    }

    public void setCouponList(List<CouponDetail> couponList) {
        this.couponList = couponList;
    }

    public void setSecondCategoryName(String secondCategoryName) {
        this.secondCategoryName = secondCategoryName;
    }

    public boolean isTheLastInGroup() {
        return isTheLastInGroup;
    }

    public void setTheLastInGroup(boolean theLastInGroup) {
        this.isTheLastInGroup = theLastInGroup;
    }

    private boolean isTheLastInGroup;

    @Override
    public int type() {
        // Returns the fixed ITEM_TYPE constant (1000) for every instance, whatever its data.
        return ITEM_TYPE;
    }

    public List<String> getSellPoint() {
        return sellPointList;
    }

    /**
     * Accepts either key; isSellPointNotEmpty treats null and empty alike.
     */
    @SerializedName(value = "sellPointList", alternate = "sellPoint")
    private List<String> sellPointList;

    public String getSuggestType() {
        // Maps 0 to 4 onto "A" to "E"; every other value, including negatives, gives "Z".
        switch (suggest_type) {
            case 0:
                return "A";
            case 1:
                return "B";
            case 2:
                return "C";
            case 3:
                return "D";
            case 4:
                return "E";
            default:
                return "Z";
        }
    }

    private int suggest_type;

    public static final int ITEM_TYPE = 1000;

    public int getId() {
        return id;
    }

    public void setShowTeJiaLabel(boolean showTeJiaLabel) {
        isShowTeJiaLabel = showTeJiaLabel;
    }

    public long getCouponCount() {
        return couponCount;
    }

    public List<String> getIouActivity() {
        return iouActivity;
    }

    public void setIouActivity(List<String> iouActivity) {
        this.iouActivity = iouActivity;
    }

    /**
     * Teacher entry whose id, name and picture may arrive under either of two field sets; each
     * getter prefers the first set and falls back to the second.
     */
    public static class TeachersBean implements Serializable {
        private int id;
        private String name;
        private String pic;

        public String getTeacherLiveImg() {
            return teacherLiveImg;
        }

        private String teacherLiveImg;
        public boolean is_new_record;
        public String del_flag;
        public String list;

        public int getId() {
            // An id of 0 or below counts as absent, so teacherId is returned instead.
            return id > 0 ? id : teacherId;
        }

        private int teacherId;

        public String getName() {
            // TextUtils.isEmpty treats null and "" the same, so either falls through to
            // teacherName; getPic falls back to teacherImg the same way.
            if (!TextUtils.isEmpty(name)) {
                return name;
            } else {
                return this.teacherName;
            }
        }

        public String getPic() {
            if (!TextUtils.isEmpty(pic)) {
                return pic;
            } else {
                return this.teacherImg;
            }
        }

        private String teacherImg;


        private String teacherName;

    }


}
