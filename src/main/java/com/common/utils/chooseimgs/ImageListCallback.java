/*
 * Interface through which LoadImagesTask delivers the finished list of image items.
 */
package com.common.utils.chooseimgs;

import java.util.List;

public interface ImageListCallback {
    void onImagesLoaded(List<ImageItem> images);
}
