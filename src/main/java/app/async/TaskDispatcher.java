/*
 * Runs one of several unrelated jobs as a Callable, picked by caseId, with arg1 and arg2 as
 * untyped inputs that each branch casts to what it needs. Cases 0 and 3 pass work to a collector
 * or bridge, case 1 finds a user agent string, and case 2 configures a WebSettings. Case 7 reads
 * owned in-app purchases page by page and hands them to a listener. Every other id, including the
 * 8 set by the acknowledgement constructor, acknowledges one purchase. The billing branches read
 * the connection's service only while holding its lock.
 */
package app.async;

import adsettings.AdSettings;

import adutil.AdLog;

import com.google.common.collect.ImmutableList;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.webkit.WebSettings;

import adclient.ClickSignalsBridge;

import com.android.billingclient.api.BillingResult.Builder;

import app.crashreport.DispatchAdapter;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.D7;
import com.google.android.gms.internal.ads.I7;
import com.google.android.gms.internal.play_billing.o0_2;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.billingclient.api.PurchasesResponseListener;

import results.ResultHolder;

import billing.BillingConnection;
import com.android.billingclient.api.BillingResult;
import billing.BillingResultWithCode;
import billing.BillingResults;

/** Runs one of several small tasks, chosen by caseId. */
public final class TaskDispatcher implements Callable {
    /**
     * Selects the branch in call(); an id with no case label, such as 8, takes the default
     * acknowledgement branch.
     */
    public final int caseId;
    /**
     * Its meaning depends on caseId, and call() casts it without checks, so a mismatched type
     * fails with ClassCastException only when the task runs.
     */
    public final Object arg1;
    public final Object arg2;

