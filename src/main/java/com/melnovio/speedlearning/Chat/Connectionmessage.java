/*
 * Runs the comment thread of one post. The post id and topic arrive as Intent extras, and a
 * Firestore snapshot listener on that post's comments subcollection rebuilds messagedata newest
 * first and hands it to Discussionadapter. Text goes from the input field through textmessage into
 * insertcomment(0). An image is chosen with ImagePicker by camera or gallery and comes back in
 * onActivityResult, where it is inserted at once as a type-1 comment and uploaded to Firebase
 * Storage. Its download URL is then merged into that comment, or the comment is deleted if the
 * upload fails. The listener is registered in onCreate and removed in onDestroy.
 */
package com.melnovio.speedlearning.Chat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.melnovio.speedlearning.Chat.ChatAdapter.Discussionadapter;
import com.melnovio.speedlearning.Data.Messagedata;
import com.melnovio.speedlearning.Others.Global;
import com.melnovio.speedlearning.Others.ShowMoreTextView;
import com.melnovio.speedlearning.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Connectionmessage extends AppCompatActivity {
    RecyclerView recycler_view;
    FirebaseFirestore db;
    /**
     * Ordered newest first and cleared and refilled on every snapshot; the adapter is built over
     * this same list and notified after each refill.
     */
    public ArrayList<Messagedata> messagedata = new ArrayList<>();
    Discussionadapter adapter;
    String Docid = "";
    ImageView send;
    ImageView attach;
    FirebaseStorage storage;
    RelativeLayout bottomsheet;
    MaterialTextView title;
    EditText message;
    ImageView back;
    /**
     * Text waiting to be sent, set by the GIF check in the watcher or by the send button. It is
     * cleared after a successful insert and when an image is picked, and insertcomment reads it as
     * the message body.
     */
    String textmessage = "";
    /**
     * Holds the uploaded image's download URL only while the merge map is built.
     */
    String imagemessage = "";
    String tagmessage = "";
    Dialog c_dialog;
    int who = 0;
    /**
     * Kept so that onDestroy can stop the comment listener.
     */
    ListenerRegistration commentsregistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connectionmessage);
        // FLAG_SECURE blocks screenshots and hides the chat in the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        recycler_view = findViewById(R.id.recycler_view);
        send = findViewById(R.id.send);
        attach = findViewById(R.id.attach);
        title = findViewById(R.id.title);
        back = findViewById(R.id.back);
        message = findViewById(R.id.message);
        ShowMoreTextView topic = findViewById(R.id.topic);
        bottomsheet = findViewById(R.id.bottom_sheet);
        storage = FirebaseStorage.getInstance();
        db = FirebaseFirestore.getInstance();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        message.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any text containing ".gif" is moved whole into textmessage and the field is
                // emptied. Setting the field to "" calls onTextChanged again with empty text,
                // which has no ".gif", so this does not loop.
                if (charSequence.toString().contains(".gif")) {
                    textmessage = message.getText().toString();
                    Log.d("textmessage", textmessage);
                    message.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        Intent intent = getIntent();
        // The title shows the current user's name, the same value written as sender_name on
        // outgoing comments.
        title.setText(Global.username);
        // Docid names the post whose comments are read and written. Every Firestore path below
        // depends on it.
        Docid = intent.getStringExtra("Docid");
        // The "message" extra must be present, because replace is called on it below and a null
        // would throw.
        tagmessage = intent.getStringExtra("message");
        topic.setShowingLine(2);
        // Commas are stripped from the topic, so "a, b" shows as "a b", and the topic starts
        // collapsed to two lines.
        topic.setText(tagmessage.replace(",", ""));
        attach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new bottom-aligned, full-width dialog with a transparent
                // background that offers camera or gallery.
                c_dialog = new Dialog(Connectionmessage.this, R.style.Theme_Dialog);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(c_dialog.getWindow().getAttributes());
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                c_dialog.setCancelable(true);
                c_dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                lp.gravity = Gravity.BOTTOM;
                lp.windowAnimations = R.style.DialogAnimation;
                c_dialog.getWindow().setAttributes(lp);
                c_dialog.setContentView(R.layout.getimagesheet);
                final MaterialTextView camera = c_dialog.findViewById(R.id.camera);
                final MaterialTextView gallery = c_dialog.findViewById(R.id.gallery);
                c_dialog.show();
                gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed first; ImagePicker's result comes back through
                        // onActivityResult.
                        c_dialog.dismiss();
                        ImagePicker.Companion.with(Connectionmessage.this)
                                .galleryOnly()
                                .crop()
                                .compress(1024)
                                .start();
                    }
                });
                camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        c_dialog.dismiss();
                        ImagePicker.Companion.with(Connectionmessage.this)
                                .cameraOnly()
                                .crop()
                                .compress(1024)
                                .start();
                    }
                });
            }
        });
        // Each snapshot holds the full ordered comment set, so the list is cleared and rebuilt
        // rather than patched. The listener is removed when the screen is destroyed.
        commentsregistration = db.collection("posts").document(Docid).collection("comments").orderBy("timestamp", Query.Direction.ASCENDING)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                        // On a listener error the current list is left as it is.
                        if (e != null) {
                            Log.w("Log", "Listen failed.", e);
                            return;
                        }
                        if (value != null) {
                            messagedata.clear();
                            for (QueryDocumentSnapshot data : value) {
                                String type = "";
                                // type_get stays 0 and type stays empty when the stored type is
                                // neither 0 nor 1.
                                int type_get = 0;
                                // Every comment document must hold message, post_id, sender_id,
                                // sender_name, timestamp and type. A missing field makes toString
                                // throw, and type must be stored as a whole number for the long
                                // cast.
                                String text = data.getData().get("message").toString();
                                String postid = data.getData().get("post_id").toString();
                                String senderid = data.getData().get("sender_id").toString();
                                String sendername = data.getData().get("sender_name").toString();
                                Timestamp timestamp = (Timestamp) data.getData().get("timestamp");
                                long commenttype = (long) data.getData().get("type");
                                // 0/1 = own text/received text, 2/3 = own image/received image
                                if (senderid.equals(Global.userid)) {
                                    if (commenttype == 0) {
                                        type_get = Discussionadapter.MESSAGE_TYPE_SEN;
                                        type = "textmy";
                                    } else if (commenttype == 1) {
                                        type = "imagemy";
                                        type_get = Discussionadapter.MESSAGE_TYPE_SENIMG;
                                    }
                                } else {
                                    if (commenttype == 0) {
                                        type_get = Discussionadapter.MESSAGE_TYPE_REC;
                                        type = "textrec";
                                    } else if (commenttype == 1) {
                                        type_get = Discussionadapter.MESSAGE_TYPE_RECIMG;
                                        type = "imagerec";
                                    }
                                }
                                // Inserting at index 0 reverses the ascending query: documents at
                                // t1, t2 and t3 arrive in that order and end up as t3, t2, t1,
                                // newest first.
                                messagedata.add(0, new Messagedata(data.getId(), text, postid, senderid, sendername, timestamp, type_get, type));
                                Log.d("Log", data.getId() + " => " + data.getData());
                                Log.d("tpmysg", data.getId() + " => " + type_get);
                            }
                            // The adapter is created on the first snapshot and only notified after
                            // that.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new Discussionadapter(Connectionmessage.this, messagedata);
                                recycler_view.setAdapter(adapter);
                            }
                        }
                    }
                });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A GIF's text was already moved into textmessage, and is sent when the field is empty.
                if (!message.getText().toString().trim().equals("")) {
                    textmessage = message.getText().toString();
                }
                // Blank or whitespace-only text is not sent.
                if (!textmessage.trim().equals("")) {
                    message.setText("");
                    insertcomment(0);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every OK result is treated as a picked image, and data.getData() is the local file Uri.
        if (resultCode == RESULT_OK) {
            Uri filepath = data.getData();
            // The storage name is only the Uri's last path segment, so two picks with the same
            // segment map to the same chat/ object.
            final StorageReference imageref = storage.getReference().child("chat/" + filepath.getLastPathSegment());
            // Clearing textmessage leaves the placeholder comment's message empty and drops any
            // GIF text still waiting to be sent.
            textmessage = "";
            // The comment is inserted before the upload starts, so it takes its timestamp, and its
            // place in the list, from the moment of picking.
            final Task<DocumentReference> added = insertcomment(1);
            imageref.putFile(filepath)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception exception) {
                            // The image comment inserted above is removed, so no empty comment stays.
                            added.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    documentReference.delete();
                                }
                            });
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            // Upload success alone gives no URL, so the download URL is fetched
                            // separately.
                            imageref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                                @Override
                                public void onSuccess(Uri uri) {
                                    imagemessage = uri.toString();
                                    final Map<String, Object> fields = new HashMap<>();
                                    fields.put("message", imagemessage);
                                    fields.put("type", 1);
                                    // merge keeps the sender, post and timestamp fields written by
                                    // insertcomment. The target is the comment this image's own
                                    // insert added, once that insert has succeeded.
                                    added.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                        @Override
                                        public void onSuccess(DocumentReference documentReference) {
                                            documentReference.set(fields, SetOptions.merge());
                                        }
                                    });
                                    // The map already holds the URL, so the field is emptied
                                    // straight away.
                                    imagemessage = "";
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Adds a comment under the current post. Type 0 is text taken from textmessage; type 1 is an
     * image whose message is filled in later. Returns the insert's task.
     */
    public Task<DocumentReference> insertcomment(int type) {
        // All six fields read by the snapshot listener are written here, with the current
        // textmessage as the message.
        Map<String, Object> fields = new HashMap<>();
        fields.put("message", textmessage);
        fields.put("post_id", Docid);
        fields.put("sender_id", Global.userid);
        fields.put("sender_name", Global.username);
        // The device clock sets the timestamp, and the listener orders comments by it.
        fields.put("timestamp", Timestamp.now());
        fields.put("type", type);
        // addOnSuccessListener and addOnFailureListener return the same task, so callers receive
        // the add task itself and can attach further listeners to it.
        return db.collection("posts")
                .document(Docid)
                .collection("comments")
                .add(fields).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                Log.d("Logs", "DocumentSnapshot added with ID: " + documentReference.getId());
                // Cleared only on success; after a failure textmessage keeps its text, and the
                // next send press posts it again even with an empty field.
                textmessage = "";
                if (type == 0) {
                    // For text comments the input is emptied again, which also drops anything
                    // typed after the send.
                    message.setText("");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w("Logs", "Error adding document", e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the registration stops snapshot callbacks, which would otherwise keep updating
        // this destroyed screen's list.
        commentsregistration.remove();
    }
}
