package cn.telnolix.smt.network.netapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The common head of every reply: code ("1" is success), info and msg. A reply that is not a JSON
 * object leaves them empty, so it is not ok.
 */
public class JsonData {

    private String code = "";
    private String info = "";
    private String msg = "";

    public JsonData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code");
            info = object.optString("info");
            msg = object.optString("msg");
        } catch (JSONException e) {
            // not a JSON object: the fields stay empty
        }
    }

    public boolean isOk() {
        return "1".equals(code);
    }

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }

    public String getMsg() {
        return msg;
    }
}
