// Stand-in for Branch's error type.
package io.branch.referral;

public class BranchError {
}
