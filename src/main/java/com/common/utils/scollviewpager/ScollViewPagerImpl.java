/*
 * Drives a ViewPager image carousel with a row of radio-button dots as page indicators and
 * optional automatic paging. Callers call setImages first, which sizes the fragments array and the
 * indicators list, then optionally set the indicator drawable and click listener, then call
 * setupPager. setupPager builds the adapter, which creates one ImgFragment per ImgData, adds one
 * dot per fragment, keeps the checked dot in step with the selected page, and starts an
 * AutoScroller. Each ImgData reaches its fragment through a Parcelable argument, and clicks flow
 * back through ImgClickListener.
 */
package com.common.utils.scollviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.R;
import com.common.framework.BaseFragment;
import com.common.framework.SimplePageViewAdapter;
import com.common.utils.helpers.AutoScroller;
import com.common.utils.helpers.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持轮播图
 */
public class ScollViewPagerImpl {
    public Context context;
    private ViewPager viewPager;
    private RadioGroup indicatorGroup;
    /**
     * Sized to the image count in setImages; its length later decides how many indicator dots are
     * created.
     */
    private Fragment[] fragments;
    private List<ImgData> imgDataList;
    private SimplePageViewAdapter adapter;
    private ImgClickListener clickListener;
    private List<RadioButton> indicators;
    private int indicatorBackground = R.drawable.x_selector_choose_rb;
    private AutoScroller autoScroller;
    /**
     * Tracks whether the scroller was started, so startAutoScroll does not start it twice.
     */
    private boolean autoPlaying;

    public ScollViewPagerImpl(Context context, ViewPager viewPager, RadioGroup indicatorGroup) {
        this.context = context;
        this.viewPager = viewPager;
        this.indicatorGroup = indicatorGroup;
    }

    /**
     * Must run before setupPager, which reads fragments and indicators. A list of one image hides
     * the dots but keeps their space (INVISIBLE, not GONE); any other size, including zero, shows
     * them.
     */
    public void setImages(List<ImgData> imgDataList) {
        this.imgDataList = imgDataList;
        this.fragments = new Fragment[imgDataList.size()];
        this.indicators = new ArrayList<>(this.imgDataList.size());
        if (this.imgDataList.size() == 1)
            this.indicatorGroup.setVisibility(View.INVISIBLE);
        else
            this.indicatorGroup.setVisibility(View.VISIBLE);
    }

    public void setIndicatorBackground(int indicatorBackground) {
        this.indicatorBackground = indicatorBackground;
    }

