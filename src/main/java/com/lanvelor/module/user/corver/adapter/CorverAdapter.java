/*
 * Binds each VodInfo in the list to one full page from item_girl_corver: host avatar and
 * thumbnail, name, follow state, and a badge for the room the host is in. Taps on the badge,
 * avatar, chat or follow button go to the single OnCoverListener, along with the item and its
 * current adapter position. Nothing happens when no listener is set. Follow state comes from
 * hasFocus, whose status codes depend on the signed-in user's type in UserStorage.
 */
package com.lanvelor.module.user.corver.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.lanvelor.R;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.melrivel.common.entity.vod.VodBean;

import java.util.List;

/**
 * 视频滑动页的每一页: 视频、封面、主持人头像昵称、关注、私聊、进房间
 */
public class CorverAdapter extends RecyclerView.Adapter<CorverAdapter.ViewHolder> {

    /**
     * One callback for each of the four tappable parts of a page; each gets the bound VodInfo and
     * the position read at click time.
     */
    public interface OnCoverListener {
        void onMatchClick(VodBean.VodInfo vodInfo, int position);

        void onHeadClick(VodBean.VodInfo vodInfo, int position);

        void onChatClick(VodBean.VodInfo vodInfo, int position);

        void onFocusClick(VodBean.VodInfo vodInfo, int position);
    }

    private Context context;
    private List<VodBean.VodInfo> list;
    private OnCoverListener onCoverListener;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show on the next count or
     * bind.
     */
    public CorverAdapter(Context context, List<VodBean.VodInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnCoverListener(OnCoverListener onCoverListener) {
        this.onCoverListener = onCoverListener;
    }

    /**
     * 男用户看红娘: 10(我关注她)或40(互相关注); 红娘看用户: 20或40
     */
    public boolean hasFocus(VodBean.VodInfo vodInfo) {
        // Without a dto there is no follow status, so the page shows as not followed. For example,
        // status 20 gives false for a normal user but true for a 红娘 viewer.
        if (vodInfo.getDto() == null) {
            return false;
        }
        int status = vodInfo.getDto().getFocusStatus();
        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
            return status == 10 || status == 40;
        }
        return status == 20 || status == 40;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_girl_corver, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final VodBean.VodInfo vodInfo = list.get(position);
        // The host avatar is read only when both pair_room and its ext_info exist; otherwise null
        // goes to GlideUtils together with the touxiang resource ids.
        String headImg = null;
        if (vodInfo.getPair_room() != null && vodInfo.getPair_room().getExt_info() != null) {
            headImg = vodInfo.getPair_room().getExt_info().getHostHeadImg();
        }
        GlideUtils.getInstance().LoadContextBitmap(context, headImg, holder.headView, R.mipmap.touxiang, R.mipmap.touxiang);
        // The thumbnail uses the same avatar url as the head view.
        GlideUtils.getInstance().LoadContextBitmap(context, headImg, holder.thumbView, R.mipmap.touxiang, R.mipmap.touxiang);
        holder.nameView.setText(vodInfo.getDto() == null ? "" : vodInfo.getDto().getName());

        // Both branches set the text and both alphas because holders are recycled. A view last
        // bound as followed must be reset when it is reused for an item that is not followed.
        if (hasFocus(vodInfo)) {
            holder.focusText.setText("已关注");
            holder.focusText.setAlpha(0.7f);
            holder.focusView.setAlpha(0.7f);
        } else {
            holder.focusText.setText("关注");
            holder.focusText.setAlpha(1);
            holder.focusView.setAlpha(1);
        }

        // pair_room takes priority over room_info. Pair type 1 shows 专属相亲 and any other pair type
        // shows 相亲中. With no pair room, room_type 3 shows 视频交友, and anything else hides the badge.
        // Each branch sets visibility again because a recycled view may have been hidden.
        if (vodInfo.getPair_room() != null) {
            holder.matchBtn.setVisibility(View.VISIBLE);
            if (vodInfo.getPair_room().getType() == 1) {
                holder.matchBtn.setBackgroundResource(R.mipmap.icon_cover_exclusive);
                holder.matchText.setText("专属相亲");
            } else {
                holder.matchBtn.setBackgroundResource(R.mipmap.icon_cover_match);
                holder.matchText.setText("相亲中");
            }
        } else if (vodInfo.getRoom_info() != null && vodInfo.getRoom_info().getRoom_type() == 3) {
            holder.matchBtn.setVisibility(View.VISIBLE);
            holder.matchBtn.setBackgroundResource(R.mipmap.icon_cover_party);
            holder.matchText.setText("视频交友");
        } else {
            holder.matchBtn.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind so they capture this bind's vodInfo. The position is
        // read with getAdapterPosition when the tap happens, and it can be
        // RecyclerView.NO_POSITION if the item was just removed.
        holder.matchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCoverListener != null) {
                    onCoverListener.onMatchClick(vodInfo, holder.getAdapterPosition());
                }
            }
        });
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCoverListener != null) {
                    onCoverListener.onHeadClick(vodInfo, holder.getAdapterPosition());
                }
            }
        });
        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCoverListener != null) {
                    onCoverListener.onChatClick(vodInfo, holder.getAdapterPosition());
                }
            }
        });
        holder.focusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCoverListener != null) {
                    onCoverListener.onFocusClick(vodInfo, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the page's views once per holder so later binds don't search the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView headView;
        TextView nameView;
        LinearLayout focusBtn;
        View focusView;
        TextView focusText;
        TextView chatView;
        LinearLayout matchBtn;
        TextView matchText;

        ViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            headView = itemView.findViewById(R.id.cover_head_view);
            nameView = itemView.findViewById(R.id.cover_name_text);
            focusBtn = itemView.findViewById(R.id.cover_focus_btn);
            focusView = itemView.findViewById(R.id.cover_focus_view);
            focusText = itemView.findViewById(R.id.cover_focus_text);
            chatView = itemView.findViewById(R.id.cover_chat_btn);
            matchBtn = itemView.findViewById(R.id.cover_match_btn);
            matchText = itemView.findViewById(R.id.cover_match_text);
        }
    }
}
