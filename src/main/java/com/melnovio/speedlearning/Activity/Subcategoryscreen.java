/*
 * Shows a category title taken from the launching intent above three tabs, Videos, Books and
 * Tests, each page a SubcategoryFragment built from its position. It registers itself in Global
 * and rebuilds the pager on resume when Global.subcatloadingpage has been set. On start it may
 * show a rating prompt, gated by Global.showRating and a saved rating flag.
 */
package com.melnovio.speedlearning.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melnovio.speedlearning.Fragment.SubcategoryFragment;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RatePreference;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Subcategoryscreen extends AppCompatActivity {
    ViewPager viewpager;
    private Thread.UncaughtExceptionHandler defaultUEH;
    TabLayout tabbar;
    TextView title;
    ImageView back;
    String cattitle="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategoryscreen);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // Records this screen as current and stores the activity instance itself in Global for
        // other code to reach.
        Global.screen="Subcategory";
        Global.subcategoryscreen=this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }
        viewpager=findViewById(R.id.viewpager);
        tabbar=findViewById(R.id.tabbar);
        title=findViewById(R.id.title);
        back=findViewById(R.id.back);

        Intent i=getIntent();
        // getStringExtra returns null when the extra is absent, and the title then shows no text.
        cattitle=i.getStringExtra("title");

        title.setText(cattitle);

        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupViewPager(viewpager);
        tabbar.setupWithViewPager(viewpager);

        // The limit counts pages on each side of the current one, so with three tabs every
        // fragment stays created while swiping.
        viewpager.setOffscreenPageLimit(3);

        // The tabs sit in the tab layout's one child, the tab strip; each tab holds its text view.
        ViewGroup tabStrip = (ViewGroup) tabbar.getChildAt(0);
        int tabsCount = tabStrip.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(j);
            for (int k = 0; k < tabView.getChildCount(); k++) {
                View tabViewChild = tabView.getChildAt(k);
                // Splashscreen.regular is null if Splashscreen has not run in this process, and
                // setTypeface(null) falls back to the default font.
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(Splashscreen.regular);
                }
            }
        }

    }
    public void cal(){

    }

    /**
     * The fragment objects passed in only set the page count and titles. getItem creates the
     * fragments actually shown.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new SubcategoryFragment(), "Videos");
        adapter.addFrag(new SubcategoryFragment(), "Books");
        adapter.addFrag(new SubcategoryFragment(), "Tests");
        viewPager.setAdapter(adapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            // Builds a new fragment from the position (0 Videos, 1 Books, 2 Tests) instead of
            // returning the one stored by addFrag. FragmentPagerAdapter calls this only when it
            // holds no fragment for that position.
            return SubcategoryFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the addFrag calls, three here.
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // showRating is reset before the dialog shows, so each raise of the flag yields at most
        // one prompt. "Rate Now" also saves "yes", which suppresses the prompt from then on.
        // "Cancel" leaves the saved flag unchanged.
        if(Global.showRating)
        {
            if(!RatePreference.getRateData(Subcategoryscreen.this).rating.equals("yes"))
            {
                Global.showRating=false;
                AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("Rate StudyApp Application in Google Play Store")
                        .setCancelable(false).setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent();

                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                                // Opens the Play Store listing for this package through a
                                // browsable VIEW intent.
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.melnovio.speedlearning"));

                                Subcategoryscreen.this.startActivity(intent);
                                RatePreference.setRateData(Subcategoryscreen.this, "yes");
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();
                alertDialog.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-empty subcatloadingpage requests a reload. It is cleared first, then a new adapter
        // is attached, so the pager asks for its pages again.
        if(!Global.subcatloadingpage.equals(""))
        {
            Global.subcatloadingpage="";
            setupViewPager(viewpager);
        }
    }
}
