/*
 * Shows an intro page with a grid of entries taken from the static Introscreen.topperdatas list:
 * at first up to four, and all of them after the user taps "View more". The views are looked up
 * through the hosting activity, not through the fragment's own view, so their ids must resolve in
 * the activity's view tree when onViewCreated runs. A single click handler toggles between the two
 * states, reading the current state from the label's text.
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

import androidx.fragment.app.Fragment;

import com.melnovio.speedlearning.Activity.Introscreen;
import com.melnovio.speedlearning.Adapter.Introadapter;
import com.melnovio.speedlearning.Customview.ExpandableHeightGridView;
import com.melnovio.speedlearning.Data.Introdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Thirdintro extends Fragment {
    LinearLayout showmore;
    ImageView arrow;
    ScrollView topperscroll;
    TextView title,subtitle,content;
    ExpandableHeightGridView topperlist;
    /**
     * The list handed to the adapter. Both states clear it and refill it in place, then notify the
     * adapter.
     */
    List<Introdata> sortdatas=new ArrayList<>();
    public Thirdintro() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_thirdintro, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Records in shared state that this page is the current screen.
        Global.screen="Thirdintro";
        topperlist = (ExpandableHeightGridView)getActivity().findViewById(R.id.topperlist);
        showmore = (LinearLayout)getActivity().findViewById(R.id.showmore2);
        topperscroll = (ScrollView)getActivity().findViewById(R.id.topperscroll);
        content = (TextView)getActivity().findViewById(R.id.content2);
        subtitle = (TextView)getActivity().findViewById(R.id.subtitle);
        title = (TextView)getActivity().findViewById(R.id.title);
        arrow = (ImageView) getActivity().findViewById(R.id.arrow2);
        sortdatas.clear();
        // Copies the first four entries in their original order; with fewer than four, all are
        // kept, and with an empty source the grid is empty. The loop still walks the whole source
        // list.
        for(Introdata introdata : Introscreen.topperdatas){
            if(sortdatas.size() < 4) {
                sortdatas.add(introdata);
            }
        }
        Introadapter adapter = new Introadapter(getActivity(),sortdatas);
        topperlist.setAdapter(adapter);
        topperlist.setExpanded(true);
        showmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read from the label: only the trimmed text "View more", with
                // exactly that case, expands the grid. Any other text, "View Less" included, takes
                // the collapse branch and sets the label back to "View more".
                if(content.getText().toString().trim().equals("View more")){
                    content.setText("View Less");
                    arrow.setImageResource(R.drawable.showless);
                    sortdatas.clear();
                    sortdatas.addAll(Introscreen.topperdatas);
                    adapter.notifyDataSetChanged();
                }
                else{
                    content.setText("View more");
                    arrow.setImageResource(R.drawable.ic_iconfinder_down_arrow_282543);
                    sortdatas.clear();
                    for(Introdata introdata : Introscreen.topperdatas){
                        if(sortdatas.size() < 4) {
                            sortdatas.add(introdata);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // After collapsing to four entries, focus and scrolling are moved back toward
                    // the top of the scroll view.
                    topperscroll.requestFocus(View.FOCUS_UP);
                    topperscroll.smoothScrollBy(0, 0);
                }
            }
        });
    }
}
