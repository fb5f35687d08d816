/*
 * Binds one list row per course item (tests, books, videos) from a list of Contentdata and handles
 * taps on each row. The download button opens a quality dialog that queues an ExoPlayer download
 * through DemoDownloadService, records it in the Room video table and listens on the shared
 * DownloadManager for completion; the cancel icon undoes both. Tapping the row opens a book, a
 * video, an external viewer or, through questiontask, a test whose questions are first loaded into
 * Global lists. Download state is written into both this adapter's list and Global.categorydatas,
 * and Global.userid and Global.courseid key every Room query and server request.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.material.textview.MaterialTextView;
import com.melnovio.speedlearning.Activity.Bookscreen;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Activity.Testscreen;
import com.melnovio.speedlearning.Activity.Videoscreen;
import com.melnovio.speedlearning.Data.Chooseddata;
import com.melnovio.speedlearning.Data.Contentdata;
import com.melnovio.speedlearning.Data.Lessondata;
import com.melnovio.speedlearning.Data.Questiondata;
import com.melnovio.speedlearning.Exoplayerutils.DemoDownloadService;
import com.melnovio.speedlearning.Exoplayerutils.DemoUtil;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.ProgressBarAnimation;
import com.melnovio.speedlearning.Others.RequestHandler;
import com.melnovio.speedlearning.R;
import com.melnovio.speedlearning.RoomDAO.Userstorecontent;
import com.melnovio.speedlearning.RoomDAO.WordRoomDatabase;
import com.melnovio.speedlearning.RoomDAO.videolistDao;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows do more than display the list: the listeners below write back into the Contentdata objects
 * (downloads and status), so any other holder of those same objects sees the change.
 */
