// Stand-in for the QR scanner io.github.xudaojie.qrcodelib.CaptureActivity (QRCode-Android, served by no reachable
// registry; a camera device). Its "camera frame" is the image file named by the system property "qrcode.frame",
// decoded with zxing core; the text read is handed to handleResult, and an empty text when there is no frame or no
// code in it. restartPreview reads the frame again one frame interval later.
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class CaptureActivity extends Activity {
    public static final String FRAME_PROPERTY = "qrcode.frame";
    private static final long FRAME_INTERVAL_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable readFrame = new Runnable() {
        @Override
        public void run() {
            handleResult(decodeFrame());
        }
    };

    protected abstract void handleResult(String resultString);

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(readFrame);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(readFrame);
        super.onPause();
    }

    protected void restartPreview() {
        handler.removeCallbacks(readFrame);
        handler.postDelayed(readFrame, FRAME_INTERVAL_MS);
    }

    private static String decodeFrame() {
        String path = System.getProperty(FRAME_PROPERTY);
        Bitmap frame = null;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                frame = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // No readable frame.
            }
        }
        if (frame == null) {
            return "";
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(image).getText();
        } catch (NotFoundException e) {
            return "";
        }
    }
}
