// Stand-in for the Branch SDK (io.branch, a deep-link service whose server cannot be had here): LinkProperties.
package io.branch.referral.util;

public class LinkProperties {
}
