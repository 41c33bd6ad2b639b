package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat open API's payment request (com.tencent.mm.sdk.modelpay.PayReq): the
 * signed order fields the server hands back; checkArgs tells whether every field is filled in.
 */
public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    public boolean checkArgs() {
        for (String field : new String[]{appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign}) {
            if (field == null || field.length() == 0) {
                return false;
            }
        }
        return true;
    }
}
