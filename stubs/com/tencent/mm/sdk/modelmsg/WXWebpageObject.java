/*
 * Stand-in for the WeChat SDK (old com.tencent.mm.sdk) shared web page, which is not served here.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
