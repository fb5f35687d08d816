/*
 * Shows a book document inside a WebView through the Google Drive embedded viewer and lets the
 * user toggle a bookmark on it. The intent supplies the title, the document URL ("content"), the
 * book id and a "status" that is "no" when the book is not bookmarked. After each toggle the
 * status is written back onto the intent, so the next click reads the current state. A toggle
 * sends a background POST to the server and updates the shared in-memory lists in Global; which
 * lists change depends on Global.screen, the name of the screen that opened this one. The
 * loadingFinished and redirect flags let onPageFinished tell a final page load apart from one cut
 * short by a redirect.
 */
package com.melnovio.speedlearning.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Recentdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;

import java.util.HashMap;

public class Bookscreen extends AppCompatActivity {

    WebView bookview;
    ImageView back,bookmark;
    TextView title;

    /**
     * True when no load is in progress; shouldOverrideUrlLoading and onPageStarted set it false,
     * and onPageFinished sets it back only when no redirect happened.
     */
    boolean loadingFinished = true;
    /**
     * Set when a new URL is requested before the previous load finished, so the next
     * onPageFinished is ignored and only clears this flag.
     */
    boolean redirect = false;

    /**
     * Document URL taken from the "content" extra and passed to the viewer as its url parameter.
     */
    String content="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookscreen);
        // FLAG_SECURE keeps the document out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        bookview=(WebView)findViewById(R.id.bookview);
        back=(ImageView)findViewById(R.id.back);
        title=(TextView)findViewById(R.id.title);
        bookmark=(ImageView)findViewById(R.id.bookmark);

        final Intent intent=getIntent();
        title.setText(intent.getStringExtra("title"));
        content=intent.getStringExtra("content");

        // The dialog cannot be cancelled and is reshown on every page start, so it stays up across
        // redirects and reloads until a page with a title finishes.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Loading...");
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();

        // JavaScript must be on for the javascript: URL that onPageFinished runs to remove the
        // viewer toolbar.
        bookview.getSettings().setJavaScriptEnabled(true);
        bookview.getSettings().setBuiltInZoomControls(true);

