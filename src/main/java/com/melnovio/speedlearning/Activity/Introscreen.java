/*
 * Runs a six-page intro pager with a footer made of six indicator dots, a title, a subtitle and a
 * Next/Done button. onCreate binds the views and wires the button, then calls defaultselect to
 * build the shared dot LayoutParams and paint page 0. Only after that does it attach the adapter
 * and the page listener, so every later page change goes through bottomview, which repaints the
 * footer and records currentposition. The button either advances the pager or, once the label
 * reads Done, saves "yes" into the stored user record and opens the login screen. loadlist refills
 * five public static lists of Introdata.
 */
package com.melnovio.speedlearning.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melnovio.speedlearning.Animations.DepthPageTransformer;
import com.melnovio.speedlearning.Data.Introdata;
import com.melnovio.speedlearning.Fragment.Fifthintro;
import com.melnovio.speedlearning.Fragment.Firstintro;
import com.melnovio.speedlearning.Fragment.Fourthintro;
import com.melnovio.speedlearning.Fragment.Secondintro;
import com.melnovio.speedlearning.Fragment.Sixthintro;
import com.melnovio.speedlearning.Fragment.Thirdintro;
import com.melnovio.speedlearning.Others.Sharedpreference;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views and footer state for one intro session. The dot LayoutParams fields stay null
 * until defaultselect runs, so nothing may call bottomview before it.
 */
public class Introscreen extends AppCompatActivity {

    ViewPager viewpager;
    TextView actiontext, title, subtitle;
    ImageView dot1, dot2, dot3,dot4, dot5, dot6;
    LinearLayout performaction;
    /**
     * Shared LayoutParams instances. The single unselected object is set on five dots at once, so
     * changing its fields later would resize all five together.
     */
    LinearLayout.LayoutParams selected;
    LinearLayout.LayoutParams unselected;

    /**
     * Mirrors the pager's selected page. It is written only by bottomview and read by the click
     * handler.
     */
    int currentposition=0;
    /**
     * These lists are static, so their contents are shared by every instance of this activity and
     * outlive it. loadlist clears each one before refilling it, so a second onCreate does not
     * double the entries.
     */
    public static List<Introdata> topperdatas = new ArrayList<>();
    public static List<Introdata> doctordatas = new ArrayList<>();
    public static List<Introdata> exhaustivedatas = new ArrayList<>();
    public static List<Introdata> worldclassdatas = new ArrayList<>();
    public static List<Introdata> mosttrusteddatas = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls below, which return null until the layout is
        // inflated.
        setContentView(R.layout.activity_introscreen);

        // FLAG_SECURE makes the window secure content, so the system blocks screenshots and screen
        // recording of these pages.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // Window.setStatusBarColor exists only from API 21, so the version check keeps older
        // devices from hitting a missing method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }

        performaction = (LinearLayout) findViewById(R.id.performaction);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        actiontext = (TextView) findViewById(R.id.actiontext);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        dot4 = (ImageView) findViewById(R.id.dot4);
        dot5 = (ImageView) findViewById(R.id.dot5);
        dot6 = (ImageView) findViewById(R.id.dot6);


        actiontext.setTypeface(Splashscreen.semibold);

