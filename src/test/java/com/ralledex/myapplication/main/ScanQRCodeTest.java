/*
 * Native graphics mode lets Bitmap write real PNG frames, and the qrcode.frame property points the
 * scan activity at the file holding them. A blank frame gives the failure toast, starts nothing,
 * and leaves the activity open. Once the file holds a QR code for class 3, advancing the clock one
 * second lets the preview read it. The activity then starts GradeInfoActivity with the code text
 * as the classinfo extra and finishes. The class screen, started with that intent, finally loads
 * the class's name from the backend.
 */
package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;
import com.ralledex.myapplication.grade.GradeInfoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** A camera frame with a class's QR code opens that class's homepage; a frame without one says so and scans again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanQRCodeTest {

    @After
    public void noFrame() {
        // The property is cleared so that a later test does not pick up this test's frame file.
        System.clearProperty("qrcode.frame");
    }

    @Test
    public void frameWithoutCodeFailsThenClassCodeOpensTheClass() throws Exception {
        TestBackend.server();
        File frame = new File("target/w8b-frame.png");
        // A new BitMatrix has every bit unset, so the saved frame is 200 by 200 white pixels and
        // holds no code.
        save(new BitMatrix(200, 200), frame);
        System.setProperty("qrcode.frame", frame.getPath());
        ScanQRCodeActivity scan = Robolectric.buildActivity(ScanQRCodeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scan.getString(R.string.scan_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());

        // The same file is overwritten, so the activity's next read of the frame gets the code.
        save(new QRCodeWriter().encode("3", BarcodeFormat.QR_CODE, 200, 200), frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the preview reads the next frame
        Intent open = shadowOf(scan).getNextStartedActivity();
        assertEquals(GradeInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("classinfo"));
        assertTrue(scan.isFinishing());

        // The class screen is started with the very intent the scanner sent, so its extra is what
        // drives the load.
        GradeInfoActivity grade = Robolectric.buildActivity(GradeInfoActivity.class, open).setup().get();
        TextView name = grade.findViewById(R.id.gradeinfo_Name);
        TestBackend.waitFor(() -> "少儿编程班".equals(name.getText().toString()));
    }

    /**
     * Each set bit becomes a black pixel and each unset bit a white one. PNG is lossless, so the
     * quality value of 100 has no effect on the file.
     */
    private static void save(BitMatrix code, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
