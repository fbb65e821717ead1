/*
 * Shows one full-bleed image page of the intro. newInstance stores the page number in the fragment
 * arguments, and onCreateView returns a bare ImageView. onViewCreated then sets the view to
 * stretch its image to fill. onActivityCreated picks the image by page number, so scaling is
 * configured before the picture is set.
 */
package com.ralledex.myapplication.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralledex.myapplication.R;

public class GuideFragment extends Fragment {
    private int page;
    private static final String PAGE_KEY = "page";
    private ImageView imageView;

    /**
     * Keeping the page number in the arguments lets the fragment manager recreate the fragment
     * with the same page.
     */
    public static Fragment newInstance(int page) {
        GuideFragment fragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_KEY, page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page is built in code, with no layout resource; this ImageView is the whole view.
        imageView = new ImageView(getActivity());
        return imageView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showPageImage();
    }

    private void showPageImage() {
        // Pages 1, 2 and 3 map to the three welcome images.
        page = getArguments().getInt(PAGE_KEY);
        switch (page) {
            case 1:
                imageView.setImageResource(R.mipmap.welcome_one);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.welcome_two);
                break;
            case 3:
                imageView.setImageResource(R.mipmap.welcome_three);
                break;
            // Any other number, such as 0 or 4, leaves the page blank.
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureImage(view);
    }

    private void configureImage(View view) {
        imageView.setAdjustViewBounds(true);
        // FIT_XY stretches the image to the view's full width and height, ignoring its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
