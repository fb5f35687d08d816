/*
 * Lets the user write a post for the room whose id comes in the "Roomid" extra. It loads config
 * documents whose room-id field matches and shows their tags as chips in a flexbox list. A chip
 * click copies Global.selectedtag into chosentag. Submit needs non-empty trimmed text and a chosen
 * tag. It then adds a posts document with room_id, tag, sender name, text and a timestamp, which
 * the room's live posts query picks up, and closes the screen on success.
 */
package com.melnovio.speedlearning.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.melnovio.speedlearning.Chat.ChatAdapter.Tagpostadapter;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Writeactivity extends AppCompatActivity {
    RecyclerView skillsrecycleview;
    FloatingActionButton post;
    EditText query;
    Button submit;
    String Roomid="";
    MaterialTextView totalcharacter;
    /**
     * Stays empty until a chip is clicked; submit refuses to post while it is empty.
     */
    String chosentag="";
    String Messagestext="";
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writeactivity);
        skillsrecycleview=(RecyclerView)findViewById(R.id.skillsrecycleview);
        post=(FloatingActionButton)findViewById(R.id.post);
        query=(EditText)findViewById(R.id.query);
        submit=(Button) findViewById(R.id.submit);
        back=(ImageView)findViewById(R.id.back);
        totalcharacter=(MaterialTextView)findViewById(R.id.totalcharacter);

        Intent intent=getIntent();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        // Clears any tag selection left in the shared Global field from an earlier screen.
        Global.selectedtag="";
        back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts the whole current text, for example "hello" shows "5 / 256 character";
                // the 256 appears only in this label.
                int charactersLength=query.getText().toString().length();

                totalcharacter.setText(String.format("%s / 256 character", String.valueOf(charactersLength)));


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

            // Null if the extra is absent, in which case the config query matches on null.
            Roomid=intent.getStringExtra("Roomid");




        FirebaseFirestore db = FirebaseFirestore.getInstance();

        // The config field is "room-id" with a hyphen, while posts use "room_id".
        db.collection("config")
                .whereEqualTo("room-id", Roomid)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // Each matching config document sets a fresh adapter, so with several
                            // matches only the last one's tags stay on screen.
                            for (QueryDocumentSnapshot document : task.getResult()) {




                                List<String> taglist = new ArrayList<String>();
                                // A document without tags yields an empty chip list, so no tag can
                                // be chosen and submit keeps asking for one.
                                if(document.getData().get("tags") != null)
                                {
                                    List<String> configtags = (List<String>) document.getData().get("tags");
                                    Log.d(":genres", configtags.toString());

                                    for (int i = 0; i < configtags.size(); i++) {
                                        taglist.add(configtags.get(i));
                                    }
                                }



                                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(Writeactivity.this);
                                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                                skillsrecycleview.setLayoutManager(flexboxLayoutManager);
                                skillsrecycleview.setAdapter(new Tagpostadapter(Writeactivity.this,taglist,new Tagpostadapter.TagLiat() {
                                    @Override
                                    public void onClickListener(String tag) {
                                        // Copies the shared Global.selectedtag rather than the tag
                                        // argument passed to this callback.
                                        chosentag=Global.selectedtag;
                                        Log.d("Tags",chosentag);
                                    }
                                }));



                            }
                        } else {
                            Log.w("s", "Error getting documents.", task.getException());
                        }
                    }
                });



        submit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                ProgressDialog dialog = new ProgressDialog(Writeactivity.this);
                // Text is checked before tag, so with both missing the user sees the empty-query
                // message first.
                if(query.getText().toString().trim().length()!=0 && !chosentag.equals(""))
                {
                    FirebaseFirestore db = FirebaseFirestore.getInstance();

                    // Showing the dialog is wrapped so that a failure to show it does not stop the
                    // post from being written.
                    try {
                        dialog.setTitle("Loading...");
                        dialog.setMessage("Please wait...");
                        dialog.setCancelable(false);
                        dialog.show();
                    } catch (Exception e) {
                    }


                    // Stored trimmed, so "  hi  " is saved as "hi".
                    Messagestext=query.getText().toString().trim();
                    Map<String, Object> newpost = new HashMap<>();
                    // New posts start with has_discussion false; the room list reads this field
                    // into each entry.
                    newpost.put("has_discussion", false);
                    newpost.put("message",  Messagestext);
                    newpost.put("room_id", Roomid);
                    newpost.put("sender_name", Global.username);
                    newpost.put("tag", chosentag);
                    // Device clock time; the room list orders posts by this value, newest first.
                    newpost.put("timestamp", Timestamp.now());

// Add a new document with a generated ID
                    db.collection("posts")
                            .add(newpost)
                            .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                    }

                                    Toast.makeText(Writeactivity.this, "Post submitted on community"
                                            , Toast.LENGTH_SHORT).show();
                                    // Returns to the room list, where the live listener shows the
                                    // new post if its lowercased tag is in Global.displaytages.
                                    finish();

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    // On failure only the dialog closes; the screen and typed text
                                    // stay so the user can submit again.
                                    Log.w("Logs", "Error adding document", e);
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception es) {
                                    }
                                }
                            });
                }
                else if(query.getText().toString().trim().length() == 0)
                {
                    // Reached when the text is blank, whether or not a tag is chosen.
                    Toast.makeText(Writeactivity.this,"Your query is empty",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(Writeactivity.this,"select your tag",Toast.LENGTH_SHORT).show();
                }

            }});



    }
}