    public void setClickListener(ImgClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setupPager() {
        // The adapter needs a support FragmentManager, so it is created only when the context is
        // an AppCompatActivity; otherwise the pager keeps whatever adapter it had.
        if (context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            adapter = new SimplePageViewAdapter(activity.getSupportFragmentManager(), this.fragments) {
                @Override
                public Fragment getItem(int position) {
                    // A new fragment is built for each position the adapter asks for, and the
                    // current click listener is attached to it at that moment.
                    Fragment fragment = ImgFragment.newInstance(imgDataList.get(position));
                    if (fragment instanceof ImgFragment)
                        ((ImgFragment) fragment).setClickListener(clickListener);
                    return fragment;
                }
            };
            viewPager.setAdapter(adapter);
        }
        addIndicators(fragments.length);
        // Checks the dot for the page shown now; the size check skips this when there are no
        // images, since get(0) on an empty list would throw.
        if (indicators.size() > 0)
            indicators.get(viewPager.getCurrentItem()).setChecked(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots follow the pager only from here, because touches on the dots themselves are
                // swallowed.
                if (indicators.size() > 0)
                    indicators.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The scroller is created and started only on the first setupPager call; later calls reuse
        // it and leave its running state alone.
        if (autoScroller == null) {
            autoScroller = new AutoScroller(viewPager);
            startAutoScroll();
        }
    }

    private void addIndicators(int count) {
        indicatorGroup.removeAllViews();
        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(context);
            // Each dot is 20 by 20 pixels with 10 pixels on its left and right, so dots sit 20
            // pixels apart.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(20, 20);
            params.setMargins(10, 0, 10, 0);
            // A transparent button drawable hides the standard radio circle, leaving only the
            // background selector to show the checked state.
            button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            button.setBackgroundResource(indicatorBackground);
            indicators.add(button);
            // Returning true consumes every touch, so tapping a dot never changes the checked
            // state or the page.
            button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            indicatorGroup.addView(button, params);
        }
    }

    public void startAutoScroll() {
        // Starts only when a scroller exists and is not already marked playing; before setupPager
        // this does nothing.
        if (null != autoScroller && !autoPlaying) {
            autoScroller.start();
            autoPlaying = true;
        }
    }

    public void stopAutoScroll() {
        // Stopping is not guarded by autoPlaying, so calling it repeatedly simply calls stop
        // again.
        if (null != autoScroller) {
            autoScroller.stop();
            autoPlaying = false;
        }
    }

    /**
     * Shows one carousel image and reports taps on it to the listener held in its field.
     */
    public static class ImgFragment extends BaseFragment {
        private static final String ARG_DATA = "data";
        private ImgData imgData;
        private ImageView imageView;
        private ImgClickListener clickListener;

        /**
         * The image data goes into the fragment arguments, which Android keeps when it recreates a
         * fragment, instead of into a field.
         */
        public static Fragment newInstance(ImgData imgData) {
            ImgFragment fragment = new ImgFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_DATA, imgData);
            fragment.setArguments(bundle);
            return fragment;
        }

        public void setClickListener(ImgClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        protected void initView(View rootView) {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The view is a bare ImageView built in code; initData fills it, so it relies on this
            // view already existing.
            imageView = new ImageView(getActivity());
            return imageView;
        }

        @Override
        protected void initData() {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgData = getArguments().getParcelable(ARG_DATA);
            // A positive resource id wins over the URL. For example ImgData(resId) loads the
            // drawable, while ImgData(path, title, url) leaves imageResId at 0 and goes to
            // ImageLoader.
            if (imgData.imageResId > 0)
                imageView.setImageResource(imgData.imageResId);
            else
                ImageLoader.loadImage(getActivity(), imgData.url, imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null)
                        clickListener.onImageClick(imgData);
                }
            });
        }
    }

    /**
     * Parcelable description of one carousel image, given by a drawable resource id or by a URL,
     * with optional path, title and caption.
     */
    public static class ImgData implements Parcelable {
        public String filePath;
        public String title;
        public String url;
        public int imageResId;
        public String caption;

        public ImgData(String filePath, String title, String url) {
            this.filePath = filePath;
            this.title = title;
            this.url = url;
        }

        public ImgData(String filePath, String title, int imageResId) {
            this.filePath = filePath;
            this.title = title;
            this.imageResId = imageResId;
        }

        public ImgData(String filePath, String title, String url, String caption) {
            this.filePath = filePath;
            this.title = title;
            this.url = url;
            this.caption = caption;
        }

        public ImgData(int imageResId) {
            this.imageResId = imageResId;
        }

        public ImgData() {
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Field order here is filePath, title, url, caption, imageResId, and the Parcel
         * constructor must read them back in exactly this order, or values land in the wrong
         * fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(filePath);
            dest.writeString(title);
            dest.writeString(url);
            dest.writeString(caption);
            dest.writeInt(imageResId);
        }

        /**
         * Both required Creator methods hand off to helpers that call the Parcel constructor or
         * allocate the array.
         */
        public static final Creator<ImgData> CREATOR = new Creator<ImgData>() {
            @Override
            public ImgData createFromParcel(Parcel parcel) {
                return fromParcel(parcel);
            }

            @Override
            public ImgData[] newArray(int size) {
                return createArray(size);
            }

            public ImgData fromParcel(Parcel parcel) {
                return new ImgData(parcel);
            }

            public ImgData[] createArray(int size) {
                return new ImgData[size];
            }
        };

        protected ImgData(Parcel parcel) {
            this.filePath = parcel.readString();
            this.title = parcel.readString();
            this.url = parcel.readString();
            this.caption = parcel.readString();
            this.imageResId = parcel.readInt();
        }
    }

    /**
     * Implemented by callers to receive the data of the image that was tapped.
     */
    public interface ImgClickListener {
        void onImageClick(ImgData imgData);
    }
}
