/*
 * Collects an order's fields into one public JSONObject, one key per setter, which
 * Analytics.trackEvent logs as is.
 */
package ybad;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrder {
    public JSONObject payInfo = new JSONObject();

    private void put(String key, Object value) {
        try {
            payInfo.put(key, value);
        } catch (JSONException e) {
            // JSONException is checked, so it is re-thrown unchecked to keep the setters plain.
            // JSONObject rejects NaN and infinite numbers, so setAmount with those throws here.
            // Setting a key twice replaces its value.
            throw new IllegalArgumentException(e);
        }
    }

    public void setAmount(double amount) {
        put("amount", amount);
    }

    public void setChannel(String channel) {
        put("channel", channel);
    }

    public void setType(int type) {
        put("type", type);
    }

    public void setProductId(String productId) {
        put("productId", productId);
    }

    public void setDescription(String description) {
        put("description", description);
    }

    public void setErrorMsg(String errorMsg) {
        put("errorMsg", errorMsg);
    }
}
