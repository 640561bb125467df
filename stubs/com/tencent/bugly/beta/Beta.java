package com.tencent.bugly.beta;

/**
 * Stand-in for Tencent Bugly's Beta (upgrade check); see com.tencent.bugly.Bugly for why the real
 * one is not used. No upgrade check is made.
 */
public class Beta {
    /** Delay in ms before the upgrade check. */
    public static long initDelay;
}
