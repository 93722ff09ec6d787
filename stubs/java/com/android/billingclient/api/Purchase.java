// Stand-in for Google Play Billing's Purchase (com.android.billingclient:billing), which can't be had here: read from
// Play's purchase JSON like the real one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException { json = new JSONObject(jsonPurchaseInfo); }

    public int getPurchaseState() { return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }
    public boolean isAcknowledged() { return json.optBoolean("acknowledged", true); }
    public String getPurchaseToken() { return json.optString("token", json.optString("purchaseToken")); }

    public @interface PurchaseState { int PURCHASED = 1; int PENDING = 2; }
}
