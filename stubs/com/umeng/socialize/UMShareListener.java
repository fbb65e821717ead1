// Stand-in for the Umeng U-Share SDK (com.umeng.socialize), which no registry serves: told when a share is done.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);
}
