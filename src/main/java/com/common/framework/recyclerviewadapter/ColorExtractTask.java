/*
 * Extracts the palette swatch colours of a bitmap off the main thread and applies them as the
 * progress colours of a swipe-refresh indicator once done.
 */
package com.common.framework.recyclerviewadapter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.graphics.Palette;

import java.util.List;

public class ColorExtractTask extends AsyncTask<Bitmap, Void, int[]> {

    private SwipeRefreshLayout refreshLayout;

    public ColorExtractTask(SwipeRefreshLayout refreshLayout){
        this.refreshLayout = refreshLayout;
    }

    @Override
    protected void onPostExecute(int[] colors) {
        super.onPostExecute(colors);
        refreshLayout.setColorSchemeColors(colors);
    }

    @Override
    protected int[] doInBackground(Bitmap... params) {
        // Only the first bitmap is read, so execute needs at least one; one RGB value is kept per
        // swatch, in Palette's order.
        List<Palette.Swatch> list = Palette.from(params[0]).generate().getSwatches();
        int[] colors = new int[list.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = list.get(i).getRgb();
        }
        return colors;
    }

}