public class Categoryadapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Five fallback covers for books that come without an image URL; one is picked at random on
     * each bind, so valid indexes run from 0 to 4.
     */
    public int []bookarray={R.drawable.book1,R.drawable.book2,R.drawable.book3,R.drawable.book4,R.drawable.book5};
    /**
     * Backing list, held by reference; click handlers look entries up by the row's position and
     * change their downloads and status fields in place.
     */
    List<Contentdata> data;
    /**
     * Shared generator used only to pick fallback book covers.
     */
    Random random=new Random();
    /**
     * Stream URL picked in the quality dialog. It is one field for the whole adapter, not per row
     * or per dialog; only the dialog's cancel button resets it to "", and the download button will
     * not start while it is empty.
     */
    public String choosequality="";

    /**
     * Keeps the caller's list itself rather than a copy, so getCount and getView always read its
     * current contents.
     */
    public Categoryadapter(Context context, List<Contentdata> results) {
        mContext = context;
        data = results;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position, paired with getViewTypeCount below, keeps a row's view from
        // being handed to any other position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type per item, but never fewer than one: an empty list gives 0 items and still
        // reports 1 type, because the list view rejects a type count below one.
        return Math.max(1, getCount());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Latestholder holder;
        if (convertView == null) {
            // First bind for this position: the row is inflated, its views are found once and
            // cached in a Latestholder tag, and everything after this branch fills and wires them.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.category_item, null);
            holder = new Latestholder();
            convertView.setTag(holder);
            holder.bookname=convertView.findViewById(R.id.bookname);
            holder.itemnode=convertView.findViewById(R.id.itemnode);
            holder.image = convertView.findViewById(R.id.image);
            holder.permission=convertView.findViewById(R.id.permission);
            holder.status=convertView.findViewById(R.id.status);
            holder.detail=convertView.findViewById(R.id.detail);
            holder.title=convertView.findViewById(R.id.title);
            holder.viewdisplay=convertView.findViewById(R.id.viewdisplay);
            holder.cancledownload=convertView.findViewById(R.id.cancledownload);
            holder.cancledownloadtext=convertView.findViewById(R.id.cancledownloadtext);
            holder.progressBar=convertView.findViewById(R.id.progressBar);
            holder.percentagetext=convertView.findViewById(R.id.percentagetext);
            holder.dowbut=convertView.findViewById(R.id.dowbut);
        } else {
            // Each position has its own view type, so a recycled view is already bound
            holder = (Latestholder) convertView.getTag();
            return convertView;
        }

        // Each of these fields is dereferenced with toString, so type, id, title, content, topic,
        // subtopic, image and detail must be non-null; the literal text "null" is tested for
        // separately below.
        final String type=data.get(position).type.toString();
        final String id=data.get(position).id.toString();
        final String title=data.get(position).title.toString();
        final String content=data.get(position).content.toString();
        final String topic=data.get(position).topic.toString();
        String subtopic=data.get(position).subtopic.toString();
        String image=data.get(position).image.toString();
        final String detail=data.get(position).detail.toString();
        // These Booleans are unboxed in the checks below, so a null value throws there.
        final Boolean permission=data.get(position).permission;
        final Boolean status=data.get(position).status;
        Boolean bookmark=data.get(position).bookmark;

        holder.title.setTypeface(Splashscreen.regular);
        holder.detail.setTypeface(Splashscreen.regular);
        holder.bookname.setTypeface(Splashscreen.regular);

        // Loaded for every type; the Books branch may still put a fallback cover into the same
        // view when image is empty.
        Glide.with(mContext).load(image).placeholder(R.drawable.placeholder).centerCrop().dontAnimate().into(holder.image);
        holder.title.setText(title);

        // The detail text "null" (a string, not a null reference) hides the detail line; Books
        // hide it again below whatever its value.
        if(detail.equals("null"))
        {
            holder.detail.setVisibility(View.GONE);
        }
        else {
            holder.detail.setVisibility(View.VISIBLE);
        }

        // Tests get no download controls and no viewed layout.
        if(type.equals("Tests"))
        {
            // Test detail is split on '-', and only the middle part is shown: "30-10-1" shows
            // "10". At least two parts are needed here.
            String getdata[]=detail.split("-");
            String questions=getdata[1];
            holder.detail.setText(questions);
            holder.viewdisplay.setVisibility(View.GONE);
            holder.dowbut.setVisibility(View.GONE);
            holder.cancledownload.setVisibility(View.GONE);
            holder.cancledownloadtext.setVisibility(View.GONE);
        }
        else if(type.equals("Books"))
        {
            holder.viewdisplay.setVisibility(View.GONE);
            holder.dowbut.setVisibility(View.GONE);
            holder.cancledownload.setVisibility(View.GONE);
            holder.cancledownloadtext.setVisibility(View.GONE);
            // Picks a cover index in low..high inclusive: with five covers high is 4, nextInt(5)
            // gives 0 to 4, and adding low (0) leaves it in that range.
            int low = 0;
            int high = bookarray.length-1;
            int random= this.random.nextInt(high-low+1)+low;
            if(image.equals(""))
            {
                // An empty image URL shows a random fallback cover instead.
                holder.image.setImageResource(bookarray[random]);
            }
            else{
                Glide.with(mContext).load(image).placeholder(R.drawable.placeholder).centerCrop().dontAnimate().into(holder.image);
                // The bookname text is set only when an image URL exists.
                holder.bookname.setText(title);
            }
            holder.detail.setVisibility(View.GONE);

        }
            else {
            // Any type other than Tests and Books is handled as a video: the viewed layout and
            // download button appear, and the downloads field picks among three states below.
            holder.viewdisplay.setVisibility(View.VISIBLE);
            holder.dowbut.setVisibility(View.VISIBLE);
            holder.cancledownload.setVisibility(View.GONE);
            holder.cancledownloadtext.setVisibility(View.GONE);

            // downloads is "" when nothing is stored, "downloading" while a request runs, and any
            // other value (the completion listener writes "yes") is shown as finished with the
            // tick icon.
            if(data.get(position).downloads.equals("")) {
                holder.dowbut.setImageResource(R.drawable.ic_downloadand);
                holder.cancledownloadtext.setVisibility(View.GONE);
            }
            else if(data.get(position).downloads.equals("downloading"))
            {
                // While a download runs, the cancel icon and its label replace the download
                // button.
                holder.cancledownload.setVisibility(View.VISIBLE);
                holder.cancledownloadtext.setVisibility(View.VISIBLE);
                holder.dowbut.setVisibility(View.GONE);
            }
            else{
                holder.cancledownload.setVisibility(View.GONE);
                holder.cancledownloadtext.setVisibility(View.GONE);
                holder.dowbut.setVisibility(View.VISIBLE);
                holder.dowbut.setImageResource(R.drawable.ic_tickand);
            }

            // Video detail is split on '#' and the row shows only the first part: with "A#B#12" it
            // shows "A", while a tap later sends "B" as desc and "12" as duration.
            String getdata[]=detail.split("#");
            String questions=getdata[0];

            // An empty percentage hides the progress bar and its label; the label is still preset
            // to 0%.
            if(data.get(position).percentage.equals(""))
            {
                holder.percentagetext.setText(String.format("%s%%", "0"));
                holder.percentagetext.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                }
            else{
                holder.percentagetext.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                String getpercentage=data.get(position).percentage;
                // percentage must be an integer string here; Integer.parseInt throws
                // NumberFormatException on anything else, "45.5" included.
                int newvalue=Integer.parseInt(getpercentage);
                holder.percentagetext.setText(String.format("%s%%", data.get(position).percentage));
                // With "45" the label reads 45% and the bar animates from 0 to 45 over 1000 ms.
                ProgressBarAnimation anim = new ProgressBarAnimation(holder.progressBar, 0, newvalue);
                anim.setDuration(1000);
                holder.progressBar.startAnimation(anim);
            }
            holder.detail.setText(questions);

        }

        // The viewed badge follows status, but the permission check below can hide it again.
        if(!status)
        {
            holder.status.setVisibility(View.GONE);
        }
        else{
            holder.status.setVisibility(View.VISIBLE);
        }

        // Locked items show the lock icon and never the viewed badge, whatever status says.
        if(!permission)
        {
            holder.permission.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
        }
        else{
            holder.permission.setVisibility(View.GONE);
        }

        // Cancels this row's download. The download id is the item id, the same id the request was
        // built with.
        holder.cancledownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the download service to remove the download with this id; foreground false
                // means the service is not started as a foreground service.
                DownloadService.sendRemoveDownload(
                        mContext,
                        DemoDownloadService.class,
                        data.get(position).id,
                        /* foreground= */ false);
                // Clears the download state on every matching global entry and on this row's item,
                // so both lists show the download button again.
                for(Contentdata classgetcategory:Global.categorydatas)
                {
                    if(classgetcategory.id.equals(data.get(position).id))
                    {
                        classgetcategory.downloads="";
                        data.get(position).downloads="";
                    }
                }
                WordRoomDatabase wordRoomDatabase = WordRoomDatabase.getDatabase(mContext);
                videolistDao videoDao = wordRoomDatabase.videolistDao();
                // Deletes this user's Room row for the video, which is what the download button
                // checks before it opens its dialog.
                videoDao.deleteById(Global.userid, Global.courseid,data.get(position).id);
                // The row's controls are reset directly, since this runs on a click.
                holder.dowbut.setImageResource(R.drawable.ic_downloadand);
                holder.cancledownload.setVisibility(View.GONE);
                holder.cancledownloadtext.setVisibility(View.GONE);
                holder.dowbut.setVisibility(View.VISIBLE);
            }
        });

        // Starts a download. Locked items get the payment dialog instead; unlocked items reach the
        // quality dialog only when the item has no download state and Room has no row for it.
        holder.dowbut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(permission)
                {
                    // Only an item with no download state may start one; "downloading" or a
                    // finished state leads to the toast below.
                    if(data.get(position).downloads.equals(""))
                    {
                        // Builds the quality dialog with a transparent background, centered, with
                        // the DialogAnimation window animation and the choose_quality layout.
                        final Dialog c_dialog = new Dialog(mContext, R.style.Theme_Dsialog);
                        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                        lp.copyFrom(c_dialog.getWindow().getAttributes());
                        c_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        lp.windowAnimations = R.style.DialogAnimation;
                        c_dialog.getWindow().setGravity(Gravity.CENTER);
                        c_dialog.getWindow().setAttributes(lp);
                        c_dialog.setContentView(R.layout.choose_quality);

                        final MaterialTextView pix240=c_dialog.findViewById(R.id.pix240);
                        final MaterialTextView pix360=c_dialog.findViewById(R.id.pix360);
                        final MaterialTextView pix480=c_dialog.findViewById(R.id.pix480);
                        final MaterialTextView pix720=c_dialog.findViewById(R.id.pix720);
                        MaterialTextView cancel=c_dialog.findViewById(R.id.cancel);
                        MaterialTextView download=c_dialog.findViewById(R.id.download);

                        // All four options start unbold; bolding the tapped option is the only
                        // visual mark of the current choice.
                        pix240.setTypeface(null, Typeface.NORMAL);
                        pix360.setTypeface(null, Typeface.NORMAL);
                        pix480.setTypeface(null, Typeface.NORMAL);
                        pix720.setTypeface(null, Typeface.NORMAL);


                        // Each option stores one of this item's stream URLs in choosequality,
                        // bolds itself and unbolds the other three; pix720 stores content, the
                        // same URL the video screen receives as content.
                        pix240.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choosequality= data.get(position).p360;
                                pix240.setTypeface(null, Typeface.BOLD);
                                pix360.setTypeface(null, Typeface.NORMAL);
                                pix480.setTypeface(null, Typeface.NORMAL);
                                pix720.setTypeface(null, Typeface.NORMAL);
                            }
                        });

                        pix360.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choosequality= data.get(position).p360;
                                pix240.setTypeface(null, Typeface.NORMAL);
                                pix360.setTypeface(null, Typeface.BOLD);
                                pix480.setTypeface(null, Typeface.NORMAL);
                                pix720.setTypeface(null, Typeface.NORMAL);
                            }
                        });

                        pix480.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choosequality= data.get(position).p480;
                                pix240.setTypeface(null, Typeface.NORMAL);
                                pix360.setTypeface(null, Typeface.NORMAL);
                                pix480.setTypeface(null, Typeface.BOLD);
                                pix720.setTypeface(null, Typeface.NORMAL);
                            }
                        });

                        pix720.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                choosequality= data.get(position).content;
                                pix240.setTypeface(null, Typeface.NORMAL);
                                pix360.setTypeface(null, Typeface.NORMAL);
                                pix480.setTypeface(null, Typeface.NORMAL);
                                pix720.setTypeface(null, Typeface.BOLD);
                            }
                        });



                        // Closing the dialog discards the pick, so the next dialog starts with
                        // choosequality empty.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                c_dialog.dismiss();
                                choosequality="";
                            }
                        });

                        // Confirms the pick. If Room already has a row for this video the tap does
                        // nothing; with no row, a chosen quality is required before anything
                        // starts.
                        download.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WordRoomDatabase wordRoomDatabase = WordRoomDatabase.getDatabase(mContext);
                                videolistDao videoDao = wordRoomDatabase.videolistDao();
                                List<Userstorecontent> userstorecontents = videoDao.specificvideo(Global.userid, Global.courseid,data.get(position).id);
                                if(userstorecontents.size() > 0)
                                {

                                }
                                else
                                {
                                    if(!choosequality.equals("")) {
                                        c_dialog.dismiss();
                                        // The row switches to the cancel controls at once, before
                                        // any progress arrives.
                                        holder.cancledownload.setVisibility(View.VISIBLE);
                                        holder.cancledownloadtext.setVisibility(View.VISIBLE);
                                        holder.dowbut.setVisibility(View.GONE);
                                        // Marks every matching global entry and this item
                                        // "downloading", so the download button's guard refuses a
                                        // second start.
                                        for(Contentdata classgetcategory:Global.categorydatas)
                                        {
                                            if(classgetcategory.id.equals(data.get(position).id))
                                            {
                                                classgetcategory.downloads="downloading";
                                                data.get(position).downloads="downloading";
                                            }
                                        }
                                        // The request id is the item id; the cancel icon, the
                                        // completion listener and the Room row all depend on this
                                        // same id.
                                        final DownloadRequest downloadRequest =
                                                new DownloadRequest.Builder(data.get(position).id, Uri.parse(choosequality))
                                                        .build();

                                        DownloadService.sendAddDownload(
                                                mContext,
                                                DemoDownloadService.class,
                                                downloadRequest,
                                                /* foreground= */ false);
                                        Global.dow = 0;

                                        // A listener is added to the shared download manager each
                                        // time a download starts. It receives changes for all
                                        // downloads, not just this one, and removes itself once
                                        // this row's download completes or is removed.
                                        DemoUtil.getDownloadManager(mContext).addListener(new DownloadManager.Listener() {
                                            @Override
                                            public void onDownloadChanged(
                                                    DownloadManager downloadManager, Download download, Exception e) {
                                                // Progress is only logged; the row's progress bar is
                                                // not driven by it.
                                                int percent=(int)download.getPercentDownloaded();
                                                com.google.android.exoplayer2.util.Log.d("downloadno", String.valueOf(percent));
                                                // Queued, stopped and downloading updates fall
                                                // through without any action.
                                                if(download.state== Download.STATE_COMPLETED)
                                                {
                                                    // The listener hears every download, so the
                                                    // completion of another item is ignored here.
                                                    if(data.get(position).id.equals(download.request.id)) {
                                                        // Removed before the database work, so this listener
                                                        // acts on at most one completion.
                                                        downloadManager.removeListener(this);
                                                        WordRoomDatabase wordRoomDatabase = WordRoomDatabase.getDatabase(mContext);
                                                        videolistDao videoDao = wordRoomDatabase.videolistDao();
                                                        List<Userstorecontent> userstorecontents = videoDao.specificvideo(Global.userid, Global.courseid,data.get(position).id);
                                                        if (userstorecontents.size() > 0) {
                                                            // A row already "completed" is left alone, and then
                                                            // neither the lists nor the icon are touched.
                                                            if(!userstorecontents.get(0).downloadstatus.equals("completed"))
                                                            {
                                                                com.google.android.exoplayer2.util.Log.d("drequestid", String.valueOf(download.request.id));
                                                             // Room now records the video as completed for this
                                                             // user and course.
                                                             videoDao.updatevideostatus(Global.userid, Global.courseid,data.get(position).id,"completed");
                                                                try {
                                                                    for (Contentdata classgetcategory : Global.categorydatas) {
                                                                        if (classgetcategory.id.equals(data.get(position).id)) {
                                                                            // The item is marked done at once, so a list rebuilt on
                                                                            // this completion shows the tick. UI changes are posted
                                                                            // through a Handler instead of being applied directly
                                                                            // inside the callback.
                                                                            classgetcategory.downloads = "yes";
                                                                            data.get(position).downloads = "yes";
                                                                            Handler handler = new Handler();
                                                                            handler.post(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    holder.cancledownload.setVisibility(View.GONE);
                                                                                    holder.cancledownloadtext.setVisibility(View.GONE);
                                                                                    holder.dowbut.setVisibility(View.VISIBLE);
                                                                                    holder.dowbut.setImageResource(R.drawable.ic_tickand);
                                                                                }
                                                                            });
                                                                        }
                                                                    }

                                                                } catch (Exception error) {
                                                                    // Failures while updating the lists are only logged,
                                                                    // with the last percent as the message.
                                                                    com.google.android.exoplayer2.util.Log.d("excep", String.valueOf(percent));

                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onDownloadRemoved(DownloadManager downloadManager, Download download) {
                                                // Removal of this item's download, as the cancel
                                                // icon triggers, also detaches the listener;
                                                // removals of other items are ignored.
                                                if(data.get(position).id.equals(download.request.id)) {
                                                    downloadManager.removeListener(this);
                                                }
                                            }
                                        });

                                        // The instructor name is the first '#' part of detail, the
                                        // same part the row displays.
                                        String getdata[] = detail.split("#");
                                        String instructor = getdata[0];
                                        // Recorded as "downloading" with the chosen URL; the
                                        // completion listener later sets downloadstatus to
                                        // "completed", and the cancel icon deletes the row.
                                        final Userstorecontent classuserstorecontent = new Userstorecontent();
                                        classuserstorecontent.videoname = title;
                                        classuserstorecontent.videoid = data.get(position).id;
                                        classuserstorecontent.videourl = choosequality;
                                        classuserstorecontent.userid = Global.userid;
                                        classuserstorecontent.videocourseid = Global.courseid;
                                        classuserstorecontent.instructorname = instructor;
                                        classuserstorecontent.downloadstatus = "downloading";
                                        // Inserted after the listener is registered; the
                                        // listener's completion path only updates a row it finds.
                                        videoDao.insert(classuserstorecontent);


                                    }
                                    else
                                    {
                                        // No quality picked yet, so the dialog stays open.
                                        Toast.makeText(mContext,"Select Resolution",Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        });

                        // The dialog opens only when Room has no row for this video under the
                        // current user and course.
                        WordRoomDatabase wordRoomDatabase = WordRoomDatabase.getDatabase(mContext);
                        videolistDao videoDao = wordRoomDatabase.videolistDao();
                        List<Userstorecontent> userstorecontents = videoDao.specificvideo(Global.userid, Global.courseid,data.get(position).id);
                        if(userstorecontents.size() > 0)
                        {

                        }
                        else
                        {
                            c_dialog.show();
                        }


                    }
                    else
                    {
                        // Reached when downloads is "downloading" or holds a finished state.
                        Toast.makeText(mContext,"Please delete an existing resolution video in Downloads.",Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    // Locked item: a non-cancelable dialog offers either opening the payment page
                    // or closing.
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.permission_item);
                    dialog.setCancelable(false);
                    dialog.show();
                    final ImageView content=(ImageView) dialog.findViewById(R.id.content);
                    final TextView lock=(TextView) dialog.findViewById(R.id.lock);
                    final TextView locktext=(TextView) dialog.findViewById(R.id.locktext);
                    final TextView cancel=(TextView) dialog.findViewById(R.id.cancel);
                    final TextView pay=(TextView) dialog.findViewById(R.id.pay);
                    lock.setTypeface(Splashscreen.semibold);
                    locktext.setTypeface(Splashscreen.regular);
                    pay.setTypeface(Splashscreen.regular);
                    cancel.setTypeface(Splashscreen.regular);
                    content.setImageResource(R.drawable.lock);
                    lock.setText("Content is Locked !");
                    locktext.setText("The content is a premium which is only available for paid users. Kindly proceed to view the payment plans.");
                    cancel.setText("CANCEL");
                    pay.setText("PAYMENT");
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Opens the payment page with whichever app handles ACTION_VIEW for
                            // it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.learning-portal.example/"));
                            mContext.startActivity(intent);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });



        holder.itemnode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The topic is stored globally before the permission check, so it changes even
                // when the item is locked.
                Global.selected_category = topic;
                if(permission) {
                    // Whether the item was viewed before this tap; the video branch marks it.
                    final Boolean viewed = data.get(position).status;
                    // An empty content string makes the tap do nothing for unlocked items,
                    // including the viewed bookkeeping below.
                    if (!content.equals("")) {
                        if (type.equals("Books")) {
                            // Books open in Bookscreen with the title, the content string and the
                            // id.
                            Intent intent = new Intent(mContext, Bookscreen.class);
                            intent.putExtra("title", title);
                            intent.putExtra("content", content);
                            intent.putExtra("id", id);
                            // The "status" extra is written as "no" for every entry that does not
                            // match, and overwritten by the first match before the loop breaks. The
                            // list shown holds the item, so the extra is always set.
                            for (Contentdata classgetcategory : data) {
                                if (classgetcategory.id.equals(id) && classgetcategory.type.equals("Books")) {
                                    if (!classgetcategory.bookmark) {
                                        intent.putExtra("status", "no");
                                    } else {
                                        intent.putExtra("status", "yes");
                                    }
                                    break;
                                } else {
                                    intent.putExtra("status", "no");
                                }
                            }
                            mContext.startActivity(intent);
                        } else if (type.equals("Tests")) {
                            // Tests need all three '-' parts, or indexing throws. The arguments go
                            // in by position: content as the test id, then timer and show, and
                            // subtopic as type.
                            String getdata[] = detail.split("-");
                            String timer = getdata[0];
                            String questions = getdata[1];
                            String show = getdata[2];
                            questiontask(content, title, timer, show, subtopic);
                        } else {
                            // Videos need three '#' parts in detail: with "A#B#12", instructor is
                            // "A", desc is "B" and duration is "12"; fewer parts throw here.
                            String getdata[] = detail.split("#");
                            String instructor = getdata[0];
                            String questions = getdata[1];
                            String mins = getdata[2];
                            // An empty or "null" video_type plays in Videoscreen; any other value
                            // hands content to an outside app.
                            if (data.get(position).video_type.equals("") || data.get(position).video_type.equals("null")) {
                                Intent intent = new Intent(mContext, Videoscreen.class);
                                intent.putExtra("title", title);
                                intent.putExtra("content", content);
                                intent.putExtra("480p", data.get(position).p480);
                                intent.putExtra("360p", data.get(position).p360);
                                intent.putExtra("240p", data.get(position).p360);
                                intent.putExtra("desc", questions);
                                intent.putExtra("duration", mins);
                                intent.putExtra("subcat", topic);
                                intent.putExtra("id", id);
                                intent.putExtra("rating", data.get(position).rating);
                                intent.putExtra("videostarttime", data.get(position).bookmark_time);
                                intent.putExtra("videototal_timetime", data.get(position).total_time);
                                intent.putExtra("Fromwhatarray", "Explore");
                                for (Contentdata classgetcategory : data) {
                                    // Opening a video marks it as viewed in the list shown as
                                    // well as setting the bookmark extra.
                                    if (classgetcategory.id.equals(id) && classgetcategory.type.equals("Videos")) {
                                        classgetcategory.status = true;
                                        if (!classgetcategory.bookmark) {
                                            intent.putExtra("status", "no");
                                        } else {
                                            intent.putExtra("status", "yes");
                                        }
                                        break;
                                    } else {
                                        intent.putExtra("status", "no");
                                    }
                                }
                                mContext.startActivity(intent);
                            } else {
                                // The content URL goes to whichever app handles ACTION_VIEW; a
                                // failure, such as no app being able to open it, is shown as a
                                // toast with the exception text.
                                try {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(data.get(position).content)));

                                } catch (Exception e) {
                                    Toast.makeText(mContext, e.toString(), Toast.LENGTH_LONG).show();
                                }

                            }
                        }

                        // Runs only for items not yet viewed, and marks the item viewed so a second
                        // tap does not count it again. The viewed badge appears 5000 ms later,
                        // module counters are raised, and the server is told.
                        if (!viewed) {
                            data.get(position).status = true;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.status.setVisibility(View.VISIBLE);
                                }
                            }, 5000);
                            // The data change is announced right away, while the badge on this row
                            // waits for the delayed post.
                            notifyDataSetChanged();
                            // Only the first lesson whose title equals this topic gets one more
                            // counted module.
                            for (Lessondata classget : Global.lessondatas) {
                                if (topic.equals(classget.title)) {
                                    classget.usermodule = classget.usermodule + 1;
                                    break;
                                }
                            }
                            // The course-wide count rises along with the lesson's.
                            Global.usermodule = Global.usermodule + 1;
                            // The server call runs in the background and its reply is not used, so
                            // a failed request still leaves the local counters raised.
                            updatemodulestatus(id,type,topic);
                        }

                    }
                }
                else
                {
                    // The same locked-content dialog that the download button shows.
                    final Dialog dialog = new Dialog(mContext);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.permission_item);
                    dialog.setCancelable(false);
                    dialog.show();
                    final ImageView content=(ImageView) dialog.findViewById(R.id.content);
                    final TextView lock=(TextView) dialog.findViewById(R.id.lock);
                    final TextView locktext=(TextView) dialog.findViewById(R.id.locktext);
                    final TextView cancel=(TextView) dialog.findViewById(R.id.cancel);
                    final TextView pay=(TextView) dialog.findViewById(R.id.pay);
                    lock.setTypeface(Splashscreen.semibold);
                    locktext.setTypeface(Splashscreen.regular);
                    pay.setTypeface(Splashscreen.regular);
                    cancel.setTypeface(Splashscreen.regular);
                    content.setImageResource(R.drawable.lock);
                    lock.setText("Content is Locked !");
                    locktext.setText("The content is a premium which is only available for paid users. Kindly proceed to view the payment plans.");
                    cancel.setText("CANCEL");
                    pay.setText("PAYMENT");
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.learning-portal.example/"));
                            mContext.startActivity(intent);
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Reports one viewed item as a POST to updateModuleStatusApi.php under Global.fileurl, sending
     * user, course, item id, type and category. It runs off the main thread and ignores the reply.
     */
    public void updatemodulestatus(final String id,final String type,final String category) {
        class Register extends AsyncTask<Void, Void, String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();


            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
            @Override
            protected String doInBackground(Void... voids) {

                RequestHandler ruc = new RequestHandler(mContext);
                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                param.put("type_id", id);
                param.put("type", type);
                param.put("category", category);


                return ruc.sendPostRequest(Global.fileurl + "updateModuleStatusApi.php", param);
            }
        }

        // A new task on each call, since an AsyncTask instance can be executed only once.
        Register reg = new Register();
        reg.execute();
    }


    /**
     * Fetches the questions for a test behind a non-cancelable progress dialog. The test screen
     * opens only when the response is a JSON array of questions.
     */
    public void questiontask(final String id,final String title,final String timer,final String show,final String type) {
        class Register extends AsyncTask<Void, Void, String> {
            /**
             * The dialog belongs to the task, so each call shows and dismisses its own.
             */
            final ProgressDialog loading = new ProgressDialog(mContext);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loading.setTitle("Loading...");
                loading.setMessage("Please wait..");
                loading.setCancelable(false);
                loading.show();
            }
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // A response that parsed as questions starts the test screen. The progress dialog is
                // dismissed in either case.
                if(!s.equals(""))
                {
                    // The questions are not put in the intent; they stay in Global.questiondatas
                    // and Global.chooseddatas.
                    Intent intent = new Intent(mContext, Testscreen.class);
                    intent.putExtra("title", title);
                    intent.putExtra("timer",timer);
                    intent.putExtra("id", id);
                    intent.putExtra("show", show);
                    intent.putExtra("type", type);
                    mContext.startActivity(intent);

                }
                loading.dismiss();

            }
            @Override
            protected String doInBackground(Void... voids) {

                RequestHandler ruc = new RequestHandler(mContext);
                HashMap<String, String> param = new HashMap<>();
                param.put("user_id", Global.userid);
                param.put("course_id", Global.courseid);
                param.put("test_id", id);

                // Posts user, course and test id to questionListApi.php and parses the reply on
                // this background thread.
                String res = ruc.sendPostRequest(Global.fileurl + "questionListApi.php", param);


                try {
                    // The array is parsed before the lists are cleared. If res is not a JSON
                    // array, both global lists keep their previous contents, and "" is returned so
                    // that onPostExecute opens no test.
                    JSONArray jsonArray=new JSONArray(res);
                    // Both lists are cleared together and filled in step, so index i in each
                    // refers to the same question.
                    Global.questiondatas.clear();
                    Global.chooseddatas.clear();
                    for(int i=0;i<jsonArray.length();i++) {

                        JSONObject obj = (JSONObject) jsonArray.get(i);

                        // optString returns "" for a missing key, so absent fields become empty
                        // strings instead of failing the parse.
                        String qid=obj.optString("id");
                        String question=obj.optString("question");
                        String questionimage=obj.optString("questionimage");
                        String choice1=obj.optString("choice1");
                        String choice2=obj.optString("choice2");
                        String choice3=obj.optString("choice3");
                        String choice4=obj.optString("choice4");
                        String correctchoice=obj.optString("correctchoice");
                        String explanation=obj.optString("explanation");
                        String explanationimage=obj.optString("explanationimage");
                        String reference=obj.optString("reference");
                        String referenceimage=obj.optString("referenceimage");
                        String statistics=obj.optString("statistics");
                        // optDouble gives NaN for a missing or non-numeric mark, and optBoolean
                        // gives false for a missing flag.
                        double correctmark=obj.optDouble("correctmark");
                        double incorrectmark=obj.optDouble("incorrectmark");
                        Boolean bookmark=obj.optBoolean("bookmark");
                        Boolean doubt=obj.optBoolean("doubt");
                        Boolean report=obj.optBoolean("report");

                        // Question, the four choices, correctchoice and explanation are
                        // URL-decoded, so "%3F" becomes "?" and "+" a space; the id, image fields,
                        // reference and statistics are kept as sent.
                        Global.questiondatas.add(new Questiondata(qid,URLDecoder.decode(question),questionimage,URLDecoder.decode(choice1),URLDecoder.decode(choice2),URLDecoder.decode(choice3),URLDecoder.decode(choice4),URLDecoder.decode(correctchoice),URLDecoder.decode(explanation),explanationimage,correctmark,incorrectmark,reference,referenceimage,statistics,bookmark,doubt,report));
                        // Each question starts with an empty answer in Chooseddata under the same
                        // id.
                        Global.chooseddatas.add(new Chooseddata(qid,""));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return "";
                }
                // The raw reply is returned only after a full parse; an empty array "[]" is still
                // non-empty, so the test screen opens with both lists empty.
                return res;
            }
        }

        Register reg = new Register();
        reg.execute();
    }


    /**
     * Caches a row's views once at inflation; it is stored as the row's tag, and the listeners
     * reach it through the final holder reference.
     */
    public static class Latestholder {
        public TextView bookname;
        public ImageView cancledownload;
        public TextView cancledownloadtext;
        public TextView detail;
        public ImageView dowbut;
        public ImageView image;
        public ImageView permission;
        public ImageView status;
        public TextView title;
        /**
         * itemnode takes the row tap; viewdisplay is shown only for videos.
         */
        LinearLayout itemnode;
        LinearLayout viewdisplay;
        public ProgressBar progressBar;
        MaterialTextView percentagetext;
    }

    public void callonreload()
    {


    }
}
