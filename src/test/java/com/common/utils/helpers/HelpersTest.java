/*
 * Robolectric tests that call small helpers with input made inline and check what they produce:
 * returned strings and numbers, view state, started intents, and shadow records of toasts,
 * dialogs, web views and drawables. The first test covers pure text, number, date and json
 * helpers. The second drives view and launch helpers on a live activity. The third covers the
 * carousel and the tab listeners that follow a pager. Work the helpers post to the main thread is
 * run by idling the main looper, or by advancing it in time for the carousel's auto scroll.
 */
package com.common.utils.helpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.common.R;
import com.common.activity.BigImgActivity;
import com.common.framework.BaseActivity;
import com.common.utils.BaseFragmentPageChangeListener;
import com.common.utils.CheckedTabListener;
import com.common.utils.FrameTabListener;
import com.common.utils.app.ForegroundChecker;
import com.common.utils.chooseimgs.LoadImagesTask;
import com.common.utils.navigation.LaunchClickListener;
import com.common.utils.scollviewpager.ScollViewPagerImpl;
import com.common.utils.webjs.WebImageHelper;
import com.ralledex.myapplication.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** The text, number, date and json helpers on input made here. */
    @Test
    public void textNumberAndDateHelpersComputeTheirResults() throws Exception {
        assertEquals("2.346", NumberFormatter.formatWithScale("2.34567", 3));
        // The trailing 5 rounds up, so 3.145 gives 3.15 with two decimal places.
        assertEquals("3.15", NumberFormatter.formatMoney("3.145"));
        // Text that is not a number comes back with the newline removed and no decimal places
        // added.
        assertEquals("abc", NumberFormatter.formatWithScale("ab\nc", 2));
        // Chinese characters become uppercase pinyin with no space between syllables. The existing
        // space and the full-width punctuation are kept, and Latin letters are uppercased.
        assertEquals("NIHAO TOM！", StringUtils.toPinyin("你好 Tom！"));
        assertEquals("A", StringUtils.firstLetter(" apple"));
        // A first character that is not a letter gives "#"; in the line above, leading whitespace
        // is skipped before the letter is taken.
        assertEquals("#", StringUtils.firstLetter("1ab"));
        assertTrue(StringUtils.containsChinese("ab中"));
        assertEquals("a,b", StringUtils.join(StringUtils.split("a,b")));

        // 1 h + 2 min + 3 s = 3600000 + 120000 + 3000 = 3723000 ms.
        assertEquals(3723000L, DateUtils.parseDurationMillis("01:02:03"));
        // The bad minutes field stops the parse: only the hour counts, and the seconds after it
        // are not added.
        assertEquals(3600000L, DateUtils.parseDurationMillis("1:xx:03"));
        // Single-digit month and day are zero-padded.
        assertEquals("2016-02-05", DateUtils.normalizeDateString("2016-2-5"));
        // The year and the seconds are dropped from the output.
        assertEquals("05-28 10:27", DateUtils.formatShortDateTime("2016-05-28 10:27:56"));
        // Equal dates count as on or after, so the comparison is inclusive.
        assertTrue(DateUtils.isOnOrAfter("2016-05-28", "2016-05-28"));
        assertTrue(DateUtils.isPastDateTime("2000-01-01 00:00"));

        SpannableStringBuilder text = TextSpanUtils.highlight("Hello World", "World");
        ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        // "World" starts at index 6 in "Hello World".
        assertEquals(6, text.getSpanStart(span));
        assertEquals(Color.parseColor("#4cb49c"), span.getForegroundColor());

        assertSame(GsonHolder.getGson(), GsonHolder.getGson());
        // Gson reads untyped JSON numbers as Double, hence 2.0.
        assertEquals(2.0, ((Map<?, ?>) GsonHolder.getGson().fromJson("{\"a\":2}", Map.class)).get("a"));
        assertEquals(75, DisplayUtils.calcItemWidth(org.robolectric.RuntimeEnvironment.getApplication(), 20, 4));
    }

    /** The view and launch helpers on views in a screen. */
    @Test
    public void viewHelpersActOnTheirViews() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        TextView codeButton = new TextView(activity);
        CountdownTimer timer = new CountdownTimer(codeButton);
        timer.start();
        // The countdown updates the button on its own schedule, so the test waits for the first
        // text before checking the button state.
        TestBackend.waitFor(() -> "请等待60秒".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        timer.reset();
        assertEquals("重新获取验证码", codeButton.getText().toString());
        assertTrue(codeButton.isEnabled());

        TextView eye = new TextView(activity);
        // The eye starts with the "invisible" icon, matching the password input type set below.
        eye.setBackgroundResource(R.drawable.jz_common_eye_invisible);
        EditText password = new EditText(activity);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        InputHelper.setPasswordToggle(activity, eye, password);
        // Each click switches the field between visible and hidden password; the text class stays
        // the same.
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        eye.performClick();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        ToastUtils.showToast(activity, "saved");
        // The toast uses a custom layout, so the text is read from its title view.
        assertEquals("saved", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.uu_toast_tv_title)).getText().toString());

        PhoneDialer.dialPhone(activity, "10086");
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getDataString());
        // The listener starts the target activity whatever view it receives.
        new LaunchClickListener(activity, BigImgActivity.class).onClick(codeButton);
        assertEquals(BigImgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ImageView image = new ImageView(activity);
        // An empty URL shows the default error image, stretched with FIT_XY.
        ImageLoader.loadImage(activity, "", image);
        assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
        assertEquals(R.drawable.x_jz_img_error, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A null URL shows the error image passed by the caller in place of the default.
        ImageLoader.loadImageWithError(activity, null, image, R.drawable.back);
        assertEquals(R.drawable.back, shadowOf(image.getDrawable()).getCreatedFromResId());

        // A font file that does not exist returns false and leaves the default typeface.
        assertFalse(FontUtils.applyFontToView(codeButton, "/no/such/font.ttf"));
        assertEquals(Typeface.DEFAULT, codeButton.getTypeface());
        File pictures = ImageUtils.saveBitmapToFile(activity, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        assertTrue(pictures.length() > 0);
        // The activity is set up and in front, so the app is not in the background.
        assertFalse(ForegroundChecker.isAppInBackground(activity));

        WebView web = new WebView(activity);
        WebViewUtils.loadHtml(web, "<p>hi</p>");
        // The HTML goes through loadDataWithBaseURL, which the shadow records.
        assertEquals("<p>hi</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        List<String> picked = new ArrayList<>();
        WebImageHelper.setupWebView(web, new WebImageHelper.ImageClickCallback() {
            @Override
            public void onLinkSelected(String url) {
                picked.add("link " + url);
            }

            @Override
            public void onImageSelected(String url) {
                picked.add("image " + url);
            }
        });
        // Returning false lets the WebView load the link itself; the call also reports it as the
        // first "link" entry.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://a/b"));
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://a/b");
        // After the page finishes, the helper runs script that hooks each image's click to the
        // "imagelistner" bridge.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("window.imagelistner.openImage(this.src)"));
        ((WebImageHelper.JsImageBridge) shadowOf(web).getJavascriptInterface("imagelistner")).openImage("http://a/c.png");
        assertEquals(Arrays.asList("link http://a/b", "image http://a/c.png"), picked);

        List<Integer> found = new ArrayList<>();
        // get() blocks until the background work is done. The idle below then delivers the result
        // to the main thread. The test expects no image folders here and the progress dialog
        // dismissed afterwards.
        new LoadImagesTask(activity, folders -> found.add(folders.size())).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0), found);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The carousel with its dots and auto scroll, and the tab listeners that follow a pager. */
    @Test
    public void pagerHelpersFollowTheSelectedPage() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager gets an id and a fixed 300×200 size so it can lay out its pages inside the
        // activity.
        pager.setId(View.generateViewId());
        RadioGroup dots = new RadioGroup(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(pager, new LinearLayout.LayoutParams(300, 200));
        root.addView(dots);
        activity.setContentView(root);

        ScollViewPagerImpl carousel = new ScollViewPagerImpl(activity, pager, dots);
        List<ScollViewPagerImpl.ImgData> clicked = new ArrayList<>();
        // Two images come from resources and one is built from strings; each gets one dot.
        carousel.setImages(Arrays.asList(new ScollViewPagerImpl.ImgData(R.drawable.back),
                new ScollViewPagerImpl.ImgData(R.drawable.x_jz_img_error), new ScollViewPagerImpl.ImgData("", "t", "")));
        carousel.setClickListener(clicked::add);
        carousel.setupPager();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dots.getChildCount());
        assertTrue(((RadioButton) dots.getChildAt(0)).isChecked());
        // Five seconds of looper time move the carousel exactly one page, and the checked dot
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) dots.getChildAt(1)).isChecked());
        carousel.stopAutoScroll();
        // Once auto scroll has stopped, ten more seconds leave the page unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
        // The pager's second child is the page for the second image, so clicking it passes that
        // image's data to the click listener.
        ImageView page = (ImageView) pager.getChildAt(1);
        page.performClick();
        assertEquals(R.drawable.x_jz_img_error, clicked.get(0).imageResId);

        ViewPager tabsPager = new ViewPager(activity);
        // A bare adapter with five plain views, matching the five tabs and five check boxes.
        tabsPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = new View(activity);
                container.addView(v);
                return v;
            }
        });
        TabLayout tabs = new TabLayout(activity);
        CheckBox[] checks = new CheckBox[5];
        CheckBox[] frames = new CheckBox[5];
        for (int i = 0; i < 5; i++) {
            tabs.addTab(tabs.newTab());
            checks[i] = new CheckBox(activity);
            frames[i] = new CheckBox(activity);
            // Each box sits in its own FrameLayout because the listeners act on the parent: the
            // frame listener sets its background and onParentSelected is given it.
            new FrameLayout(activity).addView(checks[i]);
            new FrameLayout(activity).addView(frames[i]);
        }
        List<String> parents = new ArrayList<>();
        tabs.addOnTabSelectedListener(new CheckedTabListener(tabsPager, checks) {
            @Override
            public void onParentSelected(View viewParent, int index) {
                parents.add(String.valueOf(index));
            }
        });
        tabs.addOnTabSelectedListener(new FrameTabListener(tabsPager, frames));
        // Selecting the last tab moves the pager to page 4, checks only box 4, and gives only
        // frame 4's parent the frame background.
        tabs.getTabAt(4).select();
        assertEquals(4, tabsPager.getCurrentItem());
        assertTrue(checks[4].isChecked());
        assertFalse(checks[0].isChecked());
        assertEquals(R.drawable.wjlh_rightframe, shadowOf(((View) frames[4].getParent()).getBackground()).getCreatedFromResId());
        assertEquals(null, ((View) frames[0].getParent()).getBackground());
        // onParentSelected is called twice, first with -1 and then with 4.
        assertEquals(Arrays.asList("-1", "4"), parents);

        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        // The fragments are taken from the activity's fragment manager. At offset 0.25 from page
        // 0, the current page fades to 1 − 0.25 = 0.75 and the next rises to 0.25.
        new BaseFragmentPageChangeListener(tabs, pages.toArray(new Fragment[0])).onPageScrolled(0, 0.25f, 0);
        assertEquals(0.75f, pages.get(0).getView().getAlpha(), 0.001f);
        assertEquals(0.25f, pages.get(1).getView().getAlpha(), 0.001f);
    }
}
