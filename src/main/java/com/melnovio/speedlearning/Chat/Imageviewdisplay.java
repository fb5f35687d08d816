/*
 * Shows one image full screen. The "imagename" extra from the launching Intent is loaded by Glide
 * into perfectimage, with a placeholder shown while it loads, and the back button closes the
 * screen.
 */
package com.melnovio.speedlearning.Chat;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.R;

public class Imageviewdisplay extends AppCompatActivity {
    public String imagename = "";
    public ImageView perfectimage;
    public ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewdisplay);
        imagename = getIntent().getStringExtra("imagename");
        // Init must run before the back listener is set, since it is where the views are looked
        // up.
        Init();
        // FLAG_SECURE keeps the image out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // dontAnimate swaps the placeholder for the loaded image without a fade.
        Glide.with(this).load(imagename).placeholder(R.drawable.placeholder).dontAnimate().into(perfectimage);
    }

    private void Init() {
        perfectimage = findViewById(R.id.perfectimage);
        back = findViewById(R.id.back);
    }
}
