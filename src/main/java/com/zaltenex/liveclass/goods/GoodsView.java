/*
 * Hosts the in-class goods panel as a Fragment: a cart button that expands into a dialog holding a
 * WebView shop page with JavaScript enabled. The presenter loads the page URL through setGoods.
 * Buy counts and payment results are pushed into the page with javascript: URLs once it has
 * finished loading. Custom-scheme links from the page are intercepted to start WeChat Pay, quit
 * the class or close the dialog. Opening and closing run as a chain of three ValueAnimators
 * (translate, scale, transform); the end of each step posts a message to a weakly bound handler,
 * which starts the next step.
 */
package com.zaltenex.liveclass.goods;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltenex.liveclass.CLog;
import com.zaltenex.liveclass.LiveClassActivity;
import com.zaltenex.liveclass.R;
import com.zaltenex.liveclass.common.WeakEventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsView extends Fragment implements View.OnClickListener, GoodsContract.View {

    GoodsContract.Presenter presenter;

    /**
     * Attached in onCreateView and detached in onDestroyView; the animation steps are chained
     * through its messages.
     */
    MyEventHandler eventHandler = new MyEventHandler();

    // 背景
    View rootView;

    // 按钮
    View cartButton;
    TextView addOneText;

    // 购买面板
    View dialog;
    private View closeButton;
    private WebView webView;
    /**
     * Set just before WeChat Pay starts, so that the next onResume reopens the dialog.
     */
    private boolean pendingWechatPay = false;
    /**
     * Guards both javascript: calls; cleared when a new page URL is loaded and set in
     * onPageFinished.
     */
    boolean pageLoaded = false;
    /**
     * Stops onPageFinished from calling the presenter after onDestroyView.
     */
    boolean destroyed = false;

    // 动画相关
    boolean animating = false;
    /**
     * Vector from the cart's center to the dialog's center, computed the first time an animation
     * starts while offsetX is still 0.
     */
    float offsetX;
    float offsetY;
    /**
     * Two full turns, applied in proportion to t during the translation step.
     */
    float rotationDegrees = 720.0f;

    private ValueAnimator translationAnimator;
    /**
     * Each Back flag tells a shared update listener which way its animator runs: forward uses
     * start() (t goes 0 to 1) and backward uses reverse() (t goes 1 to 0).
     */
    boolean translationBack;
    private ValueAnimator scaleAnimator;
    boolean scaleBack;
    private ValueAnimator transformAnimator;
    boolean transformBack;
    /**
     * Dialog scale at the cart-sized end of the transform step.
     */
    float transformScale;
    private ValueAnimator addOneAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 背景
        rootView = inflater.inflate(R.layout.lc_fragment_goods, container, false);
        // 按钮
        cartButton = rootView.findViewById(R.id.lc_goods_cart);
        cartButton.setClickable(true);
        cartButton.setOnClickListener(this);
        addOneText = (TextView) rootView.findViewById(R.id.lc_goods_add_one);
        // 购买面板
        dialog = rootView.findViewById(R.id.lc_goods_dialog);
        closeButton = rootView.findViewById(R.id.lc_goods_close);
        closeButton.setClickable(true);
        closeButton.setOnClickListener(this);
        webView = (WebView) rootView.findViewById(R.id.lc_goods_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Tracks when the page has loaded and intercepts links that the page uses as commands.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Counts sent while the page was loading were dropped, so the presenter re-sends
                // its cached counts now.
                pageLoaded = true;
                if (!destroyed) {
                    presenter.refreshBuyCount();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("LC:GoodsView", "on url " + url);
                // Links with the hqclasssdk scheme are routed to handlers that each return true,
                // so the WebView does not navigate to them; other URLs load normally.
                if (url.startsWith("hqclasssdk://wechatPay?")) {
                    return handleWechatPay(url);
                } else if (url.startsWith("hqclasssdk://openCourse")) {
                    return handleOpenCourse(url);
                } else if (url.startsWith("hqclasssdk://closeWindow")) {
                    return handleCloseWindow(url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        // presenter must already be set (the presenter's constructor does this). start() registers
        // for SDK events that call back into these views, so the views are looked up first.
        presenter.start();
        eventHandler.attach(this);
        // 初始化状态
        resetCartView(false);
        setDialogVisible(false);

        destroyed = false;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters from SDK events and detaches the handler before the views are released.
        presenter.stop();
        eventHandler.detach();
        destroyed = true;

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume after a payment started, the dialog hidden by handleWechatPay is
        // shown again.
        if (pendingWechatPay) {
            pendingWechatPay = false;
            setDialogVisible(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close button runs the reverse chain and the cart runs the opening chain.
        if (id == R.id.lc_goods_close) {
            hideGoodsPanel(true);
        } else if (id == R.id.lc_goods_cart) {
            showGoodsPanel(true);
        }
    }

    @Override
    public void setPresenter(GoodsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setGoods(List<Integer> productIds, String wechatAppId, String appId,
                         String appVer, String token, String teacherId, String lessonId) {
        // A null or empty list leaves the current page as it is.
        if (productIds != null && productIds.size() > 0) {
            // 设置商品
            Map<String, String> params = new HashMap<>();
            // The ids become a comma-separated list; for example, [3, 7] gives "3,7".
            StringBuffer productIdStr = new StringBuffer();
            for (Integer productId : productIds) {
                if (productIdStr.length() > 0) {
                    productIdStr.append(",");
                }
                productIdStr.append(productId);
            }
            CLog.info("LC:GoodsView", "setGoods " + productIdStr.toString());
            params.put("goods_ids", productIdStr.toString());
            params.put("wechat_appid", wechatAppId);
            params.put("zaltenex_token", token);
            params.put("os", "1");
            params.put("appid", appId);
            params.put("term_version", appVer);
            params.put("teacher_id", teacherId);
            params.put("lesson_id", lessonId);

            StringBuffer paramsStr = new StringBuffer();
            // HashMap iteration order is unspecified, so the parameter order in the query can
            // vary. Values are URI-encoded with commas left literal, so goods_ids stays "3,7".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (paramsStr.length() > 0) {
                    paramsStr.append("&");
                }
                paramsStr.append(entry.getKey());
                paramsStr.append("=");
                paramsStr.append(Uri.encode(entry.getValue(), ","));
            }

            String urlStr = "https://mapp.shop.example/mobile/goodspush/student/pay?"
                            + paramsStr.toString();
            // the query carries the user token, so only the page address is logged
            Log.d("LC:GoodsView", "set goods url " + urlStr.substring(0, urlStr.indexOf('?')));

            // Cleared before loading so that no javascript: call reaches the new page until
            // onPageFinished.
            pageLoaded = false;
            webView.loadUrl(urlStr);
        }
    }

    @Override
    public void showGoods() {
        showGoodsPanel(false);
    }

    @Override
    public void hideGoods() {
        hideGoodsPanel(false);
    }

    @Override
    public void updateBuyCount2(boolean hasPurchased, Map<Integer, Integer> buyCounts) {
        // 更新购买数
       try {
           // The page receives 1 or 0 for the flag and a JSON string such as
           // {"goodslist":[{"goodsid":3,"count":12}]}, placed inside single quotes in the
           // javascript: URL.
           int purchasedCode = hasPurchased ? 1 : 0;
           JSONArray jBuyCounts = new JSONArray();
           // buyCounts must not be null; the presenter calls this only after checking that its
           // cached map is set.
           for (Map.Entry<Integer, Integer> entry : buyCounts.entrySet()) {
               JSONObject jItem = new JSONObject();
               jItem.put("goodsid", entry.getKey());
               jItem.put("count", entry.getValue());
               jBuyCounts.put(jItem);
           }
           JSONObject jData = new JSONObject();
           jData.put("goodslist", jBuyCounts);
           String jsonStr = jData.toString();
           // Before the page loads, the update is dropped; onPageFinished asks the presenter for
           // it again.
           if (pageLoaded) {
               String urlStr = "javascript:updateBuyCount(" + purchasedCode + ",'" + jsonStr + "')";
               Log.d("LC:GoodsView", "numer url" + urlStr);
               webView.loadUrl(urlStr);
           }
       } catch (JSONException e) {
           e.printStackTrace();
       }
    }

    @Override
    public void showAddOneAnimation() {
        // The +1 hint plays only when no panel animation is running, the cart is showing and the
        // dialog is not.
        if (!animating && cartButton.getVisibility() == View.VISIBLE && dialog.getVisibility() != View.VISIBLE) {
            animateAddOne();
        }
    }

    @Override
    public void showPaySuccess() {
        // Before the page has loaded, the success notice is dropped.
        if (pageLoaded) {
            String urlStr = "javascript:paySuccess()";
            webView.loadUrl(urlStr);
        }
    }

    /**
     * Without animation, the dialog appears at once over a black background of alpha 0xcc = 204,
     * which is 80%. With animation, the translate, scale and transform chain starts.
     */
    private void showGoodsPanel(boolean animation) {
        CLog.info("LC:GoodsView", "showGoods " + animation);
        // Running steps are stopped first so that two chains do not drive the cart at the same
        // time.
        cancelAnimations();

        if (!animation) {
            resetCartView(false);
            setDialogVisible(true);
            rootView.setBackgroundColor(0xcc000000);
        } else {
            beginTranslationAnimation(false);
        }
    }

    /**
     * Without animation, the cart and dialog are both hidden and the background is cleared. With
     * animation, the chain runs backward, starting from the transform step.
     */
    private void hideGoodsPanel(boolean animation) {
        CLog.info("LC:GoodsView", "hideGoods " + animation);
        cancelAnimations();

        if (!animation) {
            resetCartView(false);
            setDialogVisible(false);
            rootView.setBackgroundColor(0x00ffffff);
        } else {
            beginTransformAnimation(true);
        }
    }

    /**
     * Clears every transform the animations apply; the argument sets the cart's visibility.
     */
    private void resetCartView(boolean visible) {
        cartButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        cartButton.setTranslationX(0.0f);
        cartButton.setTranslationY(0.0f);
        cartButton.setScaleX(1.0f);
        cartButton.setScaleY(1.0f);
        cartButton.setRotation(0.0f);
    }

    /**
     * Also restores the dialog's scale after the transform step.
     */
    private void setDialogVisible(boolean visible) {
        dialog.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        dialog.setScaleX(1.0f);
        dialog.setScaleY(1.0f);
    }

    /**
     * Reads the WeChat Pay fields from the link's query. For example, goodsIds=3,7 reports a
     * purchase of [3, 7] to the presenter, while an empty value or the text "null" skips the
     * report.
     */
    private boolean handleWechatPay(String url) {
        CLog.debug("LC:GoodsView", "onWechatPay " + url);
        try {
            Uri parsedUri = Uri.parse(url);
            String appId = parsedUri.getQueryParameter("appId");
            String nonceStr = parsedUri.getQueryParameter("nonceStr");
            String packageStr = parsedUri.getQueryParameter("package");
            String partnerId = parsedUri.getQueryParameter("partnerId");
            String prepayId = parsedUri.getQueryParameter("prepayId");
            String timeStamp = parsedUri.getQueryParameter("timeStamp");
            String signStr = parsedUri.getQueryParameter("sign");
            String goodsIds = parsedUri.getQueryParameter("goodsIds");
            if (!TextUtils.isEmpty(goodsIds) && !goodsIds.equalsIgnoreCase("null")) {
                try {
                    String[] goodsIdsArray = goodsIds.split(",");
                    List<Integer> goodsIdsList = new ArrayList<>(goodsIdsArray.length);
                    for (int i = 0; i < goodsIdsArray.length; ++i) {
                        goodsIdsList.add(Integer.parseInt(goodsIdsArray[i]));
                    }
                    presenter.purchaseProducts(goodsIdsList);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The dialog is hidden while payment runs and is reopened in onResume.
            pendingWechatPay = true;
            setDialogVisible(false);
            int ret = ((LiveClassActivity) getActivity()).startWechatPay(appId, partnerId, prepayId,
                    packageStr, nonceStr, timeStamp, signStr);
            // On a non-zero result the pending flag is cleared and the dialog is shown again
            // straight away.
            if (ret != 0) {
                pendingWechatPay = false;
                setDialogVisible(true);
            }
        } catch (Exception e) {
            CLog.error("LC:GoodsView", "parse wechat pay fail.");
            e.printStackTrace();
        }
        // Always consumes the link, even when parsing fails.
        return true;
    }

    /**
     * Closes the dialog without animation and leaves the cart visible at its resting place.
     */
    private boolean handleCloseWindow(String url) {
        resetCartView(true);
        setDialogVisible(false);
        rootView.setBackgroundColor(0x00ffffff);
        return true;
    }

    /**
     * The host activity must be a LiveClassActivity, or this cast throws.
     */
    private boolean handleOpenCourse(String url) {
        ((LiveClassActivity)getActivity()).quitClass();
        return true;
    }

    private void animateAddOne() {
        // Built once and reused; each frame, the listener reads the current views.
        if (addOneAnimator == null) {
            addOneAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            addOneAnimator.setDuration(1000);
            addOneAnimator.setTarget(this);
            addOneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Over 1 s the text rises from 40 to -110 px. Its green alpha climbs toward
                    // 102 just below t=0.4, then starts again from 255 and falls to 0 at t=1; for
                    // example, t=0.7 gives 255 - 127 = 128.
                    float t = (Float) animation.getAnimatedValue();
                    addOneText.setTranslationY(40.0f - 150.0f * t);
                    int alpha;
                    if (t < 0.4f) {
                        alpha = (int)(255.0f * t);
                    } else {
                        alpha = 255 - (int)(255.0f * (t - 0.4f) / (1 - 0.4f));
                    }
                    addOneText.setTextColor(Color.argb(alpha, 0, 255, 0));
                }
            });
        }
        // A hint that is already running is not restarted. Otherwise the text is centred
        // horizontally over the cart; for example, a 60 px cart and 25 px text give (60-25)/2 = 17
        // in integer math.
        if (!addOneAnimator.isRunning()) {
            addOneText.setTranslationX((cartButton.getWidth() - addOneText.getWidth()) / 2);
            addOneText.setY(cartButton.getY());
            addOneText.setTranslationY(0.0f);
            addOneAnimator.start();
        }
    }

    /**
     * Translation and scale are cancelled where they stand. The transform is ended instead, so it
     * jumps to its final value and its listener runs with that value.
     */
    private void cancelAnimations() {
        if (translationAnimator != null && translationAnimator.isRunning()) {
            translationAnimator.cancel();
        }
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        if (transformAnimator != null && transformAnimator.isRunning()) {
            transformAnimator.end();
        }
    }

    /**
     * First step of opening and last step of closing. Forward, the cart moves to the dialog center
     * while turning 720 degrees and the background darkens to alpha 255*0.8 = 204; reaching t=1
     * posts MSG_SCALE. Backward, the cart returns to its place and clears animating at t=0, which
     * ends the close chain.
     */
    private void beginTranslationAnimation(boolean back) {
        CLog.info("LC:GoodsView", "beginTranslationAnimation " + back);

        animating = true;
        if (translationAnimator == null) {
            translationAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            translationAnimator.setDuration(800);
            translationAnimator.setTarget(this);
            translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (float) animation.getAnimatedValue();
                    cartButton.setTranslationX(offsetX * t);
                    cartButton.setTranslationY(offsetY * t);
                    cartButton.setRotation(rotationDegrees * t);
                    rootView.setBackgroundColor(Color.argb((int) (255.0f * 0.8f * t), 0, 0, 0));
                    if (!translationBack) {
                        if (t >= 1.0f) {
                            eventHandler.sendEmptyMessage(MSG_SCALE);
                        }
                    } else {
                        if (t <= 0.0f) {
                            animating = false;
                        }
                    }
                }
            });
        }

        translationBack = back;
        // offsetX doubles as the computed-once marker. For example, a dialog at x=100 and 400 wide
        // (center 300) and a cart at x=20 and 60 wide (center 50) give offsetX 250.
        if (offsetX == 0.0f) {
            offsetX = dialog.getX() + dialog.getWidth() / 2.0f - cartButton.getX() - cartButton.getWidth() / 2.0f;
            offsetY = dialog.getY() + dialog.getHeight() / 2.0f - cartButton.getY() - cartButton.getHeight() / 2.0f;
        }
        cartButton.setVisibility(View.VISIBLE);
        dialog.setVisibility(View.INVISIBLE);
        // The cart and background are set to the pose at the start of the chosen direction before
        // start() or reverse() runs.
        if(!back) {
            cartButton.setTranslationX(0);
            cartButton.setTranslationY(0);
            cartButton.setRotation(0);
            cartButton.setScaleX(1.0f);
            cartButton.setScaleY(1.0f);
            rootView.setBackgroundColor(0x00ffffff);
            translationAnimator.start();
        } else {
            cartButton.setTranslationX(offsetX);
            cartButton.setTranslationY(offsetY);
            cartButton.setRotation(rotationDegrees);
            cartButton.setScaleX(1.0f);
            cartButton.setScaleY(1.0f);
            rootView.setBackgroundColor(0xcc000000);
            translationAnimator.reverse();
        }
    }

    /**
     * Middle step: the cart grows from scale 1 to 5 by t=0.6, then shrinks to 4 at t=1 (5 -
     * 1.5*0.4/0.6). The forward end posts MSG_TRANSFORM after 100 ms; the backward end at t=0
     * posts MSG_TRANSLATE_BACK after 100 ms.
     */
    private void beginScaleAnimation(boolean back) {
        CLog.info("LC:GoodsView", "beginScaleAnimation " + back);
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            scaleAnimator.setDuration(300);
            scaleAnimator.setTarget(this);
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (float) animation.getAnimatedValue();
                    float scale;
                    if (t < 0.6f) {
                        scale = 1.0f + 4.0f * (t / 0.6f);
                    } else {
                        scale = 5.0f + (-1.5f) * ((t - 0.6f) / 0.6f);
                    }
                    cartButton.setScaleX(scale);
                    cartButton.setScaleY(scale);
                    if (!scaleBack) {
                        if (t >= 1.0f) {
                            eventHandler.sendEmptyMessageDelayed(MSG_TRANSFORM, 100);
                        }
                    } else {
                        if (t <= 0.0f) {
                            eventHandler.sendEmptyMessageDelayed(MSG_TRANSLATE_BACK, 100);
                        }
                    }
                }
            });
        }

        scaleBack = back;
        cartButton.setVisibility(View.VISIBLE);
        dialog.setVisibility(View.INVISIBLE);
        if (!back) {
            cartButton.setScaleX(1.0f);
            cartButton.setScaleY(1.0f);
            scaleAnimator.start();
        } else {
            // Backward, the cart is first placed at the dialog center, fully turned, before it
            // shrinks.
            cartButton.setScaleX(3.5f);
            cartButton.setScaleY(3.5f);
            cartButton.setTranslationX(offsetX);
            cartButton.setTranslationY(offsetY);
            cartButton.setRotation(rotationDegrees);
            scaleAnimator.reverse();
        }
    }

    /**
     * Step in which the dialog takes over from the cart: the cart is hidden and the dialog is
     * shown, scaled between transformScale and 1. Forward, it ends the open chain by clearing
     * animating at t=1; backward, it posts MSG_SCALE_BACK after 100 ms at t=0.
     */
    private void beginTransformAnimation(boolean back) {
        CLog.info("LC:GoodsView", "beginTransformAnimation " + back);
        animating = true;
        if (transformAnimator == null) {
            transformAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            transformAnimator.setDuration(300);
            transformAnimator.setTarget(this);
            transformAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (float) animation.getAnimatedValue();
                    Log.d("LC:GoodsView", "beginTransformAnimation " + t);
                    float scale = transformScale + (1.0f - transformScale) * t;
                    dialog.setScaleX(scale);
                    dialog.setScaleY(scale);
                    if (!transformBack) {
                        if (t >= 1.0f) {
                            animating = false;
                        }
                    } else {
                        if (t <= 0.0f) {
                            eventHandler.sendEmptyMessageDelayed(MSG_SCALE_BACK, 100);
                        }
                    }
                }
            });
        }

        this.transformBack = back;
        if (offsetX == 0.0f) {
            offsetX = dialog.getX() + dialog.getWidth() / 2.0f - cartButton.getX() - cartButton.getWidth() / 2.0f;
            offsetY = dialog.getY() + dialog.getHeight() / 2.0f - cartButton.getY() - cartButton.getHeight() / 2.0f;
        }
        cartButton.setVisibility(View.INVISIBLE);
        dialog.setVisibility(View.VISIBLE);
        if (!back) {
            // The start scale matches the cart's drawn width plus 0.15. For example, cart scale 4,
            // cart width 50 and dialog width 400 give 4*50/400 + 0.15 = 0.65, which grows to 1.
            transformScale = cartButton.getScaleX() * cartButton.getWidth() / dialog.getWidth() + 0.15f;
            dialog.setScaleX(transformScale);
            dialog.setScaleY(transformScale);
            transformAnimator.start();
        } else {
            // Closing shrinks the dialog exactly to the cart's drawn width, which is 0.5 with the
            // same numbers.
            transformScale = cartButton.getScaleX() * cartButton.getWidth() / dialog.getWidth();
            dialog.setScaleX(transformScale);
            dialog.setScaleY(transformScale);
            transformAnimator.reverse();
        }
    }

    // messages that start the next step of the cart/dialog animation chain
    private static final int MSG_TRANSLATE = 100;
    private static final int MSG_TRANSLATE_BACK = 101;
    private static final int MSG_SCALE = 103;
    private static final int MSG_SCALE_BACK = 104;
    private static final int MSG_TRANSFORM = 105;
    private static final int MSG_TRANSFORM_BACK = 106;
    /**
     * Routes each chain message to its step; a message id ending in BACK runs that step backward.
     */
    static class MyEventHandler extends WeakEventHandler<GoodsView> {
        private MyEventHandler() {}

        @Override
        public void onMessage(GoodsView target, int msg) {
            switch (msg) {
                case MSG_TRANSLATE:
                case MSG_TRANSLATE_BACK:
                    target.beginTranslationAnimation(msg == MSG_TRANSLATE_BACK);
                break;

                case MSG_SCALE:
                case MSG_SCALE_BACK:
                    target.beginScaleAnimation(msg == MSG_SCALE_BACK);
                break;

                case MSG_TRANSFORM:
                case MSG_TRANSFORM_BACK:
                    target.beginTransformAnimation(msg == MSG_TRANSFORM_BACK);
                break;

                default:
                break;
            }
        }
    }

}
