/*
 * A chat-message panel for match rooms: a vertical RecyclerView whose adapter renders the shared
 * message list, plus a "more messages" button for when the user has scrolled away from the newest
 * entries. Incoming channel messages are filtered by type code and user id, appended through the
 * adapter, and then either auto-scrolled into view or signalled by the button. A scroll listener
 * keeps one flag, isScrollBottom, up to date, and every append consults it. Clicks on messages and
 * touch down/up on the list are forwarded to an optional MatchScreenViewLisenter.
 */
package com.melrivel.match.livekit.common.component.screen.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.widget.common.WrapContentLinearLayoutManager;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.calllib.bean.CallMsgCmdBean;
import com.melrivel.common.entity.match.info.MatchGuardBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.component.screen.adapter.MatchChatAdapter;
import com.melrivel.match.livekit.common.component.screen.provides.IMatchMessageProvider;

import java.util.ArrayList;
import java.util.List;

public class MatchScreenView extends LinearLayout
{
    /**
     * Optional callback target; every forwarding path checks it for null first, so it can be set
     * or cleared at any time.
     */
    private MatchScreenViewLisenter        iMatchScreenViewLisenter;
    /**
     * The same list object is given to the adapter at construction; the refresh methods below read
     * it to find and patch messages by position or user id.
     */
    private List<CallMsgCmdBean> videoMsgBeanList  = new ArrayList<>();
    private Context          mContext;
    private RecyclerView     mRecyclerView;
    private MatchChatAdapter mMatchChatAdapter;
    /**
     * Last state reported by onScrollStateChanged; only compared against DRAGGING within that
     * callback.
     */
    private int              scrollState   = 0;
    /**
     * Auto-follow flag: true means new messages scroll the list to the end, false means they
     * reveal moreBtn instead. Starts true so the first messages follow.
     */
    private boolean          isScrollBottom = true;
    private TextView         moreBtn;

