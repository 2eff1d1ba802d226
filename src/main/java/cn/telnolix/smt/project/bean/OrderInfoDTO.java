/*
 * Holds order and payment fields from a response, with getters only for settlein_date and
 * out_trade_no. Implementing Serializable lets instances pass through Java object serialization.
 */
package cn.telnolix.smt.project.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class OrderInfoDTO implements Serializable {

    private String settlein_date;
    private String out_trade_no;

    // The WeChat unified-order values that ZfUtil.wxzfMethod reads from this object.
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the field is named packageValue, and Gson's SerializedName
     * maps it to and from the JSON key package.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getSettlein_date() {
        return settlein_date;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
