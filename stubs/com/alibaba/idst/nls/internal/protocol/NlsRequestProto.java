package com.alibaba.idst.nls.internal.protocol;

import android.content.Context;

/**
 * Stand-in for the Alibaba NLS SDK 2.x NlsRequestProto (device and app description sent with a
 * request); the stand-in sends nothing.
 */
public class NlsRequestProto {
    public NlsRequestProto(Context context) {
    }
}
