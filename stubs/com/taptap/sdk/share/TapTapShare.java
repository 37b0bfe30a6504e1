/*
 * Stand-in for the TapTap SDK, which no registry reached here serves: a built share. It
 * hands the title, contents and images to the TapTap app (package com.taptap) when that app is
 * installed; share returns 0 then, and -1 when it is not.
 */
package com.taptap.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

public class TapTapShare {
    public static final String TAPTAP_PACKAGE = "com.taptap";
    private final String title;
    private final String contents;
    private final ArrayList<Uri> footerImageUrls;

    TapTapShare(String title, String contents, ArrayList<Uri> footerImageUrls) {
        this.title = title;
        this.contents = contents;
        this.footerImageUrls = footerImageUrls;
    }

    public int share(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setPackage(TAPTAP_PACKAGE)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, contents)
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, footerImageUrls);
        activity.startActivity(intent);
        return 0;
    }
}
