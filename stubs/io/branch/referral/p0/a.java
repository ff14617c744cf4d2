// Stand-in for Branch's standard event names (minified name).
package io.branch.referral.p0;

public enum a { PURCHASE }
