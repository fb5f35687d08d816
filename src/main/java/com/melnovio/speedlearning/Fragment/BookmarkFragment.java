/*
 * Shows one kind of bookmark per page, chosen by the section number given to newInstance: 0 for
 * video bookmarks, 1 for book bookmarks and any other value for question bookmarks, each read from
 * a static list on Global. onViewCreated binds the views and fills the ListView with the section's
 * list, or shows an empty-state image and two texts. For videos and books it also fills a topic
 * spinner with "All" plus each distinct topic. On a video page, three tab TextViews filter by
 * subtopic ("class", "daily", "td") and the spinner filters by topic; the spinner listener and the
 * tab click handlers work together through selectedtab and sortdatas. The first tab is clicked
 * once at the end of setup, so a video page with bookmarks opens on the "class" list.
 */
package com.melnovio.speedlearning.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Adapter.Categoryadapter;
import com.melnovio.speedlearning.Adapter.Questionadapter;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Create instances through newInstance: onViewCreated reads the section number from the arguments
 * Bundle, so an instance made with the bare constructor and no arguments fails when its view is
 * created.
 */
public class BookmarkFragment extends Fragment {

    /**
     * The framework recreates fragments through a public no-argument constructor, so it must stay;
     * all per-instance setup travels in the arguments Bundle instead.
     */
    public BookmarkFragment() {
    }

