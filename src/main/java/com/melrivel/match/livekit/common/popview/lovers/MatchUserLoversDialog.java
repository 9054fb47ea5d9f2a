/*
 * Shows a full-screen, transparent dialog that pairs the current user's avatar and name with the
 * couple card of a match target. The Builder inflates the layout in its constructor. setMatchBean
 * must run before create, because create reads the bean in initData and starts the LoverCardInfo
 * request, which later calls refreshLoverInfo back on this builder. refreshLoverInfo fills up to
 * two gift images and the partner's avatar and name, and sets the info panel to 157 or 181 dp by
 * lover type. Tapping the root area around the card dismisses the dialog, while taps on the card
 * itself are swallowed.
 */
package com.melrivel.match.livekit.common.popview.lovers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrivel.callkit.R;
import com.melrivel.common.entity.lovers.LoversDetailBean;
import com.melrivel.match.livebean.MatchDialogBean;
import com.melrivel.match.livekit.common.popview.MatchDialogBuilder;
import com.melrivel.match.livekit.common.popview.lovers.info.LoverCardInfo;

public class MatchUserLoversDialog extends Dialog {
    private Activity activity;

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public MatchUserLoversDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity)context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void show() {
        super.show();
        // Window attributes are changed only after super.show(), so the dialog fills the whole
        // screen with a transparent background and the root layout can catch taps outside the
        // card.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(0));//背景透明
        getWindow().setWindowAnimations(R.style.transparent_dialog);//设置窗口弹出动画
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
    }

    /**
     * Builds the dialog and also acts as the LoverCardInfoCallBack, because setMatchBean passes
     * this same instance to LoverCardInfo.
     */
    public static class Builder extends MatchDialogBuilder implements LoverCardInfo.LoverCardInfoCallBack {
        private Context mContext;
        private MatchUserLoversDialog dialog;
        private View contentView;
        private RelativeLayout rootView,mLoversView,mLoverInfoView;//根布局
        private RoundedImageView mUserImageView,mLoversImageView;//头像
        private TextView mUserNameView,mLoversNameView,mLoversTimeView;
        private LinearLayout mLoversSignView;
        private ImageView mNomalImageView,mGlodImageView;
        private LoverCardInfo loverCardInfo;
        private MatchDialogBean matchDialogBean;

        public Builder(Context context) {
            mContext = context;
            // The dialog is created and its layout inflated here, so the views already exist when
            // create() looks them up.
            dialog = new MatchUserLoversDialog(mContext,com.melrivel.match.R.style.transparent_dialog);
            dialog.setCancelable(true);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(com.melrivel.match.R.layout.dialog_match_lovers, null);
            dialog.addContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        /**
         * Stores the bean and builds a LoverCardInfo for its target id with this builder as
         * callback; both fields stay null until this runs, so create() depends on it.
         */
        public Builder setMatchBean(MatchDialogBean targetId){
            loverCardInfo = new LoverCardInfo(targetId.getTargetId(),this);
            matchDialogBean = targetId;
            return this;
        }

        /**
         * The order matters: views are bound before initData fills them, and the request starts
         * only after both, so refreshLoverInfo writes into views that are already found.
         * setContentView then sets the same inflated view again.
         */
        public MatchUserLoversDialog create() {
            initUI();
            initData();
            loverCardInfo.fetchGirlLoverInfo();//请求用户数据
            dialog.setContentView(contentView);
            dialog.setCancelable(true);
            return dialog;
        }

        private void initUI(){
            rootView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_root_view);
            mLoversView = contentView.findViewById(com.melrivel.match.R.id.lovers_view);
            mUserImageView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_mine_image);
            mUserNameView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_mine_name);
            mLoversImageView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_other_image);
            mLoversNameView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_other_name);
            mNomalImageView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_normal_image);
            mGlodImageView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_gold_image);

            mLoversTimeView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_time);
            mLoversSignView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_sign);
            mLoverInfoView = contentView.findViewById(com.melrivel.match.R.id.match_lovers_info_view);


            // 拦截内容区域的点击，避免关闭弹框
            mLoversView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            //根布局视图
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }

        /**
         * Fills only the current user's side, straight from the bean passed to setMatchBean, with
         * no network call.
         */
        private void initData(){
            //用户信息
            GlideUtils.getInstance().LoadContextBitmap(mContext, matchDialogBean.getUserHeadUrl(), mUserImageView, com.melrivel.match.R.mipmap.touxiang2, com.melrivel.match.R.mipmap.touxiang2);
            mUserNameView.setText(matchDialogBean.getUserName());
        }

        @Override
        public void onFailed() {
            ToastUtil.showToast("网络已断开");
        }

        /**
         * LoverCardInfo observes the response on the main thread, so views can be changed directly
         * here; getData() is assumed to be non-null.
         */
        @Override
        public void refreshLoverInfo(LoversDetailBean loversDetailBean, String targetId) {
            //礼物信息刷新
            if (loversDetailBean.getData().getGift_info() != null
                    && loversDetailBean.getData().getGift_info().size() > 0){
                // Only the first two gifts are shown: index 0 goes to the normal image and index 1
                // to the gold image. Later entries are skipped, and with a single gift the gold
                // image is left as it was.
                for (int i = 0;i < loversDetailBean.getData().getGift_info().size();i++){
                    if (i == 0){
                        GlideUtils.getInstance().LoadContextBitmap(mContext, loversDetailBean.getData().getGift_info().get(i).getGift().getImg_url(),
                                mNomalImageView, com.melrivel.match.R.mipmap.image_default, com.melrivel.match.R.mipmap.image_default);
                    }else if (i == 1){
                        GlideUtils.getInstance().LoadContextBitmap(mContext, loversDetailBean.getData().getGift_info().get(i).getGift().getImg_url(),
                                mGlodImageView, com.melrivel.match.R.mipmap.image_default, com.melrivel.match.R.mipmap.image_default);
                    }
                }
            }

            //男方信息刷新
            if (loversDetailBean.getData().getLove_info() != null){
                // When love_info exists but its user_info is null, nothing on this side changes,
                // not even the panel height.
                if (loversDetailBean.getData().getLove_info().getUser_info() != null){
                    GlideUtils.getInstance().LoadContextBitmap(mContext, loversDetailBean.getData().getLove_info().getUser_info().getHeadImg(),
                            mLoversImageView, com.melrivel.match.R.mipmap.touxiang2, com.melrivel.match.R.mipmap.touxiang2);
                    mLoversNameView.setText(loversDetailBean.getData().getLove_info().getUser_info().getName());

                    // Lover type 0 hides the sign row and sets the panel to 157 dp; any other
                    // value shows the sign row and uses 181 dp, 24 dp taller.
                    if (loversDetailBean.getData().getLove_info().getLover_type() == 0){//免费不是高级喜欢
                        mLoversSignView.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mLoverInfoView.getLayoutParams();
                        layoutParam.height = ScreenUtils.dip2px(mContext,157);
                        mLoverInfoView.setLayoutParams(layoutParam);
                    }else{
                        mLoversSignView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mLoverInfoView.getLayoutParams();
                        layoutParam.height = ScreenUtils.dip2px(mContext,181);
                        mLoverInfoView.setLayoutParams(layoutParam);
                    }
                    // The end time is shown only when the string is non-empty. It is formatted by
                    // GetTimeUtil.getVipTime, and the suffix 到期 is appended.
                    if (StringUtils.isNotEmpty(loversDetailBean.getData().getLove_info().getLover_end_time())){
                        mLoversTimeView.setVisibility(View.VISIBLE);
                        mLoversTimeView.setText(GetTimeUtil.getVipTime(loversDetailBean.getData().getLove_info().getLover_end_time()) + "到期");
                    }
                }
            }else{//没钱没喜欢
                // Without love_info, the panel takes the same compact 157 dp layout as lover type
                // 0.
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mLoverInfoView.getLayoutParams();
                layoutParam.height = ScreenUtils.dip2px(mContext,157);
                mLoverInfoView.setLayoutParams(layoutParam);

                mLoversSignView.setVisibility(View.GONE);
            }
        }
    }
}
