/*
 * Starts the image screens under Robolectric with URLs served by the local TestBackend, waits
 * until a loaded picture shows, then checks the page counter, tap-to-close and how empty input is
 * handled. The crop check writes a non-square PNG to the cache and lays the screen out by hand
 * before it crops.
 */
package com.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.common.R;
import com.edmodo.cropper.CropImageView;
import com.ralledex.myapplication.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import uk.co.senab.photoview.PhotoView;

/** L02: the one-image viewer, the paged viewer with its n/m counter, and the crop screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Points at the backend's /img/ route on the loopback address, using the port the test server
     * reports.
     */
    private static String img(String name) {
        return "http://127.0.0.1:" + TestBackend.server().port() + "/img/" + name + ".png";
    }

    /** Picasso's dispatcher hands results on after a delay: the clock moves on while waiting. */
    private static boolean hasPicture(PhotoView view) {
        // Each poll moves the paused main looper's clock 300 ms on, so results posted with a delay
        // have run before the drawable is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Only a bitmap 64 px wide counts as loaded, so the check expects the backend's images to
        // have that width.
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64;
    }

    @Test
    public void viewersShowPicturesAndCloseOnTap() {
        BigImgActivity one = Robolectric.buildActivity(BigImgActivity.class, BigImgActivity.newIntent(app, img("l02-one"))).setup().get();
        PhotoView photo = one.findViewById(R.id.uu_common_photoview);
        TestBackend.waitFor(() -> hasPicture(photo));
        // The tap listener is called directly instead of dispatching touches, and a tap is
        // expected to finish the screen.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5f, 0.5f);
        assertTrue(one.isFinishing());

        ArrayList<String> urls = new ArrayList<>(Arrays.asList(img("l02-a"), img("l02-b"), img("l02-c")));
        BigImgsActivity pages = Robolectric.buildActivity(BigImgsActivity.class, BigImgsActivity.newIntent(app, urls, 1)).setup().get();
        ViewPager pager = pages.findViewById(R.id.x_bigimgs_viewpagere);
        TextView counter = pages.findViewById(R.id.x_bigimgs_tv_num);
        // Start index 1 selects the middle page, and the counter is one-based, giving 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());
        // instantiateItem is asked for position 2 on the pager's own adapter; the result is cast
        // to ImgFragment, and its root view is taken as the page's PhotoView.
        PhotoView page = (PhotoView) ((BigImgsActivity.ImgFragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        TestBackend.waitFor(() -> hasPicture(page));
        page.getOnPhotoTapListener().onPhotoTap(page, 0.5f, 0.5f);
        assertTrue(pages.isFinishing());
    }

    @Test
    public void nothingToShowClosesAndCropIsSquare() throws Exception {
        // An empty URL, and likewise an empty array, must close the screen during setup.
        BigImgActivity one = Robolectric.buildActivity(BigImgActivity.class, BigImgActivity.newIntent(app, "")).setup().get();
        assertTrue(one.isFinishing());
        BigImgsActivity pages = Robolectric.buildActivity(BigImgsActivity.class,
                BigImgsActivity.newIntentFromArray(app, new String[0], 0)).setup().get();
        assertTrue(pages.isFinishing());

        File file = new File(app.getCacheDir(), "l02-crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The source is 200 by 100, so an equal-sided crop comes from the crop screen's own
            // settings rather than from the picture's shape.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImgActivity crop = Robolectric.buildActivity(CropImgActivity.class, CropImgActivity.newIntent(app, file.getPath())).setup().get();
        CropImageView view = crop.findViewById(R.id.x_crop_iv_crop);
        View root = crop.getWindow().getDecorView();
        // The decor view is measured and laid out at 400 by 400 by hand, so the crop view has a
        // size before getCroppedImage is called.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 400);
        Bitmap cropped = view.getCroppedImage();
        assertTrue(cropped.getWidth() > 0);
        assertEquals(cropped.getWidth(), cropped.getHeight());
    }
}
