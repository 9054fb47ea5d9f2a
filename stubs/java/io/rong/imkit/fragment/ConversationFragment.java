// Stand-in for the RongIM SDK (not served by any registry): the conversation screen, a support
// Fragment. It lists the stored messages of its conversation (from the uri
// "rong://<package>/conversation/<type>?targetId=") through the app's registered item providers,
// keeps the list current as messages are sent, inserted, received or deleted, and sends what the
// input bar gives it (text, voice, pictures) through RongIM.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IExtensionClickListener;
import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.picture.entity.LocalMedia;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.GIFMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class ConversationFragment extends Fragment implements IExtensionClickListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri mUri;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private AutoRefreshListView mList;
    private MessageListAdapter mAdapter;
    private RongExtension mExtension;
    private long voiceStart;

    private final RongIMClient.StoreObserver storeObserver = new RongIMClient.StoreObserver() {
        @Override
        public void onMessage(Message message) {
            onEventMainThread(message);
        }

        @Override
        public void onChanged() {
            reload();
        }
    };

    public void setUri(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mList = view.findViewById(R.id.rc_list);
        mExtension = view.findViewById(R.id.rc_extension);
        mAdapter = new MessageListAdapter(getActivity());
        mList.setAdapter(mAdapter);
        if (mUri == null && getActivity() != null && getActivity().getIntent() != null) {
            mUri = getActivity().getIntent().getData();
        }
        initFragment(mUri);
        mExtension.setFragment(this, this, mConversationType, mTargetId);
        RongIMClient.addStoreObserver(storeObserver);
        return view;
    }

    /** Reads the conversation type and target from the uri and loads the stored messages. */
    protected void initFragment(Uri uri) {
        if (uri == null) {
            return;
        }
        String type = uri.getLastPathSegment();
        if (type != null) {
            try {
                mConversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                mConversationType = Conversation.ConversationType.PRIVATE;
            }
        }
        mTargetId = uri.getQueryParameter("targetId");
        reload();
    }

    private void reload() {
        if (mAdapter == null || mConversationType == null) {
            return;
        }
        mAdapter.setMessages(RongIMClient.getInstance().getStoredMessages(mConversationType, mTargetId));
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (mList != null && mAdapter != null && mAdapter.getCount() > 0) {
            mList.setSelection(mList.getHeaderViewsCount() + mAdapter.getCount() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConversationType != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        }
    }

    @Override
    public void onDestroy() {
        RongIMClient.removeStoreObserver(storeObserver);
        super.onDestroy();
    }

    /** A message was stored, sent or received; those of this conversation are shown. */
    public void onEventMainThread(Message message) {
        if (message == null || mAdapter == null || message.getConversationType() != mConversationType
                || !TextUtils.equals(message.getTargetId(), mTargetId)) {
            return;
        }
        mAdapter.addOrUpdate(message);
        scrollToBottom();
        if (isResumed() && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        }
    }

    /** Sends the pictures picked for this conversation (GIFs as GIF messages). */
    public void onImageResult(List<LocalMedia> selectedMedias) {
        if (selectedMedias == null) {
            return;
        }
        for (LocalMedia media : selectedMedias) {
            Uri uri = Uri.fromFile(new File(media.getPath()));
            Message message;
            if (media.getMimeType() != null && media.getMimeType().toLowerCase(Locale.US).contains("gif")) {
                message = Message.obtain(mTargetId, mConversationType, GIFMessage.obtain(uri));
            } else {
                message = Message.obtain(mTargetId, mConversationType, ImageMessage.obtain(uri, uri, false));
            }
            RongIM.getInstance().sendMessage(message, null, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mExtension != null) {
            mExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    // ---------------------------------------------------------------- input bar

    @Override
    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, TextMessage.obtain(text)),
                null, null, null);
    }

    @Override
    public void onSwitchToggleClick(View v, ViewGroup container) {
    }

    /** Holding the voice key "records"; releasing it sends a voice message of that length. */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            voiceStart = SystemClock.elapsedRealtime();
        } else if (event.getAction() == MotionEvent.ACTION_UP && voiceStart > 0) {
            int seconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - voiceStart) / 1000);
            voiceStart = 0;
            // The file created here stays empty, so the sent voice message carries only the held
            // duration; IMKit records microphone audio into the voice file.
            File file = new File(getActivity().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            try {
                file.createNewFile();
            } catch (IOException ignored) {
            }
            RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType,
                    VoiceMessage.obtain(Uri.fromFile(file), seconds)), null, null, null);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            voiceStart = 0;
        }
    }

    @Override
    public void onEmoticonToggleClick(View v, ViewGroup container) {
    }

    @Override
    public void onPluginToggleClick(View v, ViewGroup container) {
    }

    @Override
    public void onExtensionExpanded(int height) {
        scrollToBottom();
    }

    @Override
    public void onExtensionCollapsed() {
    }

    /** Shows a warning; confirming closes the screen. */
    public void onWarningDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .show();
    }

    /** True when the back key closed an open panel of the input bar. */
    public boolean onBackPressed() {
        if (mExtension != null && mExtension.isExtensionExpanded()) {
            mExtension.collapseExtension();
            return true;
        }
        return false;
    }
}
