package com.synovan.adapters;

/**
 * The name some adapters give the SDK managers' init bookkeeping: SdkInitManager.SdkInitListener is
 * SdkInitCallbacks.SdkInitListener.
 */
public abstract class SdkInitManager extends SdkInitCallbacks {
}
