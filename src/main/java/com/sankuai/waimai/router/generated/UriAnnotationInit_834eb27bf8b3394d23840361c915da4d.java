/*
 * Registers three activity routes with the URI annotation handler, each mapping a path to an
 * activity class name with empty scheme and host and no interceptor.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_834eb27bf8b3394d23840361c915da4d implements IUriAnnotationInit {

    @Override
    public void init(UriAnnotationHandler handler) {
        handler.register("", "", "/addChatRecommendAct", "com.lorlanex.android.wechatsale.AddChatRecommendActivity", false);
        handler.register("", "", "/wechatsale", "com.lorlanex.android.wechatsale.WechatSaleDialogActivity", false);
        // This path repeats the activity's simple class name, unlike the shorter paths above.
        handler.register("", "", "/OfficialAccountDiversionActivity", "com.lorlanex.android.wechatsale.OfficialAccountDiversionActivity", false);
    }
}