    /**
     * The section number is stored under ARG_SECTION_NUMBER, which lets it survive recreation. 0
     * selects videos, 1 selects books, and any other int selects questions.
     */
    public static BookmarkFragment newInstance(int sectionNumber) {
        BookmarkFragment fragment = new BookmarkFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The single ListView for every state of the page. Its adapter is replaced, not updated, on
     * each filter change, and it is hidden whenever the empty-state view is shown.
     */
    public ListView bookmarklist;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Empty-state views. Each branch that finds nothing sets the image and both texts together, so
     * the three always describe the same section.
     */
    TextView noitemtext, noitemsubtext;
    ImageView noitem;
    LinearLayout noitemview;
    /**
     * Topic filter. Its entries are "All" at index 0 followed by the distinct topics in the order
     * they first appear in the section's bookmark list.
     */
    Spinner category;
    RelativeLayout spinnerview;
    /**
     * One list per page. Spinner selections clear and refill it, and the tab handlers take a
     * non-empty one as a topic being selected.
     */
    public List<Contentdata> sortdatas = new ArrayList<>();
    /**
     * Row that holds the three subtopic tabs. Only the video section makes it visible.
     */
    HorizontalScrollView horizontaldataid;
    /**
     * Subtopic tabs: firstselect matches "class", secondselect "daily" and threeselect "td". Their
     * click handlers also restyle all three so only the clicked one looks selected.
     */
    TextView firstselect, secondselect, threeselect;
    // The tab clicked last; the spinner listener re-applies it.
    TextView selectedtab;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bookmark2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires the arguments set by newInstance; getArguments() returns null otherwise, and
        // this line throws.
        int sectionNumber = getArguments().getInt(ARG_SECTION_NUMBER);

        noitem = view.findViewById(R.id.noitems);
        noitemtext = view.findViewById(R.id.noitemtext);
        noitemsubtext = view.findViewById(R.id.noitemsubtext);
        noitemview = view.findViewById(R.id.noitemview);
        bookmarklist = view.findViewById(R.id.bookmarklist);
        horizontaldataid = view.findViewById(R.id.horizontaldataid);
        spinnerview = view.findViewById(R.id.spinnerview);

        // Both filter controls start hidden. Each section branch below shows only the ones it
        // uses.
        horizontaldataid.setVisibility(View.GONE);
        spinnerview.setVisibility(View.GONE);

        // Uses typefaces held in static fields of Splashscreen, so those must already be loaded
        // when this view is created.
        noitemtext.setTypeface(Splashscreen.semibold);
        noitemsubtext.setTypeface(Splashscreen.semibold);

        firstselect = view.findViewById(R.id.firstselect);
        secondselect = view.findViewById(R.id.secondselect);
        threeselect = view.findViewById(R.id.threeselect);

        category = view.findViewById(R.id.category);

        // VIDEO BOOKMARK

        if (sectionNumber == 0) {
            List<String> categorys = new ArrayList<>();
            // With video bookmarks, the full list is bound first. The tab click at the end of
            // onViewCreated then narrows it to the "class" subtopic.
            if (Global.videobookmark.size() != 0) {
                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), Global.videobookmark);
                bookmarklist.setAdapter(bookmarkadapter);

                bookmarklist.setVisibility(View.VISIBLE);
                noitemview.setVisibility(View.GONE);

                horizontaldataid.setVisibility(View.VISIBLE);
                spinnerview.setVisibility(View.VISIBLE);

                categorys.clear();
                // "All" goes at index 0 so it is the spinner's first entry and its default
                // selection. The listener and the tab handlers treat that exact string as "no
                // topic filter".
                categorys.add(0, "All");

                // Keeps one entry per topic in first-seen order. For topics [Math, Physics, Math],
                // categorys becomes ["All", "Math", "Physics"]. A bookmark whose topic is itself
                // "All" adds no entry, and it can only be reached through the unfiltered path.
                for (Contentdata cnd : Global.videobookmark) {
                    if (!categorys.contains(cnd.topic)) {
                        categorys.add(cnd.topic);
                    }
                }
                // Binding the adapter sets the spinner's entries; selection events from it then
                // reach the listener registered below.
                ArrayAdapter<String> topicadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, categorys);
                category.setAdapter(topicadapter);
            } else {
                // With no video bookmarks, the tab row stays visible but the spinner is hidden. A
                // tab tapped here falls into its empty-state branch, because the video list is
                // empty.
                horizontaldataid.setVisibility(View.VISIBLE);
                spinnerview.setVisibility(View.GONE);
                bookmarklist.setVisibility(View.GONE);
                noitemview.setVisibility(View.VISIBLE);
                noitem.setImageResource(R.drawable.novideo);
                noitemtext.setText("No videos available!");
                noitemsubtext.setText("No bookmarks found in videos.");
            }


            // BOOK BOOKMARK

        } else if (sectionNumber == 1) {

            List<String> categorys = new ArrayList<>();

            // Books have topics but no subtopics, so the tab row stays hidden and only the spinner
            // filters.
            horizontaldataid.setVisibility(View.GONE);

            // The same layout as the video branch: the full list is bound, and the spinner gets
            // "All" plus each distinct book topic.
            if (Global.bookbookmark.size() != 0) {

                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), Global.bookbookmark);
                bookmarklist.setAdapter(bookmarkadapter);

                bookmarklist.setVisibility(View.VISIBLE);
                noitemview.setVisibility(View.GONE);
                spinnerview.setVisibility(View.VISIBLE);


                categorys.clear();
                categorys.add(0, "All");


                // The same first-seen de-duplication as for videos, taken from the book list.
                for (Contentdata cnd : Global.bookbookmark) {
                    if (!categorys.contains(cnd.topic)) {
                        categorys.add(cnd.topic);
                    }
                }
                ArrayAdapter<String> topicadapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, categorys);
                category.setAdapter(topicadapter);
            } else {
                // No book bookmarks: the spinner is left without entries and only the book empty
                // state shows.
                spinnerview.setVisibility(View.GONE);
                bookmarklist.setVisibility(View.GONE);
                noitemview.setVisibility(View.VISIBLE);
                noitem.setImageResource(R.drawable.nobook);
                noitemtext.setText("No books available!");
                noitemsubtext.setText("No bookmarks found in books");
            }

            // QUESTION BOOKMARK

        } else {

            // Question bookmarks use neither filter. The spinner is left without an adapter here,
            // so it has no entries to select.
            horizontaldataid.setVisibility(View.GONE);
            spinnerview.setVisibility(View.GONE);

            if (Global.questionbookmark.size() != 0) {
                // Questions are bound with Questionadapter instead of Categoryadapter, both here
                // and nowhere else in this fragment.
                Questionadapter questionadapter = new Questionadapter(getActivity(), Global.questionbookmark);
                bookmarklist.setAdapter(questionadapter);

                bookmarklist.setVisibility(View.VISIBLE);
                noitemview.setVisibility(View.GONE);
            } else {
                bookmarklist.setVisibility(View.GONE);
                noitemview.setVisibility(View.VISIBLE);
                noitem.setImageResource(R.drawable.notest);
                noitemtext.setText("No tests available!");
                noitemsubtext.setText("No bookmarks found in tests");
            }
        }

        // Registered for every section, but only sections 0 and 1 act on a selection. For any
        // other section the listener only clears sortdatas.
        category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Cleared first so each selection rebuilds the list from scratch. The tab handlers
                // read its size afterwards, so stale entries would make them believe a topic is
                // still selected.
                sortdatas.clear();

                if (sectionNumber == 1) {


                    // "All" binds the whole book list again. Any other entry is matched against
                    // each book's topic.
                    if (category.getSelectedItem().toString().equals("All")) {

                        Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), Global.bookbookmark);
                        bookmarklist.setAdapter(bookmarkadapter);
                    } else {
                        // Books are filtered by topic alone. Because the spinner entries were
                        // built from this same list, a chosen topic matches at least one book as
                        // long as Global.bookbookmark has not changed since then.
                        for (Contentdata cnd : Global.bookbookmark) {
                            if (cnd.topic.equals(category.getSelectedItem().toString())) {
                                sortdatas.add(cnd);
                            }
                        }
                        Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas);
                        bookmarklist.setAdapter(bookmarkadapter);
                    }


                }
                // For videos the topic filter is combined with the active tab's subtopic, so one
                // spinner change re-filters on both keys.
                if (sectionNumber == 0) {

                    // "All" drops the topic filter. The active tab's handler already shows its
                    // whole subtopic, so the selection is re-applied through performClick, which
                    // runs that handler at once.
                    if (category.getSelectedItem().toString().equals("All")) {


                        // Re-clicking the active tab restores that tab's list across all topics.
                        if (selectedtab == firstselect) {
                            firstselect.performClick();
                        } else if (selectedtab == secondselect) {
                            secondselect.performClick();
                        } else if (selectedtab == threeselect) {
                            threeselect.performClick();
                        } else {
                            // Reached when no tab has been selected.
                            bookmarklist.setVisibility(View.GONE);
                            noitemview.setVisibility(View.VISIBLE);
                            noitem.setImageResource(R.drawable.novideo);
                            noitemtext.setText("No videos available!");
                            noitemsubtext.setText("No bookmarks found in videos.");
                        }

                    } else {

                        // The subtopic to match ("class", "daily" or "td") comes from the active
                        // tab.
                        if (selectedtab == firstselect) {

                            for (Contentdata cnd : Global.videobookmark) {
                                // For example, with topic "Math" selected and the first tab
                                // active, only bookmarks with topic "Math" and subtopic "class"
                                // are collected.
                                if (cnd.topic.equals(category.getSelectedItem().toString()) && cnd.subtopic.equals("class")) {
                                    sortdatas.add(cnd);
                                }
                            }

                        } else if (selectedtab == secondselect) {

                            for (Contentdata cnd : Global.videobookmark) {
                                if (cnd.topic.equals(category.getSelectedItem().toString()) && cnd.subtopic.equals("daily")) {
                                    sortdatas.add(cnd);
                                }
                            }
                        } else if (selectedtab == threeselect) {
                            for (Contentdata cnd : Global.videobookmark) {
                                if (cnd.topic.equals(category.getSelectedItem().toString()) && cnd.subtopic.equals("td")) {
                                    sortdatas.add(cnd);
                                }
                            }
                        }


                        // The matches are shown from sortdatas. No match, or no tab selected yet,
                        // shows the empty state, as the tabs do.
                        if (sortdatas.size() != 0) {
                            // A new adapter is built over sortdatas on each selection, so the list
                            // shows exactly the matches collected above.
                            Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas);
                            bookmarklist.setAdapter(bookmarkadapter);
                            bookmarklist.setVisibility(View.VISIBLE);
                            noitemview.setVisibility(View.GONE);
                        } else {
                            bookmarklist.setVisibility(View.GONE);
                            noitemview.setVisibility(View.VISIBLE);
                            noitem.setImageResource(R.drawable.novideo);
                            noitemtext.setText("No videos available!");
                            noitemsubtext.setText("No bookmarks found in videos.");
                        }
                    }
                }
            }

            // Left empty: when the spinner reports no selection, the list and the empty state stay
            // as they were.
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Shows the "class" subtopic, narrowed by the spinner's topic when one is chosen. It also
        // records this tab in selectedtab, which the spinner listener reads.
        firstselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedtab = firstselect;
                // Restyles all three tabs on every click: the clicked one gets the selected
                // background and white text, and the other two get the unselected background and
                // black text.
                threeselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                secondselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));

                firstselect.setBackground(getResources().getDrawable(R.drawable.selectedoption));

                firstselect.setTextColor(getResources().getColor(R.color.white));

                secondselect.setTextColor(getResources().getColor(R.color.black));
                threeselect.setTextColor(getResources().getColor(R.color.black));

                // All three lists are cleared, not just this tab's.
                sortdatas3.clear();
                sortdatas1.clear();
                sortdatas2.clear();

                // Any exception thrown inside, for example when the spinner has no selected item,
                // is caught and ignored. The tab then keeps its new styling while the list and
                // empty state stay unchanged.
                try {

                    // A real topic is selected only when the entry is neither "" nor "All".
                    // Otherwise the else branch below filters by subtopic across all topics.
                    if (!category.getSelectedItem().toString().equals("") && !category.getSelectedItem().toString().equals("All")) {

                        // Both sub-branches collect the same entries: type "Videos", subtopic
                        // "class" and the selected topic. This one first checks that the video
                        // list is non-empty, and both end in the same show-or-empty choice.
                        if (sortdatas.size() == 0) {

                            if (Global.videobookmark.size() != 0) {
                                for (Contentdata cnd : Global.videobookmark) {

                                    // Entries in the video list whose type is not exactly "Videos"
                                    // are skipped by every tab filter.
                                    if (cnd.type.equals("Videos")) {


                                        if (cnd.subtopic.equals("class")) {
                                            if (cnd.topic.equals(category.getSelectedItem().toString())) {
                                                sortdatas1.add(cnd);
                                            }


                                        }

                                    }
                                }
                                // Either outcome keeps the tab row and spinner visible, so the
                                // user can switch tab or topic from the empty state.
                                if (sortdatas1.size() != 0) {

                                    Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas1);
                                    bookmarklist.setAdapter(bookmarkadapter);

                                    bookmarklist.setVisibility(View.VISIBLE);
                                    noitemview.setVisibility(View.GONE);
                                    horizontaldataid.setVisibility(View.VISIBLE);
                                    spinnerview.setVisibility(View.VISIBLE);

                                } else {
                                    horizontaldataid.setVisibility(View.VISIBLE);
                                    spinnerview.setVisibility(View.VISIBLE);
                                    bookmarklist.setVisibility(View.GONE);
                                    noitemview.setVisibility(View.VISIBLE);
                                    noitem.setImageResource(R.drawable.novideo);
                                    noitemtext.setText("No videos available!");
                                    noitemsubtext.setText("No bookmarks found in videos.");
                                }
                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }


                        } else {

                            // sortdatas holds only the subtopic of the tab shown before, so the
                            // selected topic's entries are taken from all video bookmarks.
                            for (Contentdata cnd : Global.videobookmark) {

                                // The type and topic tests are combined here, but the result
                                // equals the nested tests above: same type, topic and "class"
                                // subtopic.
                                if (cnd.type.equals("Videos") && cnd.topic.equals(category.getSelectedItem().toString())) {

                                    if (cnd.subtopic.equals("class")) {
                                        sortdatas1.add(cnd);
                                    }

                                }
                            }



                            // The same show-or-empty choice as above, over sortdatas1.
                            if (sortdatas1.size() != 0) {

                                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas1);
                                bookmarklist.setAdapter(bookmarkadapter);

                                bookmarklist.setVisibility(View.VISIBLE);
                                noitemview.setVisibility(View.GONE);
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);

                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }

                        }
                    } else {

                        // No topic filter: every "Videos" entry with subtopic "class" is shown,
                        // whatever its topic. For bookmarks Math/class, Physics/class and
                        // Math/daily, two rows appear.
                        if (Global.videobookmark.size() != 0) {

                            for (Contentdata cnd : Global.videobookmark) {

                                if (cnd.type.equals("Videos")) {

                                    if (cnd.subtopic.equals("class")) {
                                        sortdatas1.add(cnd);
                                    }
                                }
                            }

                            // Non-empty matches are bound; otherwise the video empty state is
                            // shown with both filter controls still visible.
                            if (sortdatas1.size() != 0) {
                                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas1);
                                bookmarklist.setAdapter(bookmarkadapter);

                                bookmarklist.setVisibility(View.VISIBLE);
                                noitemview.setVisibility(View.GONE);

                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }
                        } else {
                            // Reached when there are no video bookmarks at all. The controls stay
                            // visible, and the empty state is shown.
                            horizontaldataid.setVisibility(View.VISIBLE);
                            spinnerview.setVisibility(View.VISIBLE);

                            bookmarklist.setVisibility(View.GONE);
                            noitemview.setVisibility(View.VISIBLE);
                            noitem.setImageResource(R.drawable.novideo);
                            noitemtext.setText("No videos available!");
                            noitemsubtext.setText("No bookmarks found in videos.");
                        }

                    }

                } catch (Exception e) {

                }
            }
        });

        // The same flow as the first tab, for the "daily" subtopic, with the matches collected
        // into sortdatas2.
        secondselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedtab = secondselect;

                // Only the second tab gets the selected background and white text.
                threeselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));
                secondselect.setBackground(getResources().getDrawable(R.drawable.selectedoption));

                firstselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));

                firstselect.setTextColor(getResources().getColor(R.color.black));

                secondselect.setTextColor(getResources().getColor(R.color.white));
                threeselect.setTextColor(getResources().getColor(R.color.black));

                // All three tab lists are reset, so a list from an earlier tab never carries
                // entries into this one.
                sortdatas3.clear();
                sortdatas1.clear();
                sortdatas2.clear();

                try {

                    // A topic other than "All" narrows the daily entries. "All" or an empty entry
                    // shows every daily video.
                    if (!category.getSelectedItem().toString().equals("") && !category.getSelectedItem().toString().equals("All")) {

                        // Unlike the first tab, this branch does not check for an empty video list
                        // first. An empty list leaves sortdatas2 empty and leads to the same empty
                        // state.
                        if (sortdatas.size() == 0) {

                            for (Contentdata cnd : Global.videobookmark) {


                                if (cnd.type.equals("Videos")) {


                                    if (cnd.subtopic.equals("daily")) {

                                        if (cnd.topic.equals(category.getSelectedItem().toString())) {
                                            sortdatas2.add(cnd);
                                        }
                                    }

                                }
                            }
                            // Matches are bound and the filter controls stay visible; no match
                            // shows the video empty state.
                            if (sortdatas2.size() != 0) {
                                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas2);
                                bookmarklist.setAdapter(bookmarkadapter);

                                bookmarklist.setVisibility(View.VISIBLE);
                                noitemview.setVisibility(View.GONE);

                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }
                        } else {

                            // The same filter as the branch above: type "Videos", the selected
                            // topic and subtopic "daily".
                            for (Contentdata cnd : Global.videobookmark) {

                                if (cnd.type.equals("Videos") && cnd.topic.equals(category.getSelectedItem().toString())) {

                                    if (cnd.subtopic.equals("daily")) {
                                        sortdatas2.add(cnd);
                                    }

                                }
                            }
                            // The same show-or-empty choice, over sortdatas2.
                            if (sortdatas2.size() != 0) {
                                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas2);
                                bookmarklist.setAdapter(bookmarkadapter);

                                bookmarklist.setVisibility(View.VISIBLE);
                                noitemview.setVisibility(View.GONE);


                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }
                        }
                    } else {

                        // No topic filter: collects every "Videos" entry with subtopic "daily".
                        if (Global.videobookmark.size() != 0) {

                            for (Contentdata cnd : Global.videobookmark) {

                                if (cnd.type.equals("Videos")) {

                                    if (cnd.subtopic.equals("daily")) {
                                        sortdatas2.add(cnd);
                                    }

                                }
                            }
                            // Matches are bound; otherwise the video empty state is shown with
                            // both filter controls left visible.
                            if (sortdatas2.size() != 0) {
                                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas2);
                                bookmarklist.setAdapter(bookmarkadapter);

                                bookmarklist.setVisibility(View.VISIBLE);
                                noitemview.setVisibility(View.GONE);


                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }
                        } else {
                            // No video bookmarks at all, so the video empty state is shown.
                            horizontaldataid.setVisibility(View.VISIBLE);
                            spinnerview.setVisibility(View.VISIBLE);
                            bookmarklist.setVisibility(View.GONE);
                            noitemview.setVisibility(View.VISIBLE);
                            noitem.setImageResource(R.drawable.novideo);
                            noitemtext.setText("No videos available!");
                            noitemsubtext.setText("No bookmarks found in videos.");

                        }
                    }

                } catch (Exception e) {

                }

            }
        });

        // The same flow as the other tabs, for the "td" subtopic, with the matches collected into
        // sortdatas3.
        threeselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedtab = threeselect;

                // Only the third tab gets the selected background and white text.
                threeselect.setBackground(getResources().getDrawable(R.drawable.selectedoption));
                secondselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));

                firstselect.setBackground(getResources().getDrawable(R.drawable.unselectedoption));

                firstselect.setTextColor(getResources().getColor(R.color.black));

                secondselect.setTextColor(getResources().getColor(R.color.black));
                threeselect.setTextColor(getResources().getColor(R.color.white));

                // All three tab lists are reset before refilling sortdatas3.
                sortdatas3.clear();
                sortdatas1.clear();
                sortdatas2.clear();
                try {

                    // A topic other than "All" narrows the "td" entries. "All" or an empty entry
                    // shows every "td" video.
                    if (!category.getSelectedItem().toString().equals("") && !category.getSelectedItem().toString().equals("All")) {

                        // Both sub-branches collect type "Videos", subtopic "td" and the selected
                        // topic; they differ only in how the tests are nested.
                        if (sortdatas.size() == 0) {

                            for (Contentdata cnd : Global.videobookmark) {

                                if (cnd.type.equals("Videos")) {


                                    if (cnd.subtopic.equals("td")) {
                                        if (cnd.topic.equals(category.getSelectedItem().toString())) {
                                            sortdatas3.add(cnd);
                                        }

                                    }
                                }
                            }
                            // Matches are bound; otherwise the video empty state is shown, with
                            // tabs and spinner still visible.
                            if (sortdatas3.size() != 0) {
                                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas3);
                                bookmarklist.setAdapter(bookmarkadapter);

                                bookmarklist.setVisibility(View.VISIBLE);
                                noitemview.setVisibility(View.GONE);


                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }

                        } else {

                            // The same filter as the branch above, with the type and topic tests
                            // combined.
                            for (Contentdata cnd : Global.videobookmark) {

                                if (cnd.type.equals("Videos") && cnd.topic.equals(category.getSelectedItem().toString())) {

                                    if (cnd.subtopic.equals("td")) {
                                        sortdatas3.add(cnd);
                                    }

                                }
                            }
                            // The same show-or-empty choice, over sortdatas3.
                            if (sortdatas3.size() != 0) {
                                Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas3);
                                bookmarklist.setAdapter(bookmarkadapter);

                                bookmarklist.setVisibility(View.VISIBLE);
                                noitemview.setVisibility(View.GONE);


                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                            } else {
                                horizontaldataid.setVisibility(View.VISIBLE);
                                spinnerview.setVisibility(View.VISIBLE);
                                bookmarklist.setVisibility(View.GONE);
                                noitemview.setVisibility(View.VISIBLE);
                                noitem.setImageResource(R.drawable.novideo);
                                noitemtext.setText("No videos available!");
                                noitemsubtext.setText("No bookmarks found in videos.");
                            }
                        }
                    } else {

                        // This path has no separate check for an empty video list. An empty
                        // Global.videobookmark leaves sortdatas3 empty and ends in the same empty
                        // state.
                        for (Contentdata cnd : Global.videobookmark) {

                            if (cnd.type.equals("Videos")) {

                                if (cnd.subtopic.equals("td")) {
                                    sortdatas3.add(cnd);
                                }

                            }
                        }
                        // Matches are bound with both controls visible; no match shows the video
                        // empty state.
                        if (sortdatas3.size() != 0) {
                            Categoryadapter bookmarkadapter = new Categoryadapter(getActivity(), sortdatas3);
                            bookmarklist.setAdapter(bookmarkadapter);

                            bookmarklist.setVisibility(View.VISIBLE);
                            noitemview.setVisibility(View.GONE);


                            horizontaldataid.setVisibility(View.VISIBLE);
                            spinnerview.setVisibility(View.VISIBLE);
                        } else {
                            horizontaldataid.setVisibility(View.VISIBLE);
                            spinnerview.setVisibility(View.VISIBLE);
                            bookmarklist.setVisibility(View.GONE);
                            noitemview.setVisibility(View.VISIBLE);
                            noitem.setImageResource(R.drawable.novideo);
                            noitemtext.setText("No videos available!");
                            noitemsubtext.setText("No bookmarks found in videos.");
                        }
                    }

                } catch (Exception e) {

                }

            }
        });


        // Runs after every listener is registered, so performClick runs the first tab's handler at
        // once. Without it, selectedtab would stay null, and choosing "All" in the spinner would
        // show the empty state even when videos exist.
        if (sectionNumber == 0) {
            if (Global.videobookmark.size() != 0) {
                firstselect.performClick();
            }
        }

    }

    /**
     * One result list per tab: sortdatas1 for "class", sortdatas2 for "daily" and sortdatas3 for
     * "td". They are declared here but initialized with the instance, so they exist before
     * onViewCreated registers the handlers that clear and fill them.
     */
    List<Contentdata> sortdatas1 = new ArrayList<>();
    List<Contentdata> sortdatas2 = new ArrayList<>();
    List<Contentdata> sortdatas3 = new ArrayList<>();
}
