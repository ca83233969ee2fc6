/* Stand-in for the Vungle SDK per-ad options (none are set by the callers). */
package com.vungle.ads;

public class AdConfig {
}
