/*
 * Displays the option sheet layout and does nothing beyond inflating it.
 */
package com.melnovio.speedlearning.Chat;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.R;

public class Optionsheet extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_optionsheet);
    }
}
