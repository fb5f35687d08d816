/*
 * Shows a fixed faculty list as a grid inside a ScrollView, with a white status bar and a close
 * button that finishes the screen. The entries are built in code by loaddata and passed to
 * Introadapter. No data is fetched from the network.
 */
package com.melnovio.speedlearning.Activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Adapter.Introadapter;
import com.melnovio.speedlearning.Customview.ExpandableHeightGridView;
import com.melnovio.speedlearning.Data.Introdata;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Facultyscreen extends AppCompatActivity {
    TextView subtitle,title;
    ScrollView facultyscroll;
    ExpandableHeightGridView doctorlist;
    ImageView closebutton;
    /**
     * The list starts empty and is filled by loaddata before the adapter is created.
     */
    List<Introdata> doctordatas=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facultyscreen);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // This screen uses the whitestatus colour instead of colorPrimaryDark, and the call is
            // guarded because setStatusBarColor exists only from API 21.
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.whitestatus));
        }
        doctorlist=(ExpandableHeightGridView) findViewById(R.id.doctorlist);
        facultyscroll=(ScrollView) findViewById(R.id.facultyscroll);
        subtitle=findViewById(R.id.subtitle);
        title=findViewById(R.id.title);
        closebutton=findViewById(R.id.closebutton);

        title.setTypeface(Splashscreen.semibold);
        subtitle.setTypeface(Splashscreen.regular);
        // loaddata runs before Introadapter is created, so the grid has every entry when it is
        // first laid out.
        loaddata();
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The adapter is given the same list that loaddata filled.
        Introadapter introadapter=new Introadapter(Facultyscreen.this,doctordatas);
        doctorlist.setAdapter(introadapter);
        doctorlist.setExpanded(true);



    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The list is cleared first, so calling this again replaces the entries instead of adding
     * duplicates. It adds 16 entries in a fixed order, each pairing a name, a qualification line
     * and a drawable. Names can repeat, and each entry is still its own grid cell.
     */
    public void loaddata(){
        doctordatas.clear();
        doctordatas.add(new Introdata("DR.A.JOHN CARTER"
                ,"MBBS, M.Ch(CTVS), MRCS (Edin) U.K., DNB(Gen.Surgery) , FIAGES, FMAS, FLS(SAGES) USA, FAIS - Surgery",R.drawable.vinayak_senthil));
        doctordatas.add(new Introdata("DR.BRIAN HOLT"
                ,"MBBS, MD (GENERAL MEDICINE) - Medicine",R.drawable.karthikeyan));
        doctordatas.add(new Introdata("Dr.CARL M DUNN"
                ,"MBBS, MD, DM - Nephrology",R.drawable.manu_krishnan));
        // The two string parts are joined with the leading space of the second, giving "MBBS, MD
        // (OG) Fellowship in Daycare Laparoscopy - OBG".
        doctordatas.add(new Introdata("DR.DIANA REED"
                ,"MBBS, MD (OG)" +
                " Fellowship in Daycare Laparoscopy - OBG",R.drawable.revathi_rathan));
        doctordatas.add(new Introdata("DR.EDWIN"
                ,"MBBS, MD, DM - Haematology",R.drawable.kishore));
        doctordatas.add(new Introdata("DR.BRIAN HOLT"
                ,"MBBS, MD, DM - Rheumatology and Immunology",R.drawable.karthikeyan_new));
        doctordatas.add(new Introdata("DR.FRANKLIN"
                ,"MBBS, MD (AIIMS) - Anatomy",R.drawable.dinesh));
        doctordatas.add(new Introdata("DR.GRACE"
                ,"MBBS, MD - Pathology",R.drawable.madhu_priya));
        doctordatas.add(new Introdata("DR.HENRY PALMER"
                ,"MBBS, MD - Pharmacology",R.drawable.balaji_ommurugan));
        doctordatas.add(new Introdata("DR.IVAN"
                ,"MBBS, MD - Anaesthesia",R.drawable.akhilan));
        doctordatas.add(new Introdata("DR.JULIA T"
                ,"MBBS, MD - OBG",R.drawable.sneha));
        doctordatas.add(new Introdata("DR KEVIN WALSH"
                ,"MBBS, MS,DNB,FPR,FICO-UK - Ophthalmology",R.drawable.rohit));
        doctordatas.add(new Introdata("DR.LAURA BELL"
                ,"MBBS, MD - Microbiology",R.drawable.swati_kumari));
        doctordatas.add(new Introdata("DR.MARTIN"
                ,"MBBS, MD (FM) - Forensic Medicine",R.drawable.manivasagam));
        doctordatas.add(new Introdata("DR.NORA"
                ,"MBBS, MD - Dermatology",R.drawable.priyadarshini));
        doctordatas.add(new Introdata("DR.OSCAR P LANE"
                ,"MBBS, MD - Biochemistry",R.drawable.ashish_joy));


    }
}
