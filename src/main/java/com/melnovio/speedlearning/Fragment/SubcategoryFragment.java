/*
 * Shows one tab of learning content, filtered from the shared Global.subcategorydatas list by a
 * type and a subtopic. The section number given to newInstance picks the type (0 Videos, 1 Books,
 * any other value Tests), the option labels and the starting subtopic; onViewCreated then shows
 * either the matching list or an empty-state panel. Tapping one of up to three option views maps
 * its label to a subtopic, stores it in selectedsubtopic, highlights that option and rebuilds the
 * list. A download manager listener, added in onViewCreated and removed in onDestroyView, rebuilds
 * the list with the current type and selectedsubtopic whenever a download completes.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.util.Log;
import com.melnovio.speedlearning.Adapter.Subcategoryadapter;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Exoplayerutils.DemoUtil;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class SubcategoryFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the section number that onViewCreated reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    ListView categorylist;
    /**
     * Public and holds the adapter built in the videos section's first fill and in the download
     * listener; the books and tests sections and the option taps build local adapters, so this
     * field can still point at an adapter that is no longer on the list.
     */
    public Subcategoryadapter videoadapter;
    Spinner category;
    TextView firstselect,secondselect,threeselect,noitemtext,noitemsubtext;
    ImageView options,noitem;
    LinearLayout noitemview;
    /**
     * Set once per view creation to "Videos", "Books" or "Tests"; every filter here compares each
     * entry's type against it, and the empty-state branch picks its image and text from it.
     */
    String type="";
    /**
     * Starts empty and is passed unchanged to each Subcategoryadapter built in this class.
     */
    String cattitle="";
    // The subtopic of the option shown now; a finished download refreshes the list with it.
    String selectedsubtopic="";
    /**
     * Kept in a field so that onDestroyView removes the same listener instance that onViewCreated
     * added.
     */
    DownloadManager.Listener downloadlistener;
    /**
     * Section 0 gives videos, 1 gives books and any other number gives tests. The number travels
     * in the arguments bundle, which the fragment framework keeps when it recreates the fragment.
     */
    public static SubcategoryFragment newInstance(int sectionNumber) {
        SubcategoryFragment fragment = new SubcategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Each view creation overwrites this shared field, so when several instances exist Global
        // refers to the one whose view was created most recently.
        Global.subcategoryFragment=this;
        return inflater.inflate(R.layout.fragment_subcategory, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires arguments set through newInstance; a fragment created without them fails here
        // because getArguments() returns null.
        int index = getArguments().getInt(ARG_SECTION_NUMBER);
        noitemtext=view.findViewById(R.id.noitemtext);
        noitemsubtext=view.findViewById(R.id.noitemsubtext);
        firstselect=view.findViewById(R.id.firstselect);
        secondselect=view.findViewById(R.id.secondselect);
        threeselect=view.findViewById(R.id.threeselect);
        options=view.findViewById(R.id.options);
        noitem=view.findViewById(R.id.noitem);
        category=view.findViewById(R.id.category);
        categorylist=view.findViewById(R.id.categorylist);
        noitemview=view.findViewById(R.id.noitemview);
        // All three options start hidden; which of them become visible is decided further down,
        // once the number of labels is known.
        firstselect.setVisibility(View.GONE);
        secondselect.setVisibility(View.GONE);
        threeselect.setVisibility(View.GONE);
        List<String> spinnerlist = new ArrayList<>();
        // Videos section: three labels, and the list starts on the "class" subtopic, which matches
        // the first label "Class Videos".
        if (index==0){
            type="Videos";
            selectedsubtopic="class";
            spinnerlist.add("Class Videos");
            spinnerlist.add("Daily Videos");
            spinnerlist.add("Test & Discussion Videos");
            // Keeps entries whose type is "Videos" and subtopic is "class". Calling equals on the
            // entry's fields means every entry in the shared list needs a non-null type and
            // subtopic.
            List<Contentdata> datas=new ArrayList<>();
            for (Contentdata contentdata:Global.subcategorydatas){
                if (contentdata.type.equals(type) && contentdata.subtopic.equals("class")){
                    datas.add(contentdata);
                }
            }
                // A non-empty result shows the list and hides the panel; an empty one does the
                // reverse. In this branch type is "Videos", so the panel gets the video image and
                // texts.
                if (datas.size()!=0){
                    noitemview.setVisibility(View.GONE);
                    categorylist.setVisibility(View.VISIBLE);
                    // Only this section's first fill and the download listener store their adapter
                    // in the videoadapter field.
                    videoadapter=new Subcategoryadapter(getActivity(),datas,cattitle);
                    categorylist.setAdapter(videoadapter);
                }
                else {
                    categorylist.setVisibility(View.GONE);
                    noitemview.setVisibility(View.VISIBLE);
                    // The type alone selects the image and both texts; this block is repeated word
                    // for word in every fill and in each option handler.
                    if (type.equals("Books")){
                        noitem.setImageResource(R.drawable.nobook);
                        noitemtext.setText("No books available!");
                        noitemsubtext.setText("No books available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else if (type.equals("Tests")){
                        noitem.setImageResource(R.drawable.notest);
                        noitemtext.setText("No tests available!");
                        noitemsubtext.setText("No tests available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else {
                        noitem.setImageResource(R.drawable.novideo);
                        noitemtext.setText("No videos available!");
                        noitemsubtext.setText("No videos available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                }
        }
        else if (index==1){
            type="Books";
            selectedsubtopic="book";
            spinnerlist.add("Books");
            spinnerlist.add("Class Notes");
            List<Contentdata> datas=new ArrayList<>();
            for (Contentdata contentdata:Global.subcategorydatas){
                if (contentdata.type.equals(type) && contentdata.subtopic.equals("book")){
                    datas.add(contentdata);
                }
            }
            if (datas.size()!=0){
                noitemview.setVisibility(View.GONE);
                categorylist.setVisibility(View.VISIBLE);
                // A local adapter; videoadapter keeps whatever it held before.
                Subcategoryadapter subcategoryadapter=new Subcategoryadapter(getActivity(),datas,cattitle);
                categorylist.setAdapter(subcategoryadapter);
            }
            else {
                categorylist.setVisibility(View.GONE);
                noitemview.setVisibility(View.VISIBLE);
                if (type.equals("Books")){
                    noitem.setImageResource(R.drawable.nobook);
                    noitemtext.setText("No books available!");
                    noitemsubtext.setText("No books available right now. We are\n" +
                            "continuously adding new content. Check\n" +
                            "back after some time.");
                }
                else if (type.equals("Tests")){
                    noitem.setImageResource(R.drawable.notest);
                    noitemtext.setText("No tests available!");
                    noitemsubtext.setText("No tests available right now. We are\n" +
                            "continuously adding new content. Check\n" +
                            "back after some time.");
                }
                else {
                    noitem.setImageResource(R.drawable.novideo);
                    noitemtext.setText("No videos available!");
                    noitemsubtext.setText("No videos available right now. We are\n" +
                            "continuously adding new content. Check\n" +
                            "back after some time.");
                }
            }
        }
        else {
            type="Tests";
            selectedsubtopic="subject";
            spinnerlist.add("Subject Tests");
            spinnerlist.add("Daily Tests");
            List<Contentdata> datas=new ArrayList<>();
            for (Contentdata contentdata:Global.subcategorydatas){
                if (contentdata.type.equals(type) && contentdata.subtopic.equals("subject")){
                    datas.add(contentdata);
                }
            }
            if (datas.size()!=0){
                noitemview.setVisibility(View.GONE);
                categorylist.setVisibility(View.VISIBLE);
                Subcategoryadapter subcategoryadapter=new Subcategoryadapter(getActivity(),datas,cattitle);
                categorylist.setAdapter(subcategoryadapter);
            }
            else {
                categorylist.setVisibility(View.GONE);
                noitemview.setVisibility(View.VISIBLE);
                if (type.equals("Books")){
                    noitem.setImageResource(R.drawable.nobook);
                    noitemtext.setText("No books available!");
                    noitemsubtext.setText("No books available right now. We are\n" +
                            "continuously adding new content. Check\n" +
                            "back after some time.");
                }
                else if (type.equals("Tests")){
                    noitem.setImageResource(R.drawable.notest);
                    noitemtext.setText("No tests available!");
                    noitemsubtext.setText("No tests available right now. We are\n" +
                            "continuously adding new content. Check\n" +
                            "back after some time.");
                }
                else {
                    noitem.setImageResource(R.drawable.novideo);
                    noitemtext.setText("No videos available!");
                    noitemsubtext.setText("No videos available right now. We are\n" +
                            "continuously adding new content. Check\n" +
                            "back after some time.");
                }
            }
        }
        // A listener is registered on every view creation and removed with the view. On each
        // completed download it rebuilds the list for the current type and the selected option.
        DemoUtil.getDownloadManager(getActivity()).addListener(downloadlistener=new DownloadManager.Listener() {
            @Override
            public void onDownloadChanged(@NonNull DownloadManager downloadManager, @NonNull Download download, @Nullable Exception finalException) {
                // Other download states, such as queued, downloading or failed, leave the views
                // untouched.
                if (download.state == Download.STATE_COMPLETED){
                    // Logs the request id of the finished download under the tag "notificationid".
                    Log.d("notificationid",String.valueOf(download.request.id));
                    // Any exception thrown while rebuilding is caught here and goes no further
                    // than this callback.
                    try {
                        List<Contentdata> datas=new ArrayList<>();
                        for (Contentdata contentdata:Global.subcategorydatas){
                            if (contentdata.type.equals(type) && contentdata.subtopic.equals(selectedsubtopic)){
                                datas.add(contentdata);
                            }
                        }
                        // Only a non-empty result updates the views. An empty one leaves whatever
                        // list or panel is showing in place, unlike the option handlers, which
                        // show the panel in that case.
                        if (datas.size()!=0){
                            noitemview.setVisibility(View.GONE);
                            categorylist.setVisibility(View.VISIBLE);
                            videoadapter=new Subcategoryadapter(getActivity(),datas,cattitle);
                            categorylist.setAdapter(videoadapter);
                        }
                    }
                    catch (Exception e){

                    }
                }
            }
        });
        // Books and Tests give two labels, so only the first two options are shown; Videos gives
        // three, so all three are shown. The get calls assume at least two labels, which every
        // section supplies.
        if (spinnerlist.size()<3){
            firstselect.setVisibility(View.VISIBLE);
            secondselect.setVisibility(View.VISIBLE);
            threeselect.setVisibility(View.GONE);
            firstselect.setText(spinnerlist.get(0));
            secondselect.setText(spinnerlist.get(1));
        }
        else {
            firstselect.setVisibility(View.VISIBLE);
            secondselect.setVisibility(View.VISIBLE);
            threeselect.setVisibility(View.VISIBLE);
            firstselect.setText(spinnerlist.get(0));
            secondselect.setText(spinnerlist.get(1));
            threeselect.setText(spinnerlist.get(2));
        }
        // Each option handler follows the same steps: mark the tapped option selected (selected
        // background, white text) and the others unselected (black text), map its label to a
        // subtopic, store it, then filter and show the result or the empty panel.
        firstselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which option is selected in shared state, using the exact strings
                // "First", "Second" and "three".
                Global.subcategoryselected="First";
                threeselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                secondselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                firstselect.setBackground(getResources().getDrawable(R.drawable.selectedoption));
                firstselect.setTextColor(getResources().getColor(R.color.white));
                secondselect.setTextColor(getResources().getColor(R.color.black));
                threeselect.setTextColor(getResources().getColor(R.color.black));
                List<Contentdata> datas=new ArrayList<>();
                // The subtopic comes from the visible label, so the case strings below must match
                // the labels added in onViewCreated exactly. For example, in the books section the
                // first label "Books" gives "book", which finds entries with type "Books" and
                // subtopic "book".
                String label=firstselect.getText().toString();
                String subtopic="";
                // A label with no case leaves subtopic empty. Only entries whose subtopic is the
                // empty string would then match.
                switch (label){
                    case "Class Videos":
                        subtopic="class";
                        break;
                    case "Daily Videos":
                        subtopic="daily";
                        break;
                    case "Test & Discussion Videos":
                        subtopic="td";
                        break;
                    case "Books":
                        subtopic="book";
                        break;
                    case "Class Notes":
                        subtopic="class";
                        break;
                    case "Subject Tests":
                        subtopic="subject";
                        break;
                    case "Daily Tests":
                        subtopic="daily";
                        break;
                }
                // Stored before filtering so that a download finishing later rebuilds the list for
                // this same option.
                selectedsubtopic=subtopic;
                for (Contentdata contentdata:Global.subcategorydatas){
                    if (contentdata.type.equals(type) && contentdata.subtopic.equals(subtopic)){
                        datas.add(contentdata);
                    }
                }
                // Unlike the download listener, an empty result here hides the list and shows the
                // panel, so choosing an option with no entries always shows the empty state.
                if (datas.size()!=0){
                    noitemview.setVisibility(View.GONE);
                    categorylist.setVisibility(View.VISIBLE);
                    Subcategoryadapter subcategoryadapter=new Subcategoryadapter(getActivity(),datas,cattitle);
                    categorylist.setAdapter(subcategoryadapter);
                }
                else {
                    categorylist.setVisibility(View.GONE);
                    noitemview.setVisibility(View.VISIBLE);
                    if (type.equals("Books")){
                        noitem.setImageResource(R.drawable.nobook);
                        noitemtext.setText("No books available!");
                        noitemsubtext.setText("No books available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else if (type.equals("Tests")){
                        noitem.setImageResource(R.drawable.notest);
                        noitemtext.setText("No tests available!");
                        noitemsubtext.setText("No tests available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else {
                        noitem.setImageResource(R.drawable.novideo);
                        noitemtext.setText("No videos available!");
                        noitemsubtext.setText("No videos available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                }
            }
        });
        // Same steps as the first option, applied to the second option view.
        secondselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.subcategoryselected="Second";
                threeselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                secondselect.setBackground(getResources().getDrawable(R.drawable.selectedoption));
                firstselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                firstselect.setTextColor(getResources().getColor(R.color.black));
                secondselect.setTextColor(getResources().getColor(R.color.white));
                threeselect.setTextColor(getResources().getColor(R.color.black));
                List<Contentdata> datas=new ArrayList<>();
                String label=secondselect.getText().toString();
                String subtopic="";
                // The same label can map to different content depending on type. In the videos
                // section "Daily Videos" gives "daily" and matches type "Videos"; in the tests
                // section "Daily Tests" also gives "daily" but matches type "Tests". Likewise
                // "Class Notes" and "Class Videos" share the subtopic "class".
                switch (label){
                    case "Class Videos":
                        subtopic="class";
                        break;
                    case "Daily Videos":
                        subtopic="daily";
                        break;
                    case "Test & Discussion Videos":
                        subtopic="td";
                        break;
                    case "Books":
                        subtopic="book";
                        break;
                    case "Class Notes":
                        subtopic="class";
                        break;
                    case "Subject Tests":
                        subtopic="subject";
                        break;
                    case "Daily Tests":
                        subtopic="daily";
                        break;
                }
                selectedsubtopic=subtopic;
                for (Contentdata contentdata:Global.subcategorydatas){
                    if (contentdata.type.equals(type) && contentdata.subtopic.equals(subtopic)){
                        datas.add(contentdata);
                    }
                }
                if (datas.size()!=0){
                    noitemview.setVisibility(View.GONE);
                    categorylist.setVisibility(View.VISIBLE);
                    Subcategoryadapter subcategoryadapter=new Subcategoryadapter(getActivity(),datas,cattitle);
                    categorylist.setAdapter(subcategoryadapter);
                }
                else {
                    categorylist.setVisibility(View.GONE);
                    noitemview.setVisibility(View.VISIBLE);
                    if (type.equals("Books")){
                        noitem.setImageResource(R.drawable.nobook);
                        noitemtext.setText("No books available!");
                        noitemsubtext.setText("No books available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else if (type.equals("Tests")){
                        noitem.setImageResource(R.drawable.notest);
                        noitemtext.setText("No tests available!");
                        noitemsubtext.setText("No tests available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else {
                        noitem.setImageResource(R.drawable.novideo);
                        noitemtext.setText("No videos available!");
                        noitemsubtext.setText("No videos available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                }
            }
        });
        // Only the videos section shows this option; its label "Test & Discussion Videos" maps to
        // the subtopic "td".
        threeselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Global.subcategoryselected="three";
                threeselect.setBackground(getResources().getDrawable(R.drawable.selectedoption));
                secondselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                firstselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                firstselect.setTextColor(getResources().getColor(R.color.black));
                secondselect.setTextColor(getResources().getColor(R.color.black));
                threeselect.setTextColor(getResources().getColor(R.color.white));
                List<Contentdata> datas=new ArrayList<>();
                String label=threeselect.getText().toString();
                String subtopic="";
                switch (label){
                    case "Class Videos":
                        subtopic="class";
                        break;
                    case "Daily Videos":
                        subtopic="daily";
                        break;
                    case "Test & Discussion Videos":
                        subtopic="td";
                        break;
                    case "Books":
                        subtopic="book";
                        break;
                    case "Class Notes":
                        subtopic="class";
                        break;
                    case "Subject Tests":
                        subtopic="subject";
                        break;
                    case "Daily Tests":
                        subtopic="daily";
                        break;
                }
                selectedsubtopic=subtopic;
                for (Contentdata contentdata:Global.subcategorydatas){
                    if (contentdata.type.equals(type) && contentdata.subtopic.equals(subtopic)){
                        datas.add(contentdata);
                    }
                }
                if (datas.size()!=0){
                    noitemview.setVisibility(View.GONE);
                    categorylist.setVisibility(View.VISIBLE);
                    Subcategoryadapter subcategoryadapter=new Subcategoryadapter(getActivity(),datas,cattitle);
                    categorylist.setAdapter(subcategoryadapter);
                }
                else {
                    categorylist.setVisibility(View.GONE);
                    noitemview.setVisibility(View.VISIBLE);
                    if (type.equals("Books")){
                        noitem.setImageResource(R.drawable.nobook);
                        noitemtext.setText("No books available!");
                        noitemsubtext.setText("No books available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else if (type.equals("Tests")){
                        noitem.setImageResource(R.drawable.notest);
                        noitemtext.setText("No tests available!");
                        noitemsubtext.setText("No tests available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                    else {
                        noitem.setImageResource(R.drawable.novideo);
                        noitemtext.setText("No videos available!");
                        noitemsubtext.setText("No videos available right now. We are\n" +
                                "continuously adding new content. Check\n" +
                                "back after some time.");
                    }
                }
            }
        });
        // The spinner gets the same labels as the option views, shown with the platform's one-line
        // list item layout.
        ArrayAdapter<String> adapter= new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, spinnerlist);
        category.setAdapter(adapter);
    }



    @Override
    public void onResume() {
        super.onResume();



    }

    /**
     * Removing the listener stops completed downloads from touching this view's widgets once the
     * view is gone. Without it, every recreation of the view would add another listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getActivity() is still non-null here, because the fragment is still attached while its
        // view is being destroyed.
        DemoUtil.getDownloadManager(getActivity()).removeListener(downloadlistener);
    }
}
