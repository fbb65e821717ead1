/*
 * Shows the guide's last page. Its single button starts MainActivity and finishes the activity
 * that hosts the guide.
 */
package com.ralledex.myapplication.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralledex.myapplication.R;

/**
 * The last page of the first-run guide: its button enters MainActivity and closes the guide.
 */
public class EndFragment extends Fragment {

    public static Fragment newInstance() {
        return new EndFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end, container, false);
        view.findViewById(R.id.enter_Btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Finishing the host means that pressing back in MainActivity leaves the app
                // instead of returning to the guide.
                getActivity().finish();
            }
        });
        return view;
    }
}
