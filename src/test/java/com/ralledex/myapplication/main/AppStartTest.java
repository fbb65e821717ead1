/*
 * Runs the app's start path under Robolectric with native graphics. The guide activity is created,
 * laid out offscreen at 1080x1920, printed as text and saved as a PNG, then paged to its last
 * page, whose enter button starts MainActivity. MainActivity is built from that Intent, its feed
 * is polled until TestBackend fills it, and the bottom tabs are clicked to swap the fragment in
 * fragment_container. show and collectTexts do the rendering and the text walk, and shown reports
 * the current fragment.
 */
package com.ralledex.myapplication.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledex.myapplication.R;
import com.ralledex.myapplication.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the host creates App, the launcher shows the first-run guide, its last
 * page enters MainActivity, whose tabs switch. Prints what the first screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void guideLeadsToMainWhoseTabsSwitch() throws Exception {
        TestBackend.server();
        // The test fails unless the application Robolectric created is the same object
        // App.getInstance returns.
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // It is rendered before any paging, so the PNG shows the first guide page.
        show(guide, "target/start.png");

        ViewPager pager = guide.findViewById(R.id.yb_guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the 4 pages, and false jumps there without scrolling. Idling the
        // looper lets the page settle before the enter button is clicked.
        pager.setCurrentItem(3, false);
        shadowOf(guide.getMainLooper()).idle();
        guide.findViewById(R.id.enter_Btn).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The guide finishes itself as it starts MainActivity.
        assertTrue(guide.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(shown(main) instanceof HomePageFragment);
        ListView feed = main.findViewById(R.id.classList);
        // Polls until the feed's adapter exists and has filled from the backend.
        TestBackend.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 4);
        main.findViewById(R.id.goout).performClick();
        // Fragment changes run on the main looper, so it is idled before the container is read.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(shown(main) instanceof CourseFragment);
        main.findViewById(R.id.check).performClick();
        shadowOf(main.getMainLooper()).idle();
        assertTrue(shown(main) instanceof MyselfFragment);
        // The selected tab's icon button is marked selected as well.
        assertTrue(main.findViewById(R.id.ib_check).isSelected());
    }

    private static Object shown(MainActivity main) {
        // Returns whatever fragment sits in fragment_container, as an Object the tests check with
        // instanceof.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Prints the texts on the screen and writes it to a PNG file. */
    private static void show(GuideActivity guide, String file) throws Exception {
        View root = guide.getWindow().getDecorView();
        // Measuring and laying out at a fixed 1080x1920 gives every view a size, which draw needs
        // to produce anything.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        // The page is reported as 1 because show runs before any paging.
        System.out.println("First screen: " + guide.getClass().getSimpleName() + ", guide page 1 of "
                + ((ViewPager) guide.findViewById(R.id.yb_guide_viewpager)).getAdapter().getCount() + " " + texts);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // In NATIVE graphics mode the canvas draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(file))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden and gone subtrees are skipped whole, so only what shows on screen is listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text are left out, and each kept text is wrapped in square
        // brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in their drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
