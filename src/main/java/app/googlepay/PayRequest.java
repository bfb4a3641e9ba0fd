package app.googlepay;

import app.json.JsonName;

public class PayRequest {
    /**
     * The JSON names carry an m prefix that the field names lack.
     */
    @JsonName(name = "mPayId")
    public int payId;
    @JsonName(name = "mPayPlatform")
    public int payPlatform;
    @JsonName(name = "mServiceOrder")
    public String serviceOrder;

}
