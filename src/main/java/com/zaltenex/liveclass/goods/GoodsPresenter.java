/*
 * Bridges SDK class events to the goods view. start() registers a weakly held listener with the
 * suite service and stop() removes it. Between those calls, product pushes, the purchase flag and
 * buy counts arrive through the listener, are cached in fields and are forwarded to the view. The
 * view's shop page gets its product list and launch parameters from each push. Buy counts are
 * re-sent whenever the flag, the counts or the panel visibility change.
 */
package com.zaltenex.liveclass.goods;

import com.zaltenex.edusdk.ProductPushData;
import com.zaltenex.edusdk.SuiteService;
import com.zaltenex.liveclass.LiveClassLauncher;
import com.zaltenex.liveclass.common.WeakSuiteListener;
import com.zaltenex.service.course.CourseService;

import java.util.List;
import java.util.Map;

public class GoodsPresenter implements GoodsContract.Presenter {

    private GoodsContract.View view;

    // SDK
    private SuiteService suiteService;
    private LiveClassLauncher launcher;
    private CourseService courseService;

    /**
     * Kept for the presenter's lifetime so that the same instance is added in start() and removed
     * in stop().
     */
    private MySuiteListener suiteListener = new MySuiteListener();

    // 商品购买信息
    private ProductPushData productPushData;
    /**
     * Null until the first onProductPurchaseData; refreshBuyCount sends nothing while it is null.
     */
    private Map<Integer, Integer> buyCounts;
    private Map<Integer, Integer> showAddOneAnimationProductsIds;
    private boolean hasPurchased = false;

    /**
     * Registers itself with the view here, so the view already has a presenter when its
     * onCreateView calls start().
     */
    public GoodsPresenter(GoodsContract.View view, SuiteService suiteService, LiveClassLauncher launcher, CourseService courseService) {
        this.view = view;
        this.view.setPresenter(this);

        this.suiteService = suiteService;
        this.launcher = launcher;
        this.courseService = courseService;

    }

    @Override
    public void start() {
        suiteListener.setTarget(this);
        suiteService.addListener(suiteListener);
    }

    @Override
    public void stop() {
        suiteService.removeListener(suiteListener);
        suiteListener.clearTarget();
    }

    @Override
    public void purchaseProducts(List<Integer> productIds) {
        // Reports only after a push has arrived, because the report carries the pushed product
        // name.
        if (productPushData != null) {
            suiteService.reportProductsPurchase(productIds, productPushData.getName());
        }
    }

    public void onPaySuccess(int orderId) {
        view.showPaySuccess();
    }

    private void handleProductPush(ProductPushData pushData) {
        productPushData = pushData;
        List<Integer> productIds = null;
        if (productPushData != null) {
            productIds = productPushData.getProductIds();
        }
        // Called even when the push or its id list is null; the view ignores a null or empty list,
        // so the page already loaded stays.
        view.setGoods(productIds, launcher.getWechatAppId(), launcher.getAppId(),
                launcher.getAppVer(), launcher.getAppToken(),"" + courseService.getTeacherId(),
                "" + courseService.getLessonId());
    }

    private void showGoodsView() {
        view.showGoods();
        refreshBuyCount();
    }

    private void hideGoodsView() {
        view.hideGoods();
    }

    @Override
    public void refreshBuyCount() {
        if (buyCounts != null) {
            view.updateBuyCount2(hasPurchased, buyCounts);
        }
    }

    private void checkAddOneHint() {
        // The +1 hint needs both a non-empty add-one map and the purchase flag set.
        if (showAddOneAnimationProductsIds != null && showAddOneAnimationProductsIds.size() > 0) {
            if (hasPurchased) {
                view.showAddOneAnimation();
            }
        }
    }

    private static class MySuiteListener extends WeakSuiteListener<GoodsPresenter> {
        @Override
        public void onClassEnd(GoodsPresenter target, int errorCode) {
            target.hideGoodsView();
        }

        @Override
        public void onProductPushed(GoodsPresenter target, boolean emergency, long effectiveTs, ProductPushData pushData) {
            // The page parameters are updated first. After that, an empty push hides the panel, an
            // emergency push opens it at once, and any other push leaves visibility unchanged.
            target.handleProductPush(pushData);
            if (pushData == null || pushData.getProductIds() == null || pushData.getProductIds().size() <= 0) {
                target.hideGoodsView();
            } else if (emergency) {
                target.showGoodsView();
            }
        }

        @Override
        public void onProductPurchaseCfg(GoodsPresenter target, boolean isPurchased) {
            target.hasPurchased = isPurchased;
            target.refreshBuyCount();
        }

        @Override
        public void onProductPurchaseData(GoodsPresenter target, Map<Integer, Integer> buyCounts, Map<Integer, Integer> addOneCountIds) {
            target.buyCounts = buyCounts;
            target.showAddOneAnimationProductsIds = addOneCountIds;
            target.refreshBuyCount();
            target.checkAddOneHint();
        }
    }

}
