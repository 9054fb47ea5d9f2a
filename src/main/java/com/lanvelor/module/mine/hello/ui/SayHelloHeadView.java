/*
 * Builds the compose header for greetings from say_header_layout and forwards its clicks and
 * touches to one host listener. The host does the work and then calls the public methods to update
 * the header. Two pairs of panels are kept mutually exclusive: the image preview against the empty
 * image state, and the playback panel against the record panel. Without a listener, clicks are
 * ignored and record touches are still consumed.
 */
package com.lanvelor.module.mine.hello.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.lanvelor.R;

import java.io.File;

public class SayHelloHeadView extends LinearLayout implements View.OnClickListener {

    /**
     * Its text is read only when commit is clicked, and is passed on as a plain string.
     */
    private EditText mSayEditText;
    private ImageView mImageBtn;
    private ImageView mImageView;
    private ImageView mRecordBtn;
    private ImageView mPlayBtn;
    private TextView mSaySendTimeView;
    private TextView mQuestionBtn;


    private RelativeLayout mCommitBtn;
    private RelativeLayout mImgDeleteBtn;
    private RelativeLayout mRecordDeleteBtn;
    private TextView mRecordTimeView;

    /**
     * Only one of these two panels is meant to be visible; hiddenPlayView and clearEditAll always
     * set them as a pair.
     */
    private RelativeLayout mPlayContentView;
    private RelativeLayout mRecordContentView;

    /**
     * 状态
     */
    private RelativeLayout mStateYesView;
    /**
     * Shown while no image is attached. loadImage swaps to mStateYesView, and hiddenImageContent
     * and clearEditAll swap back.
     */
    private RelativeLayout mStateNoView;

    /**
     * May be null; every dispatch checks it before calling.
     */
    private SayHelloHeadViewOnClickLisenter iSayHelloHeadViewOnClickLisenter;

    public void setSayHelloHeadViewOnClickLisenter(SayHelloHeadViewOnClickLisenter iSayHelloHeadViewOnClickLisenter) {
        this.iSayHelloHeadViewOnClickLisenter = iSayHelloHeadViewOnClickLisenter;
    }

    public SayHelloHeadView(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout. initUI must run before initAction, because initAction sets listeners on
        // the fields that initUI fills.
        LayoutInflater.from(context).inflate(R.layout.say_header_layout, this);
        initUI();
        initAction();
    }

