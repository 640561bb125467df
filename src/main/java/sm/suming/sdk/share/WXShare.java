/*
 * Read-only bundle of what one WeChat share needs, set once through the constructor. shareType
 * picks web page or image; link, title, content and bitmap are stored as given, with no null
 * checks.
 */
package sm.suming.sdk.share;

import android.graphics.Bitmap;

/**
 * 微信分享数据：shareType 1 网页 3 图片
 */
public class WXShare {
    private int shareType;
    private String link;
    private String title;
    private String content;
    private Bitmap bitmap;

    public WXShare(int shareType, String link, String title, String content, Bitmap bitmap) {
        this.shareType = shareType;
        this.link = link;
        this.title = title;
        this.content = content;
        this.bitmap = bitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
