// Stand-in for Branch's currency types (minified name).
package io.branch.referral.p0;

public enum e_2 { USD, IDR }