    public SayHelloHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same setup as the one-argument constructor, so views created from XML behave the same
        // way.
        LayoutInflater.from(context).inflate(R.layout.say_header_layout, this);
        initUI();
        initAction();
    }

    private void initUI() {
        mSayEditText = findViewById(R.id.say_new_text);
        // Only hint text; nothing in this view checks the entered text against it.
        mSayEditText.setHint("禁止使用\n\"在吗\" \"早上好\" \"晚上好\" \"干嘛呢\" 这类句子");
        mImageBtn = findViewById(R.id.say_upload_btn);

        mImageView = findViewById(R.id.say_upload_img);

        mRecordBtn = findViewById(R.id.say_luyin_btn);

        mPlayBtn = findViewById(R.id.say_play_btn);

        mSaySendTimeView = findViewById(R.id.say_time_view);

        mQuestionBtn = findViewById(R.id.say_q_btn);


        mCommitBtn = findViewById(R.id.say_commit_btn);
        mImgDeleteBtn = findViewById(R.id.say_img_delete_view);
        mRecordDeleteBtn = findViewById(R.id.play_delete_btn);
        mRecordTimeView = findViewById(R.id.say_time_count_view);

        mPlayContentView = findViewById(R.id.say_play_back_view);
        mRecordContentView = findViewById(R.id.luyin_back);

        mStateYesView = findViewById(R.id.state_yes_view);
        mStateNoView = findViewById(R.id.state_no_view);

    }

    private void initAction() {
        mImageBtn.setOnClickListener(this);
        // A touch listener rather than a click listener, so the host sees every MotionEvent of the
        // press. Its return value decides whether the gesture is consumed; with no listener, true
        // is returned and the touch is swallowed.
        mRecordBtn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (iSayHelloHeadViewOnClickLisenter != null) {
                    return iSayHelloHeadViewOnClickLisenter.onRecord(v, event);
                }
                return true;
            }
        });
        mPlayBtn.setOnClickListener(this);
        mRecordDeleteBtn.setOnClickListener(this);
        mImgDeleteBtn.setOnClickListener(this);
        mCommitBtn.setOnClickListener(this);
        mQuestionBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (iSayHelloHeadViewOnClickLisenter != null) {
            // Dispatch goes by view id. The record button is absent here because its touch
            // listener handles it, and an id not listed does nothing.
            if (view.getId() == R.id.say_upload_btn) {
                iSayHelloHeadViewOnClickLisenter.onSelectImage();
            } else if (view.getId() == R.id.say_play_btn) {
                iSayHelloHeadViewOnClickLisenter.onTouchPlay();
            } else if (view.getId() == R.id.play_delete_btn) {
                iSayHelloHeadViewOnClickLisenter.onDeleteRecord();
            } else if (view.getId() == R.id.say_img_delete_view) {
                iSayHelloHeadViewOnClickLisenter.onDeleteImage();
            } else if (view.getId() == R.id.say_commit_btn) {
                iSayHelloHeadViewOnClickLisenter.onCommit(mSayEditText.getText().toString());
            } else if (view.getId() == R.id.say_q_btn) {
                iSayHelloHeadViewOnClickLisenter.onQuestion();
            }
        }
    }

    public void clearEditFocus() {
        mSayEditText.clearFocus();
    }

    public void showSendTime(String sendTimeTxt) {
        mSaySendTimeView.setText(sendTimeTxt);
    }

    public void clearEditAll() {
        // Returns the header to its empty state: record panel, no-image state, empty text and
        // blank timer. The preview drawable and the send-time text are left as they were.
        mRecordTimeView.setText("");
        mPlayContentView.setVisibility(View.GONE);
        mRecordContentView.setVisibility(View.VISIBLE);
        mStateYesView.setVisibility(View.GONE);
        mStateNoView.setVisibility(View.VISIBLE);
        mSayEditText.setText("");
    }

    public void loadImage(File localImg) {
        // After Glide is asked to load the file, the preview state is shown at once, without
        // waiting for the load to finish.
        GlideUtils.getInstance().LoadContextBitmap(getContext(), localImg, mImageView, 0, 0);
        mStateYesView.setVisibility(View.VISIBLE);
        mStateNoView.setVisibility(View.GONE);
    }

    public void loadImage(String imagePath) {
        // Same as the File overload, but loads from a path string.
        GlideUtils.getInstance().LoadContextBitmap(getContext(), imagePath, mImageView, 0, 0);
        mStateYesView.setVisibility(View.VISIBLE);
        mStateNoView.setVisibility(View.GONE);
    }

    public void refreshRecordTime(String text) {
        // This makes the timer visible; clearEditAll later only blanks its text and does not hide
        // it again.
        mRecordTimeView.setVisibility(View.VISIBLE);
        mRecordTimeView.setText(text);
    }

    public void hiddenPlayView(boolean hidden) {
        // true shows the record panel; false shows the playback panel.
        if (hidden) {
            mPlayContentView.setVisibility(View.GONE);
            mRecordContentView.setVisibility(View.VISIBLE);
        } else {
            mPlayContentView.setVisibility(View.VISIBLE);
            mRecordContentView.setVisibility(View.GONE);
        }

    }

    public void hiddenImageContent() {
        // Only the panels are switched; mImageView keeps its last image until the next load.
        mStateYesView.setVisibility(View.GONE);
        mStateNoView.setVisibility(View.VISIBLE);
    }

    public void setPlayImage(int resId) {
        // resId is a drawable resource, letting the host switch the play button's icon, e.g.
        // between playing and stopped.
        mPlayBtn.setImageResource(resId);
    }

    /**
     * onRecord's return value is passed straight back from the record button's onTouch. The other
     * methods are each called from onClick for one button id.
     */
    public interface SayHelloHeadViewOnClickLisenter {
        boolean onRecord(View view, MotionEvent event);

        void onDeleteRecord();

        void onDeleteImage();

        void onSelectImage();

        void onCommit(String txt);

        void onTouchPlay();

        void onQuestion();
    }
}