    /**
     * The first parameter is stored in arg2 and the last in arg1, the reverse of the other two
     * constructors.
     */
    public TaskDispatcher(Object arg2, int caseId, Object arg1) {
        this.caseId = caseId;
        this.arg2 = arg2;
        this.arg1 = arg1;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The branch that runs depends only on the caseId fixed at construction, so a task
        // instance always repeats the same job.
        switch (this.caseId) {
            case 0:
                Context context = (Context) this.arg1;
                return ((SignalCollector) this.arg2).collect(context);
            case 1:
                Context gmsContext = (Context) this.arg1;
                Context appContext = (Context) this.arg2;
                boolean persistToCache;
                SharedPreferences sharedPreferences;
                // A non-null arg1 selects its preferences as a read-only source; otherwise the
                // app's own preferences act as a cache that may be written.
                if (gmsContext != null) {
                    AdLog.log("Attempting to read user agent from Google Play Services.");
                    persistToCache = false;
                    sharedPreferences = gmsContext.getSharedPreferences("admob_user_agent", Context.MODE_PRIVATE);
                } else {
                    AdLog.log("Attempting to read user agent from local cache.");
                    sharedPreferences = appContext.getSharedPreferences("admob_user_agent", Context.MODE_PRIVATE);
                    persistToCache = true;
                }
                // The empty default means a missing key and a stored empty value both lead to the
                // WebSettings fallback.
                String userAgent = sharedPreferences.getString("user_agent", "");
                if (TextUtils.isEmpty(userAgent)) {
                    AdLog.log("Reading user agent from WebSettings");
                    // appContext is used here even when the preferences came from gmsContext, so
                    // arg2 must be non-null in both paths.
                    userAgent = WebSettings.getDefaultUserAgent(appContext);
                    // only the local cache is written back
                    if (persistToCache) {
                        // apply() writes asynchronously; the value is returned at once without
                        // waiting for the write.
                        sharedPreferences.edit().putString("user_agent", userAgent).apply();
                        AdLog.log("Persisting user agent.");
                    }
                }
                return userAgent;
            case 2:
                WebSettings webSettings = (WebSettings) this.arg2;
                webSettings.setDatabasePath(((Context) this.arg1).getDatabasePath("com.google.android.gms.ads.db").getAbsolutePath());
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDisplayZoomControls(false);
                webSettings.setBuiltInZoomControls(true);
                webSettings.setSupportZoom(true);
                D7 textZoomFlag = I7.M0;
                AdSettings adSettings = AdSettings.instance;
                // The flags map must hold a Boolean for this key, because the cast and unboxing
                // run without a null check.
                if (((Boolean) adSettings.flags.get(textZoomFlag)).booleanValue()) {
                    webSettings.setTextZoom(100);
                }
                webSettings.setAllowContentAccess(false);
                // The result is a constant and only marks that configuration finished; the real
                // effect is on the passed WebSettings.
                return Boolean.TRUE;
            case 3:
                return ((ClickSignalsBridge) this.arg2).getClickSignals((String) this.arg1);
            case 7:
                BillingConnection billingConnection = (BillingConnection) this.arg1;
                // getClass() throws NullPointerException at this point if arg1 is null, before any
                // request is built.
                billingConnection.getClass();
                o0_2.e("BillingClient", "Querying owned items, item type: ".concat("inapp"));
                // Gathers purchases from every page, so the final OK result holds all pages
                // together.
                ArrayList arrayList = new ArrayList();
                boolean pendingPurchases = billingConnection.pendingPurchasesEnabled;
                billingConnection.settings.getClass();
                long clientId = billingConnection.clientId;
                // The same extras Bundle is reused for every page request.
                Bundle requestExtras = new Bundle();
                o0_2.b(requestExtras, billingConnection.clientVersion, clientId);
                if (pendingPurchases) {
                    requestExtras.putBoolean("enablePendingPurchases", true);
                }
                // A null token asks for the first page; later rounds send the token from the
                // previous response.
                String continuationToken = null;
                ResultHolder queryResult;
                // one service call per page, until no continuation token is returned
                pages:
                while (true) {
                    Bundle response;
                    try {
                        com.google.android.gms.internal.play_billing.d_2 billingService;
                        // The service is read under the connection's lock, and a service reset to
                        // null ends the query with a disconnected result instead of a call.
                        synchronized (billingConnection.lock) {
                            billingService = billingConnection.service;
                        }
                        if (billingService == null) {
                            queryResult = billingConnection.failureResult(BillingResults.SERVICE_DISCONNECTED, 119, "Service has been reset to null", null);
                            break;
                        }
                        // With pending purchases enabled, the call that takes extras and an API
                        // version runs; the version is 19 or 9, chosen by extendedQuerySupported.
                        // Otherwise the shorter call without extras runs.
                        if (billingConnection.pendingPurchasesEnabled) {
                            int apiVersion = billingConnection.extendedQuerySupported ? 19 : 9;
                            String callerPackage = billingConnection.context.getPackageName();
                            response = ((com.google.android.gms.internal.play_billing.b_2) billingService)
                                    .d4(apiVersion, callerPackage, continuationToken, requestExtras);
                        } else {
                            String callerPackage = billingConnection.context.getPackageName();
                            response = ((com.google.android.gms.internal.play_billing.b_2) billingService)
                                    .c4(callerPackage, continuationToken);
                        }
                    } catch (DeadObjectException e) {
                        queryResult = billingConnection.failureResult(BillingResults.SERVICE_DISCONNECTED, 52, "Got exception trying to get purchases try to reconnect", e);
                        break;
                    } catch (Exception e) {
                        queryResult = billingConnection.failureResult(BillingResults.ERROR, 52, "Got exception trying to get purchases try to reconnect", e);
                        break;
                    }
                    BillingResult errorResult = BillingResults.ERROR;
                    BillingResultWithCode validation;
                    // The checks run in order and the first failure sets the result and code. A
                    // null bundle gives 54, a non-zero response code gives 23, a missing key gives
                    // 55, and null lists give 56, 57 or 58. Success pairs OK with 1.
                    if (response == null) {
                        o0_2.f("BillingClient", "getPurchase() got null owned items list");
                        validation = new BillingResultWithCode(errorResult, 54);
                    } else {
                        int responseCode = o0_2.a("BillingClient", response);
                        String debugMessage = o0_2.d("BillingClient", response);
                        Builder builder = BillingResult.newBuilder();
                        builder.setResponseCode(responseCode);
                        builder.setDebugMessage(debugMessage);
                        BillingResult parsedResult = builder.build();
                        if (responseCode != 0) {
                            o0_2.f("BillingClient", "getPurchase() failed. Response code: " + responseCode);
                            validation = new BillingResultWithCode(parsedResult, 23);
                        } else if (response.containsKey("INAPP_PURCHASE_ITEM_LIST")
                                && response.containsKey("INAPP_PURCHASE_DATA_LIST")
                                && response.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                            ArrayList<String> skus = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            ArrayList<String> purchaseDataList = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                            ArrayList<String> signatures = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                            if (skus == null) {
                                o0_2.f("BillingClient", "Bundle returned from getPurchase() contains null SKUs list.");
                                validation = new BillingResultWithCode(errorResult, 56);
                            } else if (purchaseDataList == null) {
                                o0_2.f("BillingClient", "Bundle returned from getPurchase() contains null purchases list.");
                                validation = new BillingResultWithCode(errorResult, 57);
                            } else if (signatures == null) {
                                o0_2.f("BillingClient", "Bundle returned from getPurchase() contains null signatures list.");
                                validation = new BillingResultWithCode(errorResult, 58);
                            } else {
                                validation = new BillingResultWithCode(BillingResults.OK, 1);
                            }
                        } else {
                            o0_2.f("BillingClient", "Bundle returned from getPurchase() doesn't contain required fields.");
                            validation = new BillingResultWithCode(errorResult, 55);
                        }
                    }
                    BillingResult validationResult = (BillingResult) validation.result;
                    // This compares references, so only the exact BillingResults.OK instance
                    // counts as valid.
                    if (validationResult != BillingResults.OK) {
                        queryResult = billingConnection.failureResult(validationResult, validation.code, "Purchase bundle invalid", null);
                        break;
                    }
                    // The lists are read again because the locals checked above only exist inside
                    // the validation block; they are known to be non-null here.
                    ArrayList<String> skus = response.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String> purchaseDataList = response.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatures = response.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    boolean emptyTokenFound = false;
                    // The purchase data list sets the bound. The SKU and signature lists are read
                    // at the same index, so each must be at least as long.
                    for (int index = 0; index < purchaseDataList.size(); index++) {
                        String purchaseData = purchaseDataList.get(index);
                        String signature = signatures.get(index);
                        o0_2.e("BillingClient", "Sku is owned: ".concat(String.valueOf(skus.get(index))));
                        Purchase purchase;
                        try {
                            purchase = new Purchase(purchaseData, signature);
                        } catch (JSONException e) {
                            queryResult = billingConnection.failureResult(BillingResults.ERROR, 51, "Got an exception trying to decode the purchase!", e);
                            // The labelled break leaves both the item loop and the page loop, so
                            // one bad purchase fails the whole query.
                            break pages;
                        }
                        // A purchase with an empty token is still added; only a flag is set so the
                        // page logs it once.
                        if (TextUtils.isEmpty(purchase.getPurchaseToken())) {
                            o0_2.f("BillingClient", "BUG: empty/null token!");
                            emptyTokenFound = true;
                        }
                        arrayList.add(purchase);
                    }
                    if (emptyTokenFound) {
                        // Logs once per page that had an empty token, however many such purchases
                        // the page held.
                        billingConnection.logEvent(26, 9, BillingResults.ERROR);
                    }
                    // For example, a first page returning "t1" causes a second request with "t1".
                    // A page returning null or "" ends the loop with OK and every purchase
                    // gathered so far.
                    continuationToken = response.getString("INAPP_CONTINUATION_TOKEN");
                    o0_2.e("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
                    if (TextUtils.isEmpty(continuationToken)) {
                        queryResult = new ResultHolder(BillingResults.OK, arrayList, 17, false);
                        break;
                    }
                }
                // When the result carries no item list, the callback receives an empty list instead of
                // null.
                ArrayList ownedPurchases = (ArrayList) queryResult.items;
                if (ownedPurchases != null) {
                    ((PurchasesResponseListener) this.arg2).onQueryPurchasesResponse((BillingResult) queryResult.result, ownedPurchases);
                    // The listener gets the outcome, so the Callable's own return value carries
                    // nothing.
                    return null;
                }
                PurchasesResponseListener purchasesCallback = (PurchasesResponseListener) this.arg2;
                BillingResult finalResult = (BillingResult) queryResult.result;
                ImmutableList emptyList = ImmutableList.of();
                purchasesCallback.onQueryPurchasesResponse(finalResult, emptyList);
                return null;
            default:
                // This branch serves every caseId without a label, with the connection in arg2 and
                // the AcknowledgePurchaseParams in arg1.
                BillingConnection billingConnection2 = (BillingConnection) this.arg2;
                com.android.billingclient.api.AcknowledgePurchaseParams request = (com.android.billingclient.api.AcknowledgePurchaseParams) this.arg1;
                Bundle ackResponse;
                try {
                    com.google.android.gms.internal.play_billing.d_2 ackService;
                    synchronized (billingConnection2.lock) {
                        ackService = billingConnection2.service;
                    }
                    // A null service is reported with code 119 and the task stops without calling
                    // the service.
                    if (ackService == null) {
                        billingConnection2.reportError(BillingResults.SERVICE_DISCONNECTED, 119, null);
                        return null;
                    }
                    String ackPackageName = billingConnection2.context.getPackageName();
                    String purchaseToken = request.getPurchaseToken();
                    String ackClientVersion = billingConnection2.clientVersion;
                    long ackClientId = billingConnection2.clientId;
                    Bundle ackExtras = new Bundle();
                    o0_2.b(ackExtras, ackClientVersion, ackClientId);
                    ackResponse = ((com.google.android.gms.internal.play_billing.b_2) ackService).Z3(ackPackageName, purchaseToken, ackExtras);
                } catch (DeadObjectException e) {
                    // As in the query, a dead remote object maps to SERVICE_DISCONNECTED and any
                    // other exception to ERROR, both with code 28.
                    billingConnection2.reportError(BillingResults.SERVICE_DISCONNECTED, 28, e);
                    return null;
                } catch (Exception e7) {
                    billingConnection2.reportError(BillingResults.ERROR, 28, e7);
                    return null;
                }
                // The outcome is built from the response's code and debug message and goes to
                // DispatchAdapter.logAcknowledgment; no listener is called in this branch.
                DispatchAdapter.logAcknowledgment(BillingResults.of(o0_2.a("BillingClient", ackResponse), o0_2.d("BillingClient", ackResponse)));
                return null;
        }
    }

    /**
     * Stores the parameters in their declared order; flag is not kept in any field.
     */
    public TaskDispatcher(Object arg1, Object arg2, int caseId, boolean flag) {
        this.caseId = caseId;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    /**
     * Sets caseId 8, which call() handles in its default branch. The connection goes to arg2 and
     * the request to arg1, the fields that branch reads, and adapter is not stored.
     */
    public TaskDispatcher(BillingConnection billingConnection, DispatchAdapter adapter, com.android.billingclient.api.AcknowledgePurchaseParams request) {
        this.caseId = 8;
        this.arg2 = billingConnection;
        this.arg1 = request;
    }

}