        // Requires a "status" extra; any value other than "no" shows the bookmarked icon.
        if(intent.getStringExtra("status").equals("no"))
        {
            bookmark.setImageResource(R.drawable.ic_bookmark);
        }
        else
        {
            bookmark.setImageResource(R.drawable.ic_bookmarked);
        }
        // The toggle is hidden when this screen was opened from the Bookmark screen.
        if(Global.screen.equals("Bookmark"))
        {
            bookmark.setVisibility(View.GONE);
        }
        else
        {
            bookmark.setVisibility(View.VISIBLE);
        }
        bookview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urls) {
                if(!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                view.loadUrl(urls);
                return true;
            }

            // Also runs for the reloads started from onPageFinished, so the dialog comes back for
            // each retry.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingFinished = false;
                dialog.setTitle("Loading...");
                dialog.setMessage("Please wait");
                dialog.setCancelable(false);
                dialog.show();
            }

            // Trace: page A starts (loadingFinished false), then B is requested and sets redirect
            // true; A's finish only clears redirect, and B's finish sets loadingFinished true and
            // does the real work.
            public void onPageFinished(WebView view, String url) {
                if(!redirect){
                    loadingFinished = true;
                }
                if(loadingFinished && !redirect){
                    // The viewer sometimes finishes with an empty page; retry until it has a title
                    if(view.getTitle().equals("")){
                        view.reload();
                    }else {
                        // The dismiss below runs in Java whatever the injected script does in the
                        // page.
                        view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
                        dialog.dismiss();
                    }
                } else {
                    redirect = false;
                }

            }
        });
        bookview.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url=" + content);

        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read from the intent on each click, so the putExtra in each branch
                // flips what the next click sees.
                if(intent.getStringExtra("status").equals("no"))
                {
                    bookmark.setImageResource(R.drawable.ic_bookmarked);
                    // The server call runs in the background and its response is not used; the
                    // icon, intent and lists change right away.
                    bookmarktask(intent.getStringExtra("id"));
                    intent.putExtra("status","yes");
                    Toast.makeText(Bookscreen.this, "Bookmarked!", Toast.LENGTH_SHORT).show();
                    if(Global.screen.equals("Home"))
                    {
                        Boolean status=false;
                        for (Contentdata items : Global.bookbookmark) {
                            if(items.id.equals(intent.getStringExtra("id"))){
                                status=true;
                            }
                        }
                    }
                    else if(Global.screen.equals("Subcategory"))
                    {
                        // Status records whether the book is already in bookbookmark, so the add
                        // below does not create a duplicate.
                        Boolean status=false;
                        for (Contentdata items : Global.bookbookmark) {
                            if(items.id.equals(intent.getStringExtra("id"))){
                                status=true;
                            }
                        }
                        // Only the first Books item with this id is flagged and added; the same
                        // object is then held in both lists, so the flag shows in each.
                        for (Contentdata items : Global.subcategorydatas) {
                            if(items.id.equals(intent.getStringExtra("id")) && items.type.equals("Books")){
                                items.bookmark=true;
                                if(!status)
                                    Global.bookbookmark.add(items);
                                break;
                            }
                        }
                    }
                    else if(Global.screen.equals("Recent"))
                    {
                        // From Recent only the recentdata entry is flagged; bookbookmark is left
                        // unchanged.
                        for (Recentdata items : Global.recentdata) {
                            if(items.id.equals(intent.getStringExtra("id")) && items.type.equals("Books")){
                                items.bookmark=true;
                                break;
                            }
                        }
                    }
                    else
                    {
                        // Covers "Category" and any other screen name, and uses categorydatas as
                        // the source list.
                        Boolean status=false;
                        for (Contentdata items : Global.bookbookmark) {
                            if(items.id.equals(intent.getStringExtra("id"))){
                                status=true;
                            }
                        }
                        for (Contentdata items : Global.categorydatas) {
                            if(items.id.equals(intent.getStringExtra("id")) && items.type.equals("Books")){
                                items.bookmark=true;
                                if(!status)
                                    Global.bookbookmark.add(items);
                                break;
                            }
                        }
                    }
                }
                else
                {
                    bookmark.setImageResource(R.drawable.ic_bookmark);
                    removebookmarktask(intent.getStringExtra("id"));
                    intent.putExtra("status","no");
                    Toast.makeText(Bookscreen.this, "Bookmark Removed!", Toast.LENGTH_SHORT).show();
                    if(Global.screen.equals("Home"))
                    {
                        for (Contentdata items : Global.bookbookmark) {
                            if(items.id.equals(intent.getStringExtra("id"))){
                                // The break right after remove is needed: continuing the for-each
                                // loop over a list just changed would throw
                                // ConcurrentModificationException.
                                Global.bookbookmark.remove(items);
                                break;
                            }
                        }

                    }
                    else if(Global.screen.equals("Subcategory"))
                    {
                        // Clears the flag on the subcategory item, then drops the book from
                        // bookbookmark by id alone, without checking the type.
                        for (Contentdata items : Global.subcategorydatas) {
                            if(items.id.equals(intent.getStringExtra("id")) && items.type.equals("Books")){
                                items.bookmark=false;
                                break;
                            }
                        }
                        for (Contentdata items : Global.bookbookmark) {
                            if(items.id.equals(intent.getStringExtra("id"))){
                                Global.bookbookmark.remove(items);
                                break;
                            }
                        }
                    }
                    else if(Global.screen.equals("Recent"))
                    {
                        for (Recentdata items : Global.recentdata) {
                            if(items.id.equals(intent.getStringExtra("id")) && items.type.equals("Books")){
                                items.bookmark=false;
                                break;
                            }
                        }
                    }
                    else
                    {
                        for (Contentdata items : Global.categorydatas) {
                            if(items.id.equals(intent.getStringExtra("id")) && items.type.equals("Books")){
                                items.bookmark=false;
                                break;
                            }
                        }
                        for (Contentdata items : Global.bookbookmark) {
                            if(items.id.equals(intent.getStringExtra("id"))){
                                Global.bookbookmark.remove(items);
                                break;
                            }
                        }
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Posts user id, course id, book id, type "Books" and the selected category to bookmarkApi.php
     * under Global.fileurl on an AsyncTask background thread; the returned string reaches
     * onPostExecute, which does nothing with it.
     */
    private void bookmarktask(final String bookid)
    {
        class Register extends AsyncTask<Void, Void, String> {
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                RequestHandler handler = new RequestHandler(Bookscreen.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("question_id", bookid);
                params.put("type", "Books");
                params.put("category", Global.selected_category);
                return handler.sendPostRequest(Global.fileurl+"bookmarkApi.php", params);
            }
        }
        Register registration = new Register();
        registration.execute();
    }

    /**
     * Same request as bookmarktask but sent to removeBookmarkApi.php and without the category
     * parameter.
     */
    private void removebookmarktask(final String bookid)
    {
        class Register extends AsyncTask<Void, Void, String> {
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            protected String doInBackground(Void... v) {
                RequestHandler handler = new RequestHandler(Bookscreen.this);
                HashMap<String, String> params = new HashMap<>();
                params.put("user_id", Global.userid);
                params.put("course_id", Global.courseid);
                params.put("question_id", bookid);
                params.put("type", "Books");
                return handler.sendPostRequest(Global.fileurl+"removeBookmarkApi.php", params);
            }
        }
        Register registration = new Register();
        registration.execute();
    }

    /**
     * Clears Global.notification_category after closing this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
        Global.notification_category="";
    }

}
