/*
 * Shows a list of image URLs full screen, one per page of a swipeable pager, starting at a given
 * index. Either factory puts the list and start index into the intent. onCreate reads them, sizes
 * a fragment array to the list, and gives the pager an adapter whose getItem builds one
 * ImgFragment per URL. A page listener keeps a "current/total" counter text in step with the
 * selected page and shows it only while the user drags. Tapping any image closes the activity.
 */
package com.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.R;
import com.common.framework.ActivityHolder;
import com.common.framework.BaseActivity;
import com.common.framework.BaseFragment;
import com.common.framework.SimplePageViewAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.g.a.c_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 浏览大图,可以左右滑动
 */
public class BigImgsActivity extends BaseActivity {
    private static final String DATA_KEY = "DATA";
    /**
     * Start index, read with a default of 0 when the extra is absent.
     */
    private static final String POSITION_KEY = "POSITION";

    private PagerHolder holder;
    /**
     * count is fixed at the list size in onCreate and is reused by the page listener as the
     * counter total.
     */
    private int position, count;
    private ArrayList<String> urls;
    private SimplePageViewAdapter adapter;
    private Fragment[] fragments;

    /**
     * 打开一个大图浏览界面,可以左右滑动
     *
     * @param context  context
     * @param data     url数据
     * @param position 当前图的位置
     */
    public static Intent newIntent(Context context, ArrayList<String> data, int position) {
        return new Intent(context, BigImgsActivity.class)
                .putStringArrayListExtra(DATA_KEY, data)
                .putExtra(POSITION_KEY, position);
    }

    /**
     * Copies the array into an ArrayList because putStringArrayListExtra takes that type, while
     * Arrays.asList only gives a fixed-size List view; an array of 3 URLs becomes a 3-element
     * ArrayList.
     */
    public static Intent newIntentFromArray(Context context, String [] data, int position) {
        List<String> fixedList=Arrays.asList(data);
        ArrayList<String> list=new ArrayList<>();
        list.addAll(fixedList);
        c_2.b("图片的大小-》"+list.size());
        return new Intent(context, BigImgsActivity.class)
                .putStringArrayListExtra(DATA_KEY, list)
                .putExtra(POSITION_KEY, position);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_common_bigimgs_activity);
        holder = new PagerHolder(this);

        urls = getIntent().getStringArrayListExtra(DATA_KEY);
        if (urls.isEmpty()) finish();

        position = getIntent().getIntExtra(POSITION_KEY, 0);
        count = urls.size();
        // One slot per URL, given to the adapter along with the fragment manager.
        fragments = new Fragment[count];

        // Sets the counter for the start page before any swipe; position 2 with 5 URLs shows
        // "3/5".
        holder.updateCounter(count, position);
        adapter = new SimplePageViewAdapter(getSupportFragmentManager(), fragments) {
            @Override
            public Fragment getItem(int position) {
                // This position shadows the outer field and is the page index the pager asks for.
                return ImgFragment.newInstance(urls.get(position));
            }
        };
        holder.pager.setAdapter(adapter);
        // The jump to the start page happens before the listener is added, so it does not reach
        // onPageSelected; the counter was already set above.
        holder.pager.setCurrentItem(position);
        holder.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                holder.updateCounter(count, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE: {
                        // Idle hides the counter with GONE and dragging shows it. The settling
                        // state changes nothing, so the counter stays visible until scrolling
                        // stops.
                        holder.setCounterVisible(false);
                        break;
                    }
                    case ViewPager.SCROLL_STATE_DRAGGING: {
                        holder.setCounterVisible(true);
                        break;
                    }
                }
            }
        });
    }

    private class PagerHolder extends ActivityHolder {
        public ViewPager pager;
        public TextView counter;

        protected PagerHolder(Activity activity) {
            super(activity);
            pager = (ViewPager) activity.findViewById(R.id.x_bigimgs_viewpagere);
            counter = (TextView) activity.findViewById(R.id.x_bigimgs_tv_num);
        }

        /**
         * Shows the zero-based position as one-based; position 0 with count 4 gives "1/4".
         */
        public void updateCounter(int count, int position) {
            counter.setText(String.format("%d/%d", position + 1, count));
        }

        public void setCounterVisible(boolean visible) {
            counter.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 放大显示的图片的fragment
     */
    public static class ImgFragment extends BaseFragment {
        private static final String ARG_URL = "data_imgurl";
        private PhotoView photoView;

        /**
         * The URL travels in the fragment arguments and is read back from there in initData.
         */
        public static Fragment newInstance(String url) {
            ImgFragment fragment = new ImgFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The PhotoView is created in code rather than inflated, and it is the whole fragment
            // view.
            photoView = new PhotoView(getActivity());
            return photoView;
        }

        @Override
        protected void initData() {
            String imgurl = getArguments().getString(ARG_URL);
            c_2.b("-加载的大图->"+imgurl);
            ImageLoader.getInstance().displayImage(imgurl, photoView);
        }

        @Override
        protected void initView(View inflate) {
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // Finishes the host activity, not just this page.
                    getActivity().finish();
                }
            });
        }
    }
}
