// Stand-in for Branch's currency types.
package io.branch.referral.util;

public enum CurrencyType { USD, IDR }