    /**
     * Order matters: inflation must come first so the ids exist, and initRecycleView must run
     * before addChatFooter because the footer is added to the adapter it creates.
     */
    public MatchScreenView(Context context)
    {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.match_screen_view, this);
        initRecycleView();
        addChatFooter();
    }

    public MatchScreenView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.match_screen_view, this);
        initRecycleView();
        addChatFooter();
    }

    public void setiMatchScreenViewLisenter(MatchScreenViewLisenter iMatchScreenViewLisenter)
    {
        this.iMatchScreenViewLisenter = iMatchScreenViewLisenter;
    }

    /**
     * Looks up the button and list, wires the adapter with a click bridge to the listener, and
     * installs the scroll, touch and button handlers that drive isScrollBottom.
     */
    private void initRecycleView()
    {
        // The button starts hidden and is only shown by scorllToBottom when a message arrives
        // while auto-follow is off.
        moreBtn = findViewById(R.id.match_more_message_btn);
        moreBtn.setVisibility(GONE);
        mRecyclerView = findViewById(R.id.match_recycler);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each bridge method below drops the event when no listener is set or the message is null,
        // so the listener never receives null.
        mMatchChatAdapter = new MatchChatAdapter(mContext, videoMsgBeanList, new IMatchMessageProvider()

        {
            @Override
            public void onClickUserCardInfo(CallMsgCmdBean videoMsgBean)
            {
                if (iMatchScreenViewLisenter == null) return;
                if (videoMsgBean != null)
                {
                    iMatchScreenViewLisenter.onClickScreenHead(videoMsgBean);
                }
            }

            @Override
            public void onLongClickUserCardInfo(CallMsgCmdBean videoMsgBean)
            {
                if (iMatchScreenViewLisenter == null) return;
                if (videoMsgBean != null)
                {
                    iMatchScreenViewLisenter.onLongClickScreenHead(videoMsgBean);
                }
            }

            @Override
            public void onClickAutoView(CallMsgCmdBean videoMsgBean)
            {
                if (iMatchScreenViewLisenter == null) return;
                if (videoMsgBean != null)
                {
                    iMatchScreenViewLisenter.onClickScreenAutoView(videoMsgBean);
                }
            }

            @Override
            public void onClickApply(CallMsgCmdBean videoMsgBean)
            {
                if (iMatchScreenViewLisenter == null) return;
                if (videoMsgBean != null)
                {
                    iMatchScreenViewLisenter.onClickScreenApply(videoMsgBean);
                }

            }
        });
        mRecyclerView.setAdapter(mMatchChatAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Records the direction of the latest scroll delta; no other code in this file reads
            // it.
            boolean isSlidingToLast = true;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                WrapContentLinearLayoutManager wrapContentLinearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
                // Any user drag immediately stops auto-follow, so messages arriving mid-drag show
                // the button instead of pulling the list away.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING)
                {
                    isScrollBottom = false;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    if (wrapContentLinearLayoutManager != null)
                    {
                        int position = wrapContentLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                        // Counts as at the bottom when the last fully visible position is within
                        // three items of the end. With 20 items, position 17 gives 17 >= 17, so
                        // auto-follow resumes; position 16 does not. With no fully visible item,
                        // -1 is returned, which only passes when there are two items or fewer.
                        boolean shouldMore = position >= ((wrapContentLinearLayoutManager.getItemCount() - 3));
                        if (shouldMore)
                        {
                            isScrollBottom = true;
                            moreBtn.setVisibility(GONE);
                        }
                        else
                        {
                            isScrollBottom = false;
                        }
                    }
                    else
                    {
                        // Without a layout manager the position can't be checked, so auto-follow
                        // is restored and the button is hidden.
                        isScrollBottom = true;
                        moreBtn.setVisibility(GONE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // dy>0 表示向下滑动
                if (dy > 0)
                {
                    // 向下滑动
                    isSlidingToLast = true;
                }
                else
                {
                    // 向上滑动
                    isSlidingToLast = false;

                }

            }
        });
        mRecyclerView.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Reports raw touch down/up to the listener as scroll start/end; other actions,
                // including cancel, are not forwarded.
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    if (iMatchScreenViewLisenter != null)
                    {
                        iMatchScreenViewLisenter.onScrollStart();
                    }
                }
                else if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (iMatchScreenViewLisenter != null)
                    {
                        iMatchScreenViewLisenter.onScrollEnd();
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still performs
                // its own scrolling.
                return false;
            }
        });
        moreBtn.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Turns auto-follow back on before scrolling, so scorllToBottom takes its scroll
                // branch and hides the button.
                isScrollBottom = true;
                scorllToBottom();
            }
        });
    }

    /**
     * Requires mContext to be an Activity, because the inflater is taken from a cast. The header
     * text inserts ownerName into a fixed welcome message and is colored in two spans whose
     * boundary sits after the prefix.
     */
    public void addVideoMatchChatHeader(String ownerName)
    {
        // Inflating with the list's parent but attachToRoot false gives correct layout params
        // without adding the view there; the adapter owns it.
        View headView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.match_chat_top_layout, (ViewGroup) mRecyclerView.getParent(), false);
        String tipStr = "欢迎进入" + ownerName + "的相亲房！多积极上麦，让嘉宾注意到你，会更快脱单哦。官方对直播内容进行24小时巡查，严厉打击违法犯罪行为。真诚交友，从你我做起，祝你早日脱单。";
        TextView tipTextView = headView.findViewById(R.id.pair_tip_text_view);
        // The prefix is 13 characters: 7 spaces plus the 6-character label. The first span covers
        // 0 to 13, and the second starts at 13 and ends at ss.length().
        SpannableString ss = new SpannableString("       " + "相亲小助手：" + tipStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#66E8EF"));
        ForegroundColorSpan foregroundColorSpanNick = new ForegroundColorSpan(Color.parseColor("#71EBF1"));
        ss.setSpan(foregroundColorSpan, 0, "       ".length() + "相亲小助手：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpanNick, "       ".length() + "相亲小助手：".length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(ss);
        mMatchChatAdapter.addHeaderView(headView);
    }

    /**
     * Same construction as addVideoMatchChatHeader, with a different welcome message around
     * ownerName.
     */
    public void addExclusiveMatchChatHeader(String ownerName)
    {
        View headView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.match_chat_top_layout, (ViewGroup) mRecyclerView.getParent(), false);
        String tipStr = "欢迎进入" + ownerName + "的专属房间，这里其他人看不到哦~露正脸，积极聊天更容易脱单哦！官方对直播内容进行24小时巡查，严厉打击违法犯罪行为。真诚绿色交友，从你我做起。";
        TextView tipTextView = headView.findViewById(R.id.pair_tip_text_view);
        SpannableString ss = new SpannableString("       " + "相亲小助手：" + tipStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#66E8EF"));
        ForegroundColorSpan foregroundColorSpanNick = new ForegroundColorSpan(Color.parseColor("#71EBF1"));
        ss.setSpan(foregroundColorSpan, 0, "       ".length() + "相亲小助手：".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpanNick, "       ".length() + "相亲小助手：".length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(ss);
        mMatchChatAdapter.addHeaderView(headView);
    }

    /**
     * Uses the same header layout but hides its image and sets a fixed plain-text message with no
     * colored spans.
     */
    public void addPartyMatchChatHeader()
    {
        View headView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.match_chat_top_layout, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView tipImage = headView.findViewById(R.id.pair_tip_image_view);
        tipImage.setVisibility(GONE);
        TextView tipTextView = headView.findViewById(R.id.pair_tip_text_view);
        tipTextView.setText("欢迎进入多人视频，多积极上麦，让嘉宾注意到你，会更快脱单哦。官方对内容进行24小时巡查，严厉打击违法犯罪行为。真诚交友，从你我做起，祝你早日脱单。");
        mMatchChatAdapter.addHeaderView(headView);
    }

    /**
     * Same as addPartyMatchChatHeader with a different fixed message.
     */
    public void addAudioMatchChatHeader()
    {
        View headView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.match_chat_top_layout, (ViewGroup) mRecyclerView.getParent(), false);
        ImageView tipImage = headView.findViewById(R.id.pair_tip_image_view);
        tipImage.setVisibility(GONE);
        TextView tipTextView = headView.findViewById(R.id.pair_tip_text_view);
        tipTextView.setText("欢迎进入语音交友直播间，点击申请上麦和嘉宾聊聊会更容易脱单哦～");
        mMatchChatAdapter.addHeaderView(headView);

    }

    /**
     * Called once from each constructor; needs the adapter from initRecycleView and an Activity
     * context.
     */
    private void addChatFooter()
    {
        View footerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.match_chat_footer, (ViewGroup) mRecyclerView.getParent(), false);
        mMatchChatAdapter.addFooterView(footerView);
    }

    /**
     * Only the first list entry is examined. If it has type 30, its extra is overwritten with the
     * incoming one and the whole list is redrawn, so no second entry of that kind is added.
     * Otherwise the message is appended only when its extra is exactly "0". This path never
     * scrolls.
     */
    public synchronized void refreshRTMState(CallMsgCmdBean callMsgCmdBean)
    {
        boolean isReapter = false;
        if (videoMsgBeanList.size() > 0)
        {
            CallMsgCmdBean cmdBean = videoMsgBeanList.get(0);
            if (cmdBean.getType() == 30)
            {
                isReapter = true;
                cmdBean.setExtra(callMsgCmdBean.getExtra());
            }
        }

        if (isReapter)
        {
            mMatchChatAdapter.notifyDataSetChanged();
        }
        else
        {
            if (callMsgCmdBean.getExtra().equals("0"))
            {
                mMatchChatAdapter.addData(callMsgCmdBean);
            }
        }
    }

    public synchronized void addVideoChannelMsg(CallMsgCmdBean callMsgCmdBean)
    {
        // A message is shown only if its type is one of twelve accepted codes and it carries a
        // non-empty user id; for example, type 21 with user id "" is dropped.
        if ((callMsgCmdBean.getType() == 1
                || callMsgCmdBean.getType() == 16
                || callMsgCmdBean.getType() == 2
                || callMsgCmdBean.getType() == 7
                || callMsgCmdBean.getType() == 21
                || callMsgCmdBean.getType() == 22
                || callMsgCmdBean.getType() == 47
                || callMsgCmdBean.getType() == 29
                || callMsgCmdBean.getType() == 33
                || callMsgCmdBean.getType() == 42
                || callMsgCmdBean.getType() == 45
                || callMsgCmdBean.getType() == 30)
                && (callMsgCmdBean.getUserId() != null && callMsgCmdBean.getUserId().length() > 0))
        {
            mMatchChatAdapter.addData(callMsgCmdBean);
            scorllToBottom();
        }
        else if (callMsgCmdBean.getType() == 300 || callMsgCmdBean.getType() == 301)
        {
            mMatchChatAdapter.addData(callMsgCmdBean);
            scorllToBottom();
        }

    }

    /**
     * The audio room accepts a smaller set of six type codes, all requiring a non-empty user id,
     * and has no exemption for id-less types.
     */
    public synchronized void addAudioChannelMsg(CallMsgCmdBean callMsgCmdBean)
    {
        if ((callMsgCmdBean.getType() == 131
                || callMsgCmdBean.getType() == 16
                || callMsgCmdBean.getType() == 2
                || callMsgCmdBean.getType() == 7
                || callMsgCmdBean.getType() == 130
                || callMsgCmdBean.getType() == 42)
                && (callMsgCmdBean.getUserId() != null && callMsgCmdBean.getUserId().length() > 0)
        )
        {
            mMatchChatAdapter.addData(callMsgCmdBean);
            scorllToBottom();
        }

    }

    /**
     * Builds a message from the locally stored user profile and routes it through
     * addVideoChannelMsg; type 21 is in that method's accepted set, so it appears whenever the
     * stored user id is non-empty. The three helpers below follow the same pattern with types 47,
     * 22 and 45.
     */
    public void addChannelGirlZanMsg()
    {
        CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean();
        callMsgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
        callMsgCmdBean.setType(21);
        callMsgCmdBean.setUserName(UserStorage.getInstance().getNickName());
        callMsgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
        addVideoChannelMsg(callMsgCmdBean);
    }

    public void addChannelGirlFriendMsg()
    {
        CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean();
        callMsgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
        callMsgCmdBean.setType(47);
        callMsgCmdBean.setUserName(UserStorage.getInstance().getNickName());
        callMsgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
        addVideoChannelMsg(callMsgCmdBean);
    }

    public void addChannelMatchZanMsg()
    {
        CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean();
        callMsgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
        callMsgCmdBean.setType(22);
        callMsgCmdBean.setUserName(UserStorage.getInstance().getNickName());
        callMsgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
        addVideoChannelMsg(callMsgCmdBean);
    }

    public void addChannelMatchLinkMsg()
    {
        CallMsgCmdBean callMsgCmdBean = new CallMsgCmdBean();
        callMsgCmdBean.setUserId(UserStorage.getInstance().getRongYunUserId());
        callMsgCmdBean.setType(45);
        callMsgCmdBean.setUserName(UserStorage.getInstance().getNickName());
        callMsgCmdBean.setUserHead(UserStorage.getInstance().getHeaderImg());
        addVideoChannelMsg(callMsgCmdBean);
    }

    /**
     * Attaches matchGuardBean to every message from userId, then redraws the whole list. isReete
     * can only become true at the last index, so the break never skips a message; the effect is
     * that the list scrolls (or shows the button) only when the newest message belongs to userId.
     */
    public synchronized void refreshChatApdater(String userId, MatchGuardBean matchGuardBean)
    {
        int size = videoMsgBeanList.size();
        boolean isReete = false;
        for (int i = 0; i < size; i++)
        {
            CallMsgCmdBean videoMsgBean = videoMsgBeanList.get(i);
            // userId is the receiver of equals, so it must be non-null, while message ids may be
            // null.
            if (userId.equals(videoMsgBean.getUserId()))
            {
                videoMsgBean.setGuardBean(matchGuardBean);
                if (i == size - 1)
                {
                    isReete = true;
                }
            }
            if (isReete)
            {
                break;
            }
        }
        mMatchChatAdapter.notifyDataSetChanged();
        if (isReete)
        {
            scorllToBottom();
        }
    }

    /**
     * Implemented by the host to receive message clicks and list touch start/end. Message
     * callbacks always get a non-null bean.
     */
    public interface MatchScreenViewLisenter
    {
        void onClickScreenHead(CallMsgCmdBean videoMsgBean);

        void onLongClickScreenHead(CallMsgCmdBean videoMsgBean);

        void onClickScreenAutoView(CallMsgCmdBean videoMsgBean);

        void onClickScreenApply(CallMsgCmdBean videoMsgBean);

        void onScrollStart();

        void onScrollEnd();
    }

    /**
     * Same pattern as refreshChatApdater, but attaches vipBean to every message from userId;
     * scrolls only when the last message is that user's.
     */
    public synchronized void refreshChatVipApdater(String userId, VipStatusBean.Data vipBean)
    {
        int size = videoMsgBeanList.size();
        boolean isReete = false;
        for (int i = 0; i < size; i++)
        {
            CallMsgCmdBean videoMsgBean = videoMsgBeanList.get(i);
            if (userId.equals(videoMsgBean.getUserId()))
            {
                videoMsgBean.setVipBean(vipBean);
                if (i == size - 1)
                {
                    isReete = true;
                }
            }
            if (isReete)
            {
                break;
            }
        }
        mMatchChatAdapter.notifyDataSetChanged();
        if (isReete)
        {
            scorllToBottom();
        }
    }

    /**
     * Central decision after any append or refresh: follow to the last adapter position when
     * auto-follow is on, otherwise keep the user's position and show the button.
     */
    private void scorllToBottom()
    {
        if (isScrollBottom)
        {
            // Smooth scroll to getItemCount() - 1 targets the last adapter position, which
            // includes any header or footer the adapter counts.
            mRecyclerView.smoothScrollToPosition(mMatchChatAdapter.getItemCount() - 1);
            moreBtn.setVisibility(GONE);
        }
        else
        {
            moreBtn.setVisibility(VISIBLE);
        }
    }

}
