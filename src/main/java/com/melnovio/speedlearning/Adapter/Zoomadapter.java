/*
 * Lists scheduled Zoom meetings from a list of Zoomdata, each row showing an image, title and date
 * text with a join button. A join tap checks the permission of the first entry in Global.zoomdata:
 * "yes" joins the row's meeting through the Zoom SDK, and anything else opens a non-cancelable
 * locked-content dialog whose buttons either close it or open a payment page. joinMeeting builds
 * the join request from the row's meeting id and password and from Global.username.
 */
package com.melnovio.speedlearning.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melnovio.speedlearning.Activity.Splashscreen;
import com.melnovio.speedlearning.Data.Zoomdata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParams;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;

public class Zoomadapter extends RecyclerView.Adapter<Zoomadapter.ViewHolder>{

    ArrayList<Zoomdata> arrayList = new ArrayList<>();
    Context context;
    Intent intent;
    public Zoomadapter(Context context, ArrayList<Zoomdata> arrayList)
    {
        this.context = context;
        // The caller's list replaces the empty list created at the declaration.
        this.arrayList = arrayList;
    }
    @NonNull
    @Override
    public Zoomadapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.zoomitemnode, viewGroup, false);
        Zoomadapter.ViewHolder viewHolder = new Zoomadapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // Shows the placeholder until the row's image loads, then center-crops it with no fade-in.
        Glide.with(context)
                .load(arrayList.get(position).image)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .dontAnimate()
                .into(viewHolder.image);
        viewHolder.zoomclickjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first entry of Global.zoomdata is checked, not the tapped row, so one
                // flag gates every row; Global.zoomdata must hold at least one entry and its
                // permission must not be null, or this tap throws.
                if(Global.zoomdata.get(0).permission.equals("yes"))
                {
                    // Uses the meeting id and password of the position this row was bound at.
                    joinMeeting(context, arrayList.get(position).meeting_id,arrayList.get(position).password);
                }else
                {
                    final Dialog dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.permission_item);
                    // Not cancelable, so Back and taps outside do not close it; only the two
                    // buttons below dismiss it.
                    dialog.setCancelable(false);
                    dialog.show();

                    // These views are looked up in the dialog's own layout, which exists only
                    // after setContentView.
                    ImageView content=dialog.findViewById(R.id.content);
                    TextView lock=dialog.findViewById(R.id.lock);
                    TextView locktext=dialog.findViewById(R.id.locktext);
                    TextView cancel=dialog.findViewById(R.id.cancel);
                    TextView pay=dialog.findViewById(R.id.pay);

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
                            // Closes the dialog first, then opens the payment link with
                            // ACTION_VIEW, which the system hands to a browser or another app that
                            // can show it.
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://www.payments.example/"));
                            context.startActivity(intent);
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
        // Title and date_time are shown as given, with no parsing or formatting.
        viewHolder.title.setText(arrayList.get(position).title);
        viewHolder.timedate.setText(arrayList.get(position).date_time);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        Button zoomclickjoin;
        ImageView image;
        TextView timedate;
        public ViewHolder(final View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            zoomclickjoin = itemView.findViewById(R.id.zoomclickjoin);
            image = itemView.findViewById(R.id.image);
            timedate = itemView.findViewById(R.id.timedate);
        }
    }
    /**
     * Joins through the MeetingService of the ZoomSDK singleton, showing Global.username as the
     * display name; driving mode and the invite option are turned off, and meeting_views_options
     * is passed as 96 unchanged.
     */
    private void joinMeeting(Context context, String meetingNo, String password) {

        MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
        JoinMeetingOptions joinOptions = new JoinMeetingOptions();
        JoinMeetingParams params = new JoinMeetingParams();
        params.displayName = Global.username;
        params.meetingNo = meetingNo;
        params.password = password;
        joinOptions.no_driving_mode = true;
        joinOptions.no_invite = true;
        joinOptions.meeting_views_options = 96;
        meetingService.joinMeetingWithParams(context, params, joinOptions);
    }

}
