// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing), which can't be had here.
package com.android.billingclient.api;

public final class ProductDetails {}
