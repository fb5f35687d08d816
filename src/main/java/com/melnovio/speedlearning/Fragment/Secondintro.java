/*
 * Shows a grid of entries from Introscreen.doctordatas, starting with at most the first four.
 * Tapping the show-more row toggles between that short list and the full list. The grid's adapter
 * is built once over sortdatas, and each toggle clears and refills that same list before calling
 * notifyDataSetChanged, so the adapter is never replaced. The label text itself holds the expanded
 * or collapsed state.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melnovio.speedlearning.Activity.Introscreen;
import com.melnovio.speedlearning.Adapter.Introadapter;
import com.melnovio.speedlearning.Customview.ExpandableHeightGridView;
import com.melnovio.speedlearning.Data.Introdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Secondintro extends Fragment {

    ScrollView facultyscroll;
    TextView content,subtitle,title;
    LinearLayout showmore;
    ExpandableHeightGridView doctorlist;
    ImageView arrow;
    /**
     * Backing list given to the adapter; it is only ever cleared and refilled, never reassigned.
     */
    List<Introdata> sortdatas = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_secondintro, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records in shared state which screen is current.
        Global.screen = "Secondintro";
        doctorlist = (ExpandableHeightGridView) getActivity().findViewById(R.id.doctorlist);
        showmore = (LinearLayout) getActivity().findViewById(R.id.showmore1);
        facultyscroll = (ScrollView) getActivity().findViewById(R.id.facultyscroll);
        content = (TextView) getActivity().findViewById(R.id.content1);
        subtitle = (TextView) getActivity().findViewById(R.id.subtitle);
        title = (TextView) getActivity().findViewById(R.id.title);
        arrow = (ImageView) getActivity().findViewById(R.id.arrow1);

        doctorlist.setExpanded(true);


        //This arraylist will have at most 4 data in arraylist
        sortdatas.clear();
        // The loop visits every entry but adds only while fewer than four are held: seven entries
        // give four, and three entries give all three.
        for (Introdata data : Introscreen.doctordatas) {
            if(sortdatas.size() < 4){
                sortdatas.add(data);
            }
        }
        final Introadapter adapter = new Introadapter(getActivity(), sortdatas);
        doctorlist.setAdapter(adapter);
        showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact label "View more", after trimming, means collapsed. Any other
                // label, including the "View Less" set below, is treated as expanded and takes the
                // else branch.
                if (content.getText().toString().trim().equals("View more")) {
                    content.setText("View Less");
                    arrow.setImageResource(R.drawable.showless);

                    //Add All Elements to datas Array
                    sortdatas.clear();
                    sortdatas.addAll(Introscreen.doctordatas);
                    adapter.notifyDataSetChanged();
                } else {
                    content.setText("View more");
                    arrow.setImageResource(R.drawable.ic_iconfinder_down_arrow_282543);

                    //Keep only the first 4 elements in datas
                    sortdatas.clear();
                    // Collapsing rebuilds the same first-four list as at view creation, using the
                    // same size check.
                    for (Introdata data : Introscreen.doctordatas) {
                        if(sortdatas.size() < 4){
                            sortdatas.add(data);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    facultyscroll.requestFocus(View.FOCUS_UP);
                    facultyscroll.smoothScrollBy(0,0);
                }
            }
        });
    }
}
