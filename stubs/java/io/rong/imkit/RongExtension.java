// Stand-in for the RongIM SDK (not served by any registry): the input bar of a conversation screen
// (voice/text switch, text box, emoji panel, plugin panel, send button). Its plugins come from the
// registered extension modules; clicks are reported to the screen's IExtensionClickListener.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.EmojiTab;
import io.rong.imkit.emoticon.IEmojiItemClickListener;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
    private final List<IPluginModule> pluginModules = new ArrayList<>();
    private IExtensionClickListener clickListener;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    private EditText editText;
    private View voiceInputToggle;
    private FrameLayout emoticonPanel;
    private LinearLayout pluginPanel;

    public RongExtension(Context context) {
        super(context);
        init();
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.rc_ext_extension_bar, this, true);
        editText = findViewById(R.id.rc_edit_text);
        voiceInputToggle = findViewById(R.id.rc_audio_input_toggle);
        emoticonPanel = findViewById(R.id.rc_emoticon_panel);
        pluginPanel = findViewById(R.id.rc_plugin_panel);

        findViewById(R.id.rc_send_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                editText.getText().clear();
                if (clickListener != null) {
                    clickListener.onSendToggleClick(v, text);
                }
            }
        });
        findViewById(R.id.rc_voice_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean toVoice = editText.getVisibility() == VISIBLE;
                editText.setVisibility(toVoice ? GONE : VISIBLE);
                voiceInputToggle.setVisibility(toVoice ? VISIBLE : GONE);
                collapseExtension();
                if (clickListener != null) {
                    clickListener.onSwitchToggleClick(v, RongExtension.this);
                }
            }
        });
        voiceInputToggle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (clickListener != null) {
                    clickListener.onVoiceInputToggleTouch(v, event);
                }
                return true;
            }
        });
        findViewById(R.id.rc_emoticon_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = emoticonPanel.getVisibility() != VISIBLE;
                pluginPanel.setVisibility(GONE);
                if (show && emoticonPanel.getChildCount() == 0) {
                    EmojiTab tab = new EmojiTab();
                    tab.setOnItemClickListener(new IEmojiItemClickListener() {
                        @Override
                        public void onEmojiClick(String emoji) {
                            editText.getText().insert(Math.max(0, editText.getSelectionStart()), emoji);
                        }

                        @Override
                        public void onDeleteClick() {
                            int end = editText.getSelectionStart();
                            if (end > 0) {
                                editText.getText().delete(end - 1, end);
                            }
                        }
                    });
                    emoticonPanel.addView(tab.obtainTabPager(getContext()));
                }
                emoticonPanel.setVisibility(show ? VISIBLE : GONE);
                if (clickListener != null) {
                    clickListener.onEmoticonToggleClick(v, RongExtension.this);
                }
                expanded(show);
            }
        });
        findViewById(R.id.rc_plugin_toggle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = pluginPanel.getVisibility() != VISIBLE;
                emoticonPanel.setVisibility(GONE);
                if (show) {
                    fillPluginPanel();
                }
                pluginPanel.setVisibility(show ? VISIBLE : GONE);
                if (clickListener != null) {
                    clickListener.onPluginToggleClick(v, RongExtension.this);
                }
                expanded(show);
            }
        });
    }

    /** Binds the bar to its conversation screen and loads the plugins for the conversation type. */
    public void setFragment(Fragment fragment, IExtensionClickListener listener,
                            Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.clickListener = listener;
        this.conversationType = conversationType;
        this.targetId = targetId;
        pluginModules.clear();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> list = module.getPluginModules(conversationType);
            if (list != null) {
                pluginModules.addAll(list);
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public List<IPluginModule> getPluginModules() {
        return pluginModules;
    }

    public void addPlugin(IPluginModule pluginModule) {
        if (pluginModule != null && !pluginModules.contains(pluginModule)) {
            pluginModules.add(pluginModule);
            fillPluginPanel();
        }
    }

    public void removePlugin(IPluginModule pluginModule) {
        if (pluginModules.remove(pluginModule)) {
            fillPluginPanel();
        }
    }

    /** Starts an activity for a plugin; the result comes back through onActivityPluginResult. */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule pluginModule) {
        int index = pluginModules.indexOf(pluginModule);
        if (fragment != null && index >= 0) {
            // A requestCode of 256 or more is silently cut to its low 8 bits here (300 goes out as
            // (index + 1) * 256 + 44), whereas the SDK's RongExtension throws
            // IllegalArgumentException for such codes.
            fragment.startActivityForResult(intent, ((index + 1) << 8) + (requestCode & 0xff));
        }
    }

    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < pluginModules.size()) {
            pluginModules.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }

    public void collapseExtension() {
        boolean wasOpen = emoticonPanel.getVisibility() == VISIBLE || pluginPanel.getVisibility() == VISIBLE;
        emoticonPanel.setVisibility(GONE);
        pluginPanel.setVisibility(GONE);
        if (wasOpen) {
            expanded(false);
        }
    }

    public boolean isExtensionExpanded() {
        return emoticonPanel.getVisibility() == VISIBLE || pluginPanel.getVisibility() == VISIBLE;
    }

    private void expanded(boolean expanded) {
        if (clickListener == null) {
            return;
        }
        if (expanded) {
            clickListener.onExtensionExpanded(getHeight());
        } else {
            clickListener.onExtensionCollapsed();
        }
    }

    private void fillPluginPanel() {
        pluginPanel.removeAllViews();
        for (final IPluginModule module : pluginModules) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setText(module.obtainTitle(getContext()));
            Drawable drawable = module.obtainDrawable(getContext());
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                item.setCompoundDrawables(null, drawable, null, null);
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    module.onClick(fragment, RongExtension.this);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            pluginPanel.addView(item, params);
        }
    }
}