        // The listener reads currentposition when the click happens, so it always acts on
        // whichever page bottomview last painted.
        performaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button picks its action from the label text, not the page. "Next  " has
                // trailing spaces, so the text is trimmed before comparing. Any other label ends
                // the intro, and bottomview sets "Done  " only on the last page. Changing the
                // label wording in one place but not the other breaks the button.
                if (actiontext.getText().toString().trim().equals("Next")){
                    // Each branch amounts to setCurrentItem(currentposition + 1), capped at the
                    // last index 5. For example, on page 2 a click calls setCurrentItem(3), and
                    // the pager then reports page 3 through onPageSelected, which runs
                    // bottomview(3).
                    if (currentposition==0){
                        viewpager.setCurrentItem(1);
                    }else if (currentposition==1){
                        viewpager.setCurrentItem(2);
                    }else if (currentposition==2) {
                        viewpager.setCurrentItem(3);
                    }
                    else if (currentposition==3) {
                        viewpager.setCurrentItem(4);
                    }
                    else if (currentposition==4) {
                        viewpager.setCurrentItem(5);
                    }
                    else {
                        // Holds the pager on index 5, the last of the six pages, for position 5
                        // and any higher value.
                        viewpager.setCurrentItem(5);
                    }
                }else {
                   // The first argument is set to "yes", and id, mobile, password and courseid are
                   // read back from the current record, so only that first value changes.
                   // getUserData is called once for each field it copies.
                   Sharedpreference.setUserData(Introscreen.this,"yes",
                           Sharedpreference.getUserData(Introscreen.this).id,Sharedpreference.getUserData(Introscreen.this).mobile,Sharedpreference.getUserData(Introscreen.this).password,Sharedpreference.getUserData(Introscreen.this).courseid);
                    Intent intent=new Intent(Introscreen.this,Loginscreen.class);
                    startActivity(intent);
                    // finish removes the intro from the back stack, so pressing Back on the login
                    // screen does not return here.
                    finish();
                }
            }
        });

        // Must run before any page change, because it builds the selected and unselected
        // LayoutParams that bottomview applies. It also paints the page 0 state, since ViewPager
        // does not report the initial page through onPageSelected.
        defaultselect();
        // The order of the fragments added here gives the page indexes 0 to 5 that bottomview and
        // the Next branches assume.
        setupcontentviewer(viewpager);
        // The listener is added after setAdapter. The pager does not report the starting page,
        // which is why defaultselect has already painted page 0.
        viewpager.addOnPageChangeListener(viewPagerPageChangeListener);

        // Fills the static lists after the pager is configured. Each call rebuilds them from
        // scratch.
        loadlist();
    }

    /**
     * Builds the adapter, adds all six fragments, then hands it to the pager. The fragments must
     * all be added before setAdapter, because ViewPager expects the page count to change only
     * after notifyDataSetChanged.
     */
    private void setupcontentviewer(ViewPager viewpages) {
        Introscreen.ViewPagerAdapter adapter = new Introscreen.ViewPagerAdapter(getSupportFragmentManager());
        // Passing true reverses the drawing order so pages are drawn from last to first, which
        // lets the transformer stack them with the nearer page on top.
        viewpages.setPageTransformer(true, new DepthPageTransformer());
        adapter.addFrag(new Firstintro());
        adapter.addFrag(new Secondintro());
        adapter.addFrag(new Thirdintro());
        adapter.addFrag(new Fourthintro());
        adapter.addFrag(new Fifthintro());
        adapter.addFrag(new Sixthintro());
        viewpages.setAdapter(adapter);
        // With six pages the farthest neighbour is five pages away, so a limit of 6 keeps every
        // page alive. No fragment view is torn down or rebuilt while swiping.
        viewpages.setOffscreenPageLimit(6);
    }

    /**
     * FragmentPagerAdapter keeps each fragment attached in the FragmentManager under a tag built
     * from its position. It calls getItem only when no fragment with that tag exists yet, so after
     * the activity is recreated the restored fragments are reused rather than the new instances in
     * mFragmentList.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Throws IndexOutOfBoundsException if position is outside the list. getCount keeps the
            // pager within range.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appends to the end, so the call order sets the page index.
         */
        public void addFrag(Fragment fragments) {
            mFragmentList.add(fragments);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returning null gives every page an empty title, which is fine because no title strip
            // reads it here.
            return null;
        }
    }

    /**
     * Only page selection matters to the footer. The scroll and state callbacks are left empty.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        // Fires for swipes and also for setCurrentItem calls made by the Next button, so both
        // paths repaint the footer the same way.
        public void onPageSelected(int position) {
            bottomview(position);
        }
    };

    /**
     * Each branch sets the colour and size of every dot along with the title, subtitle, label and
     * icon. The result therefore never depends on what was painted before. A position outside 0 to
     * 5 matches no branch and leaves everything, including currentposition, unchanged. Pages 0 to
     * 4 restore "Next  " with the arrow icon, so swiping back from the last page turns Done back
     * into Next.
     */
    private void bottomview(int position) {
        if (position==0){
            dot1.setBackgroundColor(getResources().getColor(R.color.yell));
            dot2.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot3.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot4.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot5.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot6.setBackgroundColor(getResources().getColor(R.color.yellbl));

            title.setText("Speed Welcomes You!");
            subtitle.setText("India's Topmost Medical Coaching Institute");
            dot1.setLayoutParams(selected);
            dot2.setLayoutParams(unselected);
            dot3.setLayoutParams(unselected);
            dot4.setLayoutParams(unselected);
            dot5.setLayoutParams(unselected);
            dot6.setLayoutParams(unselected);
            actiontext.setText("Next  ");
            actiontext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next, 0);
            // currentposition is updated only inside a matched branch, after the footer has been
            // painted.
            currentposition=position;
        }
        else if (position==1){
            dot1.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot2.setBackgroundColor(getResources().getColor(R.color.yell));
            dot3.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot4.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot5.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot6.setBackgroundColor(getResources().getColor(R.color.yellbl));

            title.setText("Best Doctor");
            subtitle.setText("200+ Experienced Doctors with World Class Experience in their fields.");
            dot1.setLayoutParams(unselected);
            dot2.setLayoutParams(selected);
            dot3.setLayoutParams(unselected);
            dot4.setLayoutParams(unselected);
            dot5.setLayoutParams(unselected);
            dot6.setLayoutParams(unselected);
            actiontext.setText("Next  ");
            actiontext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next, 0);
            currentposition=position;
        }
        else if (position==2){
            dot1.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot2.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot3.setBackgroundColor(getResources().getColor(R.color.yell));
            dot4.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot5.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot6.setBackgroundColor(getResources().getColor(R.color.yellbl));

            title.setText("Speed Toppers");
            subtitle.setText("Speed has most the most toppers in nNEET, AIIMS, PGI and JIPMER ");
            dot1.setLayoutParams(unselected);
            dot2.setLayoutParams(unselected);
            dot3.setLayoutParams(selected);
            dot4.setLayoutParams(unselected);
            dot5.setLayoutParams(unselected);
            dot6.setLayoutParams(unselected);
            actiontext.setText("Next  ");
            actiontext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next, 0);
            currentposition=position;
        }
        else if (position==3) {
            dot1.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot2.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot3.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot4.setBackgroundColor(getResources().getColor(R.color.yell));
            dot5.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot6.setBackgroundColor(getResources().getColor(R.color.yellbl));

            title.setText("Exhaustive Content!");
            subtitle.setText("Complete Course Contents Created and Continuously Updated by experienced Faculty Members");
            dot1.setLayoutParams(unselected);
            dot2.setLayoutParams(unselected);
            dot3.setLayoutParams(unselected);
            dot4.setLayoutParams(selected);
            dot5.setLayoutParams(unselected);
            dot6.setLayoutParams(unselected);
            actiontext.setText("Next  ");
            actiontext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next, 0);
            currentposition=position;
        }
        else if (position==4) {
            dot1.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot2.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot3.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot4.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot5.setBackgroundColor(getResources().getColor(R.color.yell));
            dot6.setBackgroundColor(getResources().getColor(R.color.yellbl));

            title.setText("World Class App");
            subtitle.setText("Study for the exams anytime, anywhere by using the fully featured Learning app");
            dot1.setLayoutParams(unselected);
            dot2.setLayoutParams(unselected);
            dot3.setLayoutParams(unselected);
            dot4.setLayoutParams(unselected);
            dot5.setLayoutParams(selected);
            dot6.setLayoutParams(unselected);
            actiontext.setText("Next  ");
            actiontext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next, 0);
            currentposition=position;
        }
        else if (position==5){
            dot1.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot2.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot3.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot4.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot5.setBackgroundColor(getResources().getColor(R.color.yellbl));
            dot6.setBackgroundColor(getResources().getColor(R.color.yell));

            title.setText("Most Trusted Brand");
            subtitle.setText("India's #1 Training Institute for UG, PG and SS courses in NEET, AIIMS, PGI and JIPMER Exams");
            dot1.setLayoutParams(unselected);
            dot2.setLayoutParams(unselected);
            dot3.setLayoutParams(unselected);
            dot4.setLayoutParams(unselected);
            dot5.setLayoutParams(unselected);
            dot6.setLayoutParams(selected);
            // The icon changes to a tick. The label changes to "Done  ", which no longer trims to
            // "Next", so the next click ends the intro.
            actiontext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tick_1, 0);
            actiontext.setText("Done  ");
            currentposition=position;
        }

    }

    /**
     * The transform position is the page's offset from the centre, in page widths: 0 is centred
     * and -1 or 1 is one page away. Translating by -position times the width cancels the pager's
     * own scroll, so every page is drawn in the same place. Only the page within half a page of
     * the centre is shown, scaled by 1 - |position|. For example, 0.25 gives scale 0.75 and 0.6
     * hides the page.
     */
    public class PopTransformation implements ViewPager.PageTransformer{
        @Override
        public void transformPage(View view, float position) {

            view.setTranslationX(-position*view.getWidth());

            // A value of exactly 0.5 matches neither branch, so the page keeps whatever visibility
            // and scale it had from the previous frame.
            if (Math.abs(position) < .5) {
                view.setVisibility(View.VISIBLE);
                view.setScaleX(1 - Math.abs(position));
                view.setScaleY(1 - Math.abs(position));
            }
            else if (Math.abs(position) > .5) {
                view.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds the shared dot LayoutParams and paints the page 0 state. It repeats the position 0
     * branch of bottomview, so the two must be kept in sync.
     */
    public void defaultselect() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // dp to px, rounded to the nearest pixel
        int dpWidthInPx = (int) (17 * metrics.density + 0.5f);
        // At density 2.0, 17 dp gives 34.5, which truncates to 34 px, and 15 dp gives 30 px. At
        // density 1.5, 17 dp gives 26 px and 15 dp gives 23 px (22.5 + 0.5 = 23.0).
        int dpWidthInPx15 = (int) (15 * metrics.density + 0.5f);
        // At density 1.5, 4 dp gives 6.5, which truncates to 6 px. Both dot shapes share this
        // height and differ only in width.
        int dpHeightInPx = (int) (4 * metrics.density + 0.5f);

        selected = new LinearLayout.LayoutParams(dpWidthInPx, dpHeightInPx);
        unselected = new LinearLayout.LayoutParams(dpWidthInPx15, dpHeightInPx);
        // setMargins takes raw pixels, so these margins do not scale with density the way the
        // sizes above do.
        selected.setMargins(4, 4, 4, 4);
        unselected.setMargins(4, 4, 4, 4);
        selected.gravity = Gravity.CENTER;
        // Both params carry centre gravity, so a selected dot and its narrower neighbours line up
        // on the same centre.
        unselected.gravity = Gravity.CENTER;

        // Page 0 colours, the same as the position 0 branch of bottomview.
        dot1.setBackgroundColor(getResources().getColor(R.color.yell));
        dot2.setBackgroundColor(getResources().getColor(R.color.yellbl));
        dot3.setBackgroundColor(getResources().getColor(R.color.yellbl));
        dot4.setBackgroundColor(getResources().getColor(R.color.yellbl));
        dot5.setBackgroundColor(getResources().getColor(R.color.yellbl));
        dot6.setBackgroundColor(getResources().getColor(R.color.yellbl));

        title.setText("Speed Welcomes You!");
        subtitle.setText("India's Topmost Medical Coaching Institute");
        dot1.setLayoutParams(selected);
        dot2.setLayoutParams(unselected);
        dot3.setLayoutParams(unselected);
        dot4.setLayoutParams(unselected);
        dot5.setLayoutParams(unselected);
        dot6.setLayoutParams(unselected);

        // The label must still trim to "Next", or the first click would end the intro instead of
        // advancing.
        actiontext.setText("Next  ");
        actiontext.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_next, 0);
    }


    /**
     * Each list is cleared and then refilled in a fixed order, so every call leaves the same
     * contents however often it runs. Every entry is a pair of strings plus a drawable resource
     * id.
     */
    public void loadlist(){
        topperdatas.clear();
        // In this list the first string is a name and the second holds one or more exam ranks,
        // separated by commas.
        topperdatas.add(new Introdata("Dr.Alan Brook", "JIPMER SS Rank - 1, GRank-3", R.drawable.topper1));
        topperdatas.add(new Introdata("Dr.Bella Crane", "NEET SS Rank - 2", R.drawable.topper2));
        topperdatas.add(new Introdata("Dr.Carl Dunmore", "NEET SS Rank - 3, JIPMER Rank-8", R.drawable.topper3));
        topperdatas.add(new Introdata("Dr.Dana Ellery", "NEET SS Rank - 4", R.drawable.topper4));
        topperdatas.add(new Introdata("Dr.Evan Fairley", "NEET SS Rank - 6", R.drawable.topper5));
        topperdatas.add(new Introdata("Dr.Fiona Garrow", "NEET SS Rank - 7", R.drawable.topper6));
        topperdatas.add(new Introdata("Dr.Gavin Holt", "NEET SS Rank - 8", R.drawable.topper7));
        topperdatas.add(new Introdata("Dr.Hazel Irwin", "NEET Rank - 9", R.drawable.topper8));
        topperdatas.add(new Introdata("Dr.Ian Jessop", "NEET SS Rank - 12", R.drawable.topper9));
        topperdatas.add(new Introdata("Dr.Jade Kestrel", "NEET SS Rank - 12", R.drawable.topper10));
        topperdatas.add(new Introdata("Dr.Kevin Lowther", "NEET SS Rank - 14", R.drawable.topper11));
        topperdatas.add(new Introdata("Dr.Laura Marsh", "NEET SS Rank - 14", R.drawable.topper12));
        topperdatas.add(new Introdata("Dr.Miles Norcott", "NEET SS Rank - 19", R.drawable.topper13));
        topperdatas.add(new Introdata("Dr.Nora Oakes", "NEET SS Rank - 28", R.drawable.topper14));
        topperdatas.add(new Introdata("Dr.Oscar Pell", "NEET SS Rank - 34", R.drawable.topper15));
        topperdatas.add(new Introdata("Dr.Paula Quill", "NEET SS Rank - 35", R.drawable.topper16));
        topperdatas.add(new Introdata("Dr.Quentin Rowe", "NEET SS Rank - 37", R.drawable.topper17));
        topperdatas.add(new Introdata("Dr.Rosa Sutton", "NEET SS Rank - 39", R.drawable.topper18));
        topperdatas.add(new Introdata("Dr.Simon Tate", "NEET SS Rank - 41", R.drawable.topper19));
        topperdatas.add(new Introdata("Dr.Tessa Upton", "NEET SS Rank - 43", R.drawable.topper20));
        topperdatas.add(new Introdata("Dr.Ulric Vance", "NEET SS Rank - 43", R.drawable.topper21));
        topperdatas.add(new Introdata("Dr.Vera Wilde", "NEET SS Rank - 53", R.drawable.topper22));
        topperdatas.add(new Introdata("Dr.Wade Yardley", "NEET SS Rank - 54", R.drawable.topper23));
        topperdatas.add(new Introdata("Dr.Xena Abbot", "NEET SS Rank - 54", R.drawable.topper24));
        topperdatas.add(new Introdata("Dr.Yusuf Birch", "NEET SS Rank - 56", R.drawable.topper25));
        topperdatas.add(new Introdata("Dr.Zara Cobb", "NEET SS Rank - 56", R.drawable.topper26));
        topperdatas.add(new Introdata("Dr.Adam Dorsey", "NEET SS Rank - 57", R.drawable.topper27));
        topperdatas.add(new Introdata("Dr.Beth Elwood", "NEET SS Rank - 57", R.drawable.topper28));
        topperdatas.add(new Introdata("Dr.Colin Frost", "NEET SS Rank - 63", R.drawable.topper29));
        topperdatas.add(new Introdata("Dr.Daisy Grant", "NEET SS Rank - 66", R.drawable.topper30));
        topperdatas.add(new Introdata("Dr.Eric Hale", "NEET SS Rank - 75", R.drawable.topper31));
        topperdatas.add(new Introdata("Dr.Faye Ingram", "NEET SS Rank - 86", R.drawable.topper32));
        topperdatas.add(new Introdata("Dr.Glen Jarvis", "NEET SS Rank - 104", R.drawable.topper33));
        topperdatas.add(new Introdata("Dr.Holly Keane", "NEET SS Rank - 105", R.drawable.topper34));
        topperdatas.add(new Introdata("Dr.Isaac Lyle", "NEET Rank - 108", R.drawable.topper35));
        topperdatas.add(new Introdata("Dr.Julia Moss", "NEET SS Rank - 112", R.drawable.topper36));
        topperdatas.add(new Introdata("Dr.Keith Nash", "NEET Rank - 119", R.drawable.topper37));
        topperdatas.add(new Introdata("Dr.Lena Orwell", "NEET Rank - 120", R.drawable.topper38));
        topperdatas.add(new Introdata("Dr.Mark Pryce", "NEET SS Rank - 137", R.drawable.topper39));
        topperdatas.add(new Introdata("Dr.Nina Quayle", "NEET SS Rank - 138", R.drawable.topper40));
        topperdatas.add(new Introdata("Dr.Owen Reed", "NEET Rank - 140", R.drawable.topper41));
        topperdatas.add(new Introdata("Dr.Pia Stroud", "NEET Rank - 162", R.drawable.topper42));


        doctordatas.clear();
        // In this list the second string joins the qualifications and the subject with " - ".
        doctordatas.add(new Introdata("DR.A.RUPERT HOLLAND", "MBBS, M.Ch(CTVS), MRCS (Edin) U.K., DNB(Gen.Surgery) , FIAGES, FMAS, FLS(SAGES) USA, FAIS - Surgery", R.drawable.vinayak_senthil));
        doctordatas.add(new Introdata("DR.THEODORE", "MBBS, MD (GENERAL MEDICINE) - Medicine", R.drawable.karthikeyan));
        doctordatas.add(new Introdata("Dr.MARTIN B CALDER", "MBBS, MD, DM - Nephrology", R.drawable.manu_krishnan));
        doctordatas.add(new Introdata("DR.GRETA WINSLOW", "MBBS, MD (OG) Fellowship in Daycare Laparoscopy - OBG", R.drawable.revathi_rathan));
        doctordatas.add(new Introdata("DR.FELIX", "MBBS, MD, DM - Haematology", R.drawable.kishore));
        doctordatas.add(new Introdata("DR.THEODORE", "MBBS, MD, DM - Rheumatology and Immunology", R.drawable.karthikeyan_new));
        doctordatas.add(new Introdata("DR.BRANDON", "MBBS, MD (AIIMS) - Anatonomy", R.drawable.dinesh));
        doctordatas.add(new Introdata("DR.CELESTE", "MBBS, MD - Pathology", R.drawable.madhu_priya));
        doctordatas.add(new Introdata("DR.HUGO FENWICK", "MBBS, MD - Pharmacology", R.drawable.balaji_ommurugan));
        doctordatas.add(new Introdata("DR.LEOPOLD", "MBBS, MD - Anaesthesia", R.drawable.akhilan));
        doctordatas.add(new Introdata("DR.IRIS T", "MBBS, MD - OBG", R.drawable.sneha));
        doctordatas.add(new Introdata("DR VICTOR ELDON", "MBBS, MS,DNB,FPR,FICO-UK - Ophthalmology", R.drawable.rohit));
        doctordatas.add(new Introdata("DR.MARGO PRESTON", "MBBS, MD - Microbiology", R.drawable.swati_kumari));
        doctordatas.add(new Introdata("DR.SEBASTIAN", "MBBS, MD (FM) - Forensic Medicine", R.drawable.manivasagam));
        doctordatas.add(new Introdata("DR.ROSALIND", "MBBS, MD - Dermatology", R.drawable.priyadarshini));
        doctordatas.add(new Introdata("DR.DESMOND L HART", "MBBS, MD - Biochemistry", R.drawable.ashish_joy));

        exhaustivedatas.clear();
        // The subtitles here carry inline <b> tags. Set as plain text on a TextView they would
        // show the tags literally, so whatever displays them needs HTML parsing to get the bold.
        exhaustivedatas.add(new Introdata("Daily Videos", "<b>300+</b> Daily Updated Videos", R.drawable.dailyvideo));
        exhaustivedatas.add(new Introdata("Class Videos", "<b>500+</b> Videos Updated Regularly", R.drawable.classvideo));
        exhaustivedatas.add(new Introdata("Test & Discussion Videos", "<b>100+</b> Videos Updated Regularly", R.drawable.tdvideo));
        exhaustivedatas.add(new Introdata("E-Books", "<b>100+</b> Updated Ebooks from Various Subjects and Topics", R.drawable.books));
        exhaustivedatas.add(new Introdata("Class Notes", "<b>200+</b> Class notes from Faculties for All subjects", R.drawable.classnotes));
        exhaustivedatas.add(new Introdata("Daily Tests", "<b>100+</b> Daily Updated Tests", R.drawable.dailytest));
        exhaustivedatas.add(new Introdata("Subject Tests", "<b>200+</b> Subjectswise Tests", R.drawable.subjecttest));
        exhaustivedatas.add(new Introdata("Grand Tests", "<b>10+</b> Grand Tests & Model Exams with All India Ranking", R.drawable.grandtest));

        worldclassdatas.clear();
        // In this list the first string is a feature heading and the second a one-sentence
        // description.
        worldclassdatas.add(new Introdata("Full Online Course", "Study your course completely by using the App.", R.drawable.worldclass01));
        worldclassdatas.add(new Introdata("Subject wise coverage", "Modules are grouped by Subjects for easy learning.", R.drawable.worldclass02));
        worldclassdatas.add(new Introdata("All India Ranking", "Get realtime All India Ranking with all Grand Tests.", R.drawable.worldclass03));
        worldclassdatas.add(new Introdata("Bookmark for Review", "Bookmark any Questions ,Ebook Topics ,Class Notes or Videos to Review Later.", R.drawable.worldclass04));
        worldclassdatas.add(new Introdata("Fast Content Delivery", "Videos, test series, class notes and read books intantly.", R.drawable.worldclass05));
        worldclassdatas.add(new Introdata("Instant Solutions", "View test solutions instantly with detailed explanations.", R.drawable.worldclass06));
        worldclassdatas.add(new Introdata("Self Analytics Report", "View your course study progress anytime.", R.drawable.worldclass07));
        worldclassdatas.add(new Introdata("Multiple Device Support", "Works on ios and Android mobiles and tablets.", R.drawable.worldclass08));
        worldclassdatas.add(new Introdata("24x7 App Support", "Support Team available at anytime for your Subjects related queries and App Technical Supports", R.drawable.worldclass09));
        worldclassdatas.add(new Introdata("Reliable and Accurate Content", "Updated content prepared by experienced faculty members.", R.drawable.worldclass10));

        mosttrusteddatas.clear();
        // In this list the first string is a short headline figure and the second a supporting
        // sentence.
        mosttrusteddatas.add(new Introdata("16+ years of experience", "Speed was started in 2002 with 250 students.", R.drawable.mosttruested01));
        mosttrusteddatas.add(new Introdata("India's #1 Institute", "Medical and Dental for NEET, AIIMS, PGI and JIPMER.", R.drawable.mosttruested02));
        mosttrusteddatas.add(new Introdata("1 Lakh+ Doctors Trained", "Trained more than 1 Lakh Doctors across courses.", R.drawable.mosttruested03));
        mosttrusteddatas.add(new Introdata("200+ Experienced Faculty", "Expert faculty members for each area of course.", R.drawable.mosttruested04));
        mosttrusteddatas.add(new Introdata("100+ Fulltime Staff", "To manage Course Content, Students and Technical Support", R.drawable.mosttruested05));
        mosttrusteddatas.add(new Introdata("150+ Centers Across India", "To conduct Regular and Satellite based classes.", R.drawable.mosttruested06));
        mosttrusteddatas.add(new Introdata("Residential Centers", "For students to reside and prepare for the exams.", R.drawable.mosttruested07));
    }

}
