/*
 * Pay request exchanged as JSON, with each field bound to an m-prefixed JSON name through
 * @JSONField.
 */
package app.googlepay;

import com.alibaba.fastjson2.annotation.JSONField;

public class PayRequest {
    @JSONField(name = "mPayId")
    public int payId;
    @JSONField(name = "mPayPlatform")
    public int payPlatform;
    @JSONField(name = "mServiceOrder")
    public String serviceOrder;

}
