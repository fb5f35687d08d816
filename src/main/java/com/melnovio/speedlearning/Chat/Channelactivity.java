/*
 * Inflates the channel layout and looks up the tagList RecyclerView; no adapter is attached, and
 * onResume adds nothing beyond the superclass call.
 */
package com.melnovio.speedlearning.Chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnovio.speedlearning.Data.Roomdata;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.List;

public class Channelactivity extends AppCompatActivity {
    RecyclerView tagList;
    /**
     * Static, so one list belongs to the class and outlives any single screen instance.
     */
    public static List<Roomdata> roomdata = new ArrayList<>();
    String TAG = "Log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channelactivity);
        tagList = findViewById(R.id.tagList);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
