/*
 * Shows the user's profile page: name, photo, a grid of lessons and how many modules across all
 * lessons the user has completed. When the view is created it looks up its widgets through the
 * host activity, loads the photo from Global.userprofile, binds Global.lessondatas to the grid,
 * and sums each lesson's usermodule and module into Global.usermodule and Global.totalmodule.
 * Those two totals feed the status text and the progress bar. Each time the fragment resumes, it
 * rebuilds initials from Global.username into the text shown in place of a photo.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Adapter.Profileadapter;
import com.melnovio.speedlearning.Customview.ExpandableHeightGridView;
import com.melnovio.speedlearning.Data.Lessondata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

public class Profile extends Fragment {


    /**
     * Static, so the reference is shared by all Profile instances and readable without one; it is
     * reassigned each time a view is created.
     */
    public static TextView username;
    TextView modulestatus;
    public static ImageView profileimage;
    ProgressBar moduleprogress;
    ExpandableHeightGridView modulelist;
    public MaterialTextView imagereplacenameprofile;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Global.screen = "Profile";
        username = (TextView) getActivity().findViewById(R.id.username);
        modulestatus = (TextView) getActivity().findViewById(R.id.modulestatus);
        profileimage = (ImageView) getActivity().findViewById(R.id.profileimage);
        moduleprogress = (ProgressBar) getActivity().findViewById(R.id.moduleprogress);
        modulelist = (ExpandableHeightGridView) getActivity().findViewById(R.id.modulelist);
        imagereplacenameprofile = (MaterialTextView) getActivity().findViewById(R.id.imagereplacenameprofile);
        modulelist.setExpanded(true);

        username.setTypeface(Splashscreen.regular);
        modulestatus.setTypeface(Splashscreen.regular);

        Glide.with(getActivity()).load(Global.userprofile)
                .placeholder(R.drawable.profile)
                .centerCrop()
                .dontAnimate()
                .into(profileimage);
        Profileadapter profileadapter = new Profileadapter(getActivity(),Global.lessondatas);
        modulelist.setAdapter(profileadapter);

        username.setText(Global.username);
        // The totals are reset before summing so that creating the view again does not count the
        // lessons twice.
        Global.usermodule = 0;
        Global.totalmodule = 0;
        for (Lessondata lesson : Global.lessondatas) {
            Global.usermodule += lesson.usermodule;
            Global.totalmodule += lesson.module;
        }
        modulestatus.setText("Module "+String.valueOf(Global.usermodule)+"/"+String.valueOf(Global.totalmodule)+" completed");

        // calculate completed module progress
        float count = (float) Global.usermodule / (float) Global.totalmodule;
        // Float division keeps the fraction: 3 of 8 modules gives 0.375, times 100 is 37.5, which
        // rounds to 38. With no modules at all, 0/0 gives NaN and Math.round returns 0, so the bar
        // shows empty.
        float percentage = count * 100;
        moduleprogress.setProgress(Math.round(percentage));

    }

    @Override
    public void onResume() {
        super.onResume();

        // Build the user's initials to show in place of a profile photo
        StringBuilder builder = new StringBuilder();
        // Splitting on single spaces leaves empty tokens where spaces repeat, and those are
        // skipped; "speed  learner" gives "SL" after uppercasing.
        String[] split = Global.username.split(" ");
        for (String s : split) {
            if (!s.isEmpty()) {
                builder.append(s.charAt(0));
            }
        }
        String initials = builder.toString().toUpperCase();
        imagereplacenameprofile.setText(initials);
    }
}
