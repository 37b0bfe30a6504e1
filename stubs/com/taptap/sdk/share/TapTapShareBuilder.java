/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: the builder of a
 * share to the TapTap app.
 */
package com.taptap.sdk.share;

import android.net.Uri;

import java.util.ArrayList;

public class TapTapShareBuilder {
    private String title = "";
    private String contents = "";
    private ArrayList<Uri> footerImageUrls = new ArrayList<>();

    public TapTapShareBuilder addTitle(String title) {
        this.title = title;
        return this;
    }

    public TapTapShareBuilder addContents(String contents) {
        this.contents = contents;
        return this;
    }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> footerImageUrls) {
        this.footerImageUrls = footerImageUrls;
        return this;
    }

    public TapTapShare build() {
        return new TapTapShare(title, contents, footerImageUrls);
    }
}
