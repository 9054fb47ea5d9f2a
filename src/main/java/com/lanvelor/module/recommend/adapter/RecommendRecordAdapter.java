/*
 * Binds one RecordBean.RecordInfo to a blind-date record row with two halves: the record's own
 * user and, when present, the paired person from getPair_info. convert fills text, avatar, sex
 * icon and a status tag for each half, then sets click handlers that route through an
 * OnRecordClickListener, chosen by room type and the current UserStorage user type. The listener
 * field is read at click time, not at bind time, so setting it after rows are shown still takes
 * effect.
 */
package com.lanvelor.module.recommend.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.adapter.HBaseQuickAdapter;
import com.melrivel.common.entity.recommend.RecordBean;

import java.util.List;

/**
 * 首页‐相亲记录适配器
 */
public class RecommendRecordAdapter extends HBaseQuickAdapter<RecordBean.RecordInfo, BaseViewHolder> {


    /**
     * Null until setOnRecordClickListener is called; clicks do nothing while it is null.
     */
    private OnRecordClickListener listener;

    public RecommendRecordAdapter(int layoutResId, @Nullable List<RecordBean.RecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecordBean.RecordInfo item) {
        RelativeLayout rl_user = helper.getView(R.id.rl_user);
        ImageView iv_user_head = helper.getView(R.id.iv_user_head);//本人头像
        TextView tv_user_mark_status = helper.getView(R.id.tv_user_mark_status);
        TextView tv_user_mark_exclusive = helper.getView(R.id.tv_user_mark_exclusive);
        TextView tv_user_name = helper.getView(R.id.tv_user_name);
        ImageView iv_user_sex = helper.getView(R.id.iv_user_sex);
        TextView tv_user_age = helper.getView(R.id.tv_user_age);


        RelativeLayout rl_match = helper.getView(R.id.rl_match);
        ImageView iv_match_head = helper.getView(R.id.iv_match_head);
        TextView tv_match_mark_status = helper.getView(R.id.tv_match_mark_status);
        TextView tv_match_mark_exclusive = helper.getView(R.id.tv_match_mark_exclusive);
        TextView tv_match_name = helper.getView(R.id.tv_match_name);
        ImageView iv_match_sex = helper.getView(R.id.iv_match_sex);
        TextView tv_match_age = helper.getView(R.id.tv_match_age);

        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_type = helper.getView(R.id.tv_type);

        /**
         * 通话类型与时间
         */
        if (item.getObject_type() == 0 || item.getObject_type() == 3) {//语音通话
            tv_type.setText("语音通话");
        } else if (item.getObject_type() == 1 || item.getObject_type() == 4) {//视频通话
            tv_type.setText("视频通话");
        } else if (item.getObject_type() == 5) {//视频聊
            tv_type.setText("视频聊");
        } else if (item.getObject_type() == 6) {//视频相亲
            tv_type.setText("视频相亲");
        }
        // tv_type is set only for object types 0, 1, 3, 4, 5 and 6; for any other value it keeps
        // its earlier text. The time string comes from create_time through
        // GetTimeUtil.getRecommendTime.
        tv_time.setText(GetTimeUtil.getRecommendTime(item.getCreate_time()));


        /**
         * 本人信息
         */
        GlideUtils.getInstance().LoadContextBitmap(mContext, item.getHead_img(), iv_user_head, R.mipmap.touxiang, R.mipmap.touxiang);
        tv_user_name.setText(item.getName());
        // Sex 1 gets the female icon; any other value gets the male icon.
        if (item.getSex() == 1) {//女
            iv_user_sex.setImageResource(R.mipmap.nv_d);
        } else {//男
            iv_user_sex.setImageResource(R.mipmap.nan_d);
        }
        // Appending "" turns the age into text; passing the int itself to setText would be treated
        // as a string resource id.
        tv_user_age.setText(item.getAge() + "");

        if (item.getRoom_type() == -1) {//闲置（不显示状态）
            tv_user_mark_status.setVisibility(View.GONE);
            tv_user_mark_exclusive.setVisibility(View.GONE);
        } else {//相亲中 视频聊中
            // Starts from a known state, status shown and exclusive hidden, which the branches
            // below override, so a recycled row keeps no stale tag.
            tv_user_mark_status.setVisibility(View.VISIBLE);
            tv_user_mark_exclusive.setVisibility(View.GONE);
            // Room type 0 shows either the exclusive tag, when room_sole_type is 1, or the status
            // tag; any other non -1 value shows the video chat status.
            if (item.getRoom_type() == 0) {//相亲中
                if (item.getRoom_sole_type() == 1) {//独家女在相亲中
                    tv_user_mark_exclusive.setVisibility(View.VISIBLE);
                    tv_user_mark_status.setVisibility(View.GONE);
                } else {
                    tv_user_mark_status.setText("相亲中");
                    tv_user_mark_status.setBackgroundResource(R.drawable.bg_mark_match);
                }
            } else {//视频聊中
                tv_user_mark_status.setText("视频聊");
                tv_user_mark_status.setBackgroundResource(R.drawable.bg_mark_single_pro);
            }
        }

        /**
         * 是否显示配对信息
         */
        if (item.getPair_info() != null && item.getPair_info().getRoom_id() != 0) {//有配对房间时显示
            // A pair with room_id 0 counts as absent. The match half is bound only when the pair
            // exists and getRoom_create_id differs from this record's girl_id.
            if (item.getPair_info().getRoom_create_id() == item.getGirl_id()) {//房间由本条的女方创建时不显示配对人
                rl_match.setVisibility(View.GONE);
            } else {
                rl_match.setVisibility(View.VISIBLE);
                /**
                 * 配对人信息
                 */
                GlideUtils.getInstance().LoadContextBitmap(mContext, item.getPair_info().getHead_img(), iv_match_head, R.mipmap.touxiang, R.mipmap.touxiang);
                tv_match_name.setText(item.getPair_info().getHost_name());
                // Same int-to-text conversion as the user's age.
                tv_match_age.setText(item.getPair_info().getAge() + "");
                if (item.getPair_info().getSex() == 1) {//女
                    iv_match_sex.setImageResource(R.mipmap.nv_d);
                } else {//男
                    iv_match_sex.setImageResource(R.mipmap.nan_d);
                }

                // Mirrors the user's tag logic but reads the pair's room type and room_sole_type.
                if (item.getPair_info().getRoom_type() == -1) {//闲置（不显示状态）
                    tv_match_mark_status.setVisibility(View.GONE);
                    tv_match_mark_exclusive.setVisibility(View.GONE);
                } else {//相亲中 视频聊中
                    tv_match_mark_status.setVisibility(View.VISIBLE);
                    tv_match_mark_exclusive.setVisibility(View.GONE);
                    if (item.getPair_info().getRoom_type() == 0) {//相亲中
                        if (item.getPair_info() != null && item.getPair_info().getRoom_sole_type() == 1) {//独家女在相亲中
                            tv_match_mark_exclusive.setVisibility(View.VISIBLE);
                            tv_match_mark_status.setVisibility(View.GONE);
                        } else {
                            tv_match_mark_status.setText("相亲中");
                            tv_match_mark_status.setBackgroundResource(R.drawable.bg_mark_match);
                        }
                    } else {//视频聊中
                        tv_match_mark_status.setText("视频聊");
                        tv_match_mark_status.setBackgroundResource(R.drawable.bg_mark_single_pro);
                    }
                }

            }
        } else {//隐藏
            rl_match.setVisibility(View.GONE);
        }


        // For room type -1, a NOMAL_USER viewer gets gotoGirlDetail with girl_id and any other
        // user type gets gotoUserDetail with user_id; 0 calls gotoRoom with 0; 2 calls
        // gotoSinglePro; other values such as 1 do nothing.
        rl_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (item.getRoom_type() == -1) {//闲置 指定个人信息
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//个人 他人信息
                            listener.gotoGirlDetail(item.getGirl_id() + "");
                        } else {//主播 他人信息
                            listener.gotoUserDetail(item.getUser_id() + "");
                        }
                    } else if (item.getRoom_type() == 0) {//打开相亲房
                        listener.gotoRoom(item, 0);
                    } else if (item.getRoom_type() == 2) {//打开视频聊房
                        listener.gotoSinglePro(item);
                    }
                }
            }
        });

        // Mirrors the user click but reads getPair_info: both detail paths pass host_id, and
        // gotoRoom gets 1. A GONE view takes no clicks, so this runs only while rl_match is
        // visible, which the binding above allows only when getPair_info is non-null.
        rl_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (item.getPair_info().getRoom_type() == -1) {//闲置 指定个人信息
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {//个人 他人信息
                            listener.gotoGirlDetail(item.getPair_info().getHost_id() + "");
                        } else {//主播 他人信息
                            listener.gotoUserDetail(item.getPair_info().getHost_id() + "");
                        }
                    } else if (item.getPair_info().getRoom_type() == 0) {//打开相亲房
                        listener.gotoRoom(item, 1);
                    } else if (item.getPair_info().getRoom_type() == 2) {//打开视频聊房
                        listener.gotoSinglePro(item);
                    }
                }
            }
        });
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnRecordClickListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks get IDs already turned into strings, or the whole RecordInfo, so the receiver can
     * read user or pair data itself.
     */
    public interface OnRecordClickListener {
        void gotoGirlDetail(String girlId);

        void gotoUserDetail(String userId);

        void gotoRoom(RecordBean.RecordInfo item, int conference_type);//0 本人所在房间 1 配对人所在房间

        void gotoSinglePro(RecordBean.RecordInfo item);
    }
}
