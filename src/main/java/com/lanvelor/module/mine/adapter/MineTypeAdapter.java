/*
 * Binds the rows of the profile page in a multi-type list and turns taps into calls on a
 * MineTypeAdapterListener; the copy button and one certification route act directly instead. The
 * row layouts and the binding logic depend on whether UserStorage reports NOMAL_USER or another
 * user type. convert runs a shared header step for row type 1, then passes every row to
 * showNomalUserData or showGirlUserData, which look up child views and keep many of them in
 * fields. Those view fields, the cached MineBean and the stored kefuText are the shared state that
 * the public refresh and change methods update later, usually after results arrive. A refresh made
 * before its row is bound finds a null view field, so views must be bound before most updates
 * become visible.
 */
package com.lanvelor.module.mine.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.person.VipStatusBean;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.StringUtils;
import com.android.baselibrary.widget.smalltip.SmallTipView;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.lanvelor.common.RoleContants;
import com.lanvelor.module.mine.bean.MineTypeBean;
import com.lanvelor.module.mine.lisenter.MineTypeAdapterListener;
import com.lanvelor.module.mine.widget.NetworkImageHolderView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.common.entity.match.info.MatchBannerInfo;
import com.melrivel.common.entity.match.list.MatchBannerListBean;
import com.melrivel.common.entity.person.MineBean;
import com.melrivel.common.entity.person.UpdateCallBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each MineTypeBean row is bound by its item type. Only one set of view fields exists, so if a
 * type is bound again, the fields are overwritten with the views of the most recently bound row,
 * and later refresh calls write into that row.
 */
public class MineTypeAdapter extends HBaseMultiItemQuickAdapter<MineTypeBean, BaseViewHolder> {
        /** 用户数据展示**/

        //添加封面
        private LinearLayout uploadImageBtn;
        /**
         * Shown instead of uploadImageBtn when the profile has an audit head image. The two views
         * are switched together in convert, refreshMineData and refreshOnlyHeadImage, so at most
         * one of them is visible after any of those calls.
         */
        private LinearLayout mAuditImageView;

        /**
         * Status labels of the data row and the condition row. refreshMineData sets each one to
         * one of two fixed texts, based on isBaseinfo_isok and isMarriage_condition_isok.
         */
        private TextView mineDadaTextView;
        private TextView conditionTextView;

        /**
         * Age and province cards, redrawn through refreshView with a background drawable, an icon
         * and a text. The boy or girl resources are chosen from the current user type on every
         * redraw.
         */
        private SmallTipView mSexCardView;
        private SmallTipView mCityCardView;
        /**
         * Balance label, captured when row type 2 is bound in either path. Only refreshBalance
         * writes to it, and it reads the value from UserStorage rather than from the MineBean.
         */
        private TextView blanceMoneyView;
        private TextView renzhengText;
        /**
         * The VIP views are looked up only in the NOMAL_USER row-2 binding. For other user types
         * they stay null, so refreshVip returns without touching the screen or UserStorage.
         */
        private RelativeLayout vipBackView;
        private ImageView vipImage;
        private TextView vipTipTextView;
        private ImageView vipTipImgView;

        /**
         * Latest profile data. Switch taps read it and the refresh methods write to it. It is
         * replaced by refreshHeadAndName, refreshMineData, refreshArVideoState(MineBean) and the
         * two private state methods, and it is changed in place by changeOnlineState,
         * changeVideoStatus, refreshArVideoState(int) and refreshOnlyHeadImage.
         */
        private MineBean mMineBean;
        private RelativeLayout scroeBackView1;
        private RelativeLayout mine_robot_back;
        private RelativeLayout headBackView;
        private RelativeLayout scroeBackView2;
        private TextView nameTextView;
        /**
         * Switch icons of row type 4 in the non-NOMAL path. switchView1 follows getIscall and
         * switchView2 follows getVideo_status, and each is drawn with either the zaixian or the
         * lixian mipmap.
         */
        private ImageView switchView1;
        private ImageView switchView2;
        /**
         * Icon that follows getActive_video: 0 draws zaixian and any other value draws lixian,
         * both here and in the refreshArVideoState overloads.
         */
        private ImageView girlCallBt;
        /**
         * Video and voice price labels. refreshHeadAndName, refreshVideoPrice and
         * refreshVoicePrice write them with the same fixed suffix added to the value.
         */
        private TextView scroeTextView1;
        private TextView scroeTextView2;
        private RoundedImageView homeImageView;
        private TextView copyTextView;
        private TextView idNumberTextView;
        /**
         * Entry of row type 8 in the non-NOMAL path. Binding makes it visible only when
         * getIs_matchmaker is 1; otherwise its visibility is left as the layout declares it.
         */
        private RelativeLayout jiangliBack;

    /**
     * Captured when row type 3 is bound. refreshBanner fills it with pages. The banner data is not
     * stored in this adapter, so a refreshBanner call that happens before binding changes nothing
     * and is not replayed later.
     */
    private ConvenientBanner mConvenientBanner;
        /**
         * Text used for the copy button and the copy label. It is kept even when the label view is
         * not bound yet, so binding the more row can show it later.
         */
        private String kefuText;

        /**
         * Gives callers the header name view. It stays null until row type 1 has been bound.
         */
        public TextView getNameTextView() {
                return nameTextView;
        }

        /**
         * Target of the row taps. Handlers read this field when the tap happens, so setting it
         * after binding still takes effect.
         */
        private MineTypeAdapterListener mMineTypeAdapterListener;



        /**
         * Registers one layout per item type found in the initial data and stores the Context,
         * which is later used for the clipboard service, image loading and routing.
         */
        public MineTypeAdapter(List<MineTypeBean> data, Context mContext) {
                super(data);
                this.mContext = mContext;
                // Layouts are registered only for the item types that appear in this initial list.
                // A type that appears several times is registered again with the same layout, and
                // a type missing here gets no mapping from this constructor.
                int length = data.size();
                // The user type is read once, here. The two branches number rows differently. For
                // example, type 5 is the login-out layout for NOMAL_USER but the more layout
                // otherwise, and type 2 is user_1 versus girl_1. The convert methods must use the
                // same numbering.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                        for (int i = 0; i < length; i++) {
                                switch (data.get(i).getItemType()) {
                                        case 1:
                                                addItemType(1, R.layout.mine_layout_header);
                                                break;
                                        case 2:
                                                addItemType(2, R.layout.mine_layout_user_1);

                                                break;
                                        case 3:
                                                addItemType(3, R.layout.mine_layout_banner);
                                                break;

                                        case 4:
                                                addItemType(4, R.layout.mine_layout_more);

                                                break;
                                        case 5:
                                                addItemType(5, R.layout.mine_layout_login_out);

                                                break;
                                        case 6:
                                                addItemType(6, R.layout.mine_layout_footer);

                                                break;
                                }
                        }
                }else {
                        // Non-NOMAL numbering: 1 header, 2 girl_1, 3 banner, 4 girl_2, 5 more, 6
                        // login-out, 7 footer, 8 girl_3. Types outside 1 to 8 fall through the
                        // switch, so no layout is registered for them.
                        for (int i = 0; i < length; i++) {
                                switch (data.get(i).getItemType()) {
                                        case 1:
                                                addItemType(1, R.layout.mine_layout_header);
                                                break;
                                        case 2:
                                                addItemType(2, R.layout.mine_layout_girl_1);
                                                break;
                                        case 3:
                                                addItemType(3, R.layout.mine_layout_banner);
                                                break;
                                        case 4:
                                                addItemType(4, R.layout.mine_layout_girl_2);
                                                break;
                                        case 5:
                                                addItemType(5, R.layout.mine_layout_more);
                                                break;
                                        case 6:
                                                addItemType(6, R.layout.mine_layout_login_out);
                                                break;
                                        case 7:
                                                addItemType(7, R.layout.mine_layout_footer);
                                                break;
                                        case 8:
                                                addItemType(8, R.layout.mine_layout_girl_3);
                                                break;
                                }
                        }
                }

        }


        /**
         * Most handlers check this field for null at tap time and skip the call when it is null.
         * Several certification, switch and score handlers call it without a check, so it is
         * expected to be set before users can tap.
         */
        public void setMineTypeAdapterListener(MineTypeAdapterListener mineTypeAdapterListener) {
                this.mMineTypeAdapterListener = mineTypeAdapterListener;
        }

        @Override
        protected void convert(final BaseViewHolder helper, MineTypeBean item) {

                // Captures the header views that the refresh methods update later, so
                // refreshMineData and refreshOnlyHeadImage do nothing to these views until this
                // row has been bound.
                if (item.getItemType() == 1){
                        RelativeLayout headData = helper.getView(R.id.mine_head_content);
                        uploadImageBtn = helper.getView(R.id.mine_update_data);
                        mAuditImageView = helper.getView(R.id.mine_audit_image_view);
                        mSexCardView = helper.getView(R.id.mine_sex_view);
                        mCityCardView = helper.getView(R.id.mine_city_view);
                        // With profile data, the age card always shows getAge as text. The
                        // province card shows getProvince, or a fixed fallback text when the
                        // province is empty.
                        if (mMineBean != null){
                                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                                        mSexCardView.refreshView(R.drawable.home_boy_sex_bg,R.mipmap.boy, String.valueOf(mMineBean.getData().getAge()));
                                }else {
                                        mSexCardView.refreshView(R.drawable.home_girl_sex_bg,R.mipmap.girl, String.valueOf(mMineBean.getData().getAge()));
                                }

                                if (StringUtils.isNotEmpty(mMineBean.getData().getProvince())){
                                        mCityCardView.refreshView(R.drawable.mine_city_bg,R.mipmap.city_img, String.valueOf(mMineBean.getData().getProvince()));
                                }else {
                                        mCityCardView.refreshView(R.drawable.mine_city_bg,R.mipmap.city_img, "未知");
                                }

                                // The audit image takes priority. If getAudit_head_img is
                                // non-empty, the audit view is shown and upload is hidden.
                                // Otherwise upload is visible only when isHead_img_default is
                                // true. Example: empty audit image and default head true gives
                                // audit GONE and upload VISIBLE.
                                if (StringUtils.isNotEmpty(mMineBean.getData().getAudit_head_img())) {
                                        mAuditImageView.setVisibility(View.VISIBLE);
                                        uploadImageBtn.setVisibility(View.GONE);
                                } else {
                                        mAuditImageView.setVisibility(View.GONE);
                                        if (mMineBean != null && mMineBean.getData().isHead_img_default()){
                                                uploadImageBtn.setVisibility(View.VISIBLE);
                                        }else {
                                                uploadImageBtn.setVisibility(View.GONE);
                                        }
                                }

                        }else {
                                // Before profile data arrives, both cards show three dots.
                                // refreshMineData replaces them once a bean is delivered and the
                                // cards are bound.
                                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                                        mSexCardView.refreshView(R.drawable.home_boy_sex_bg,R.mipmap.boy, "...");
                                }else {
                                        mSexCardView.refreshView(R.drawable.home_girl_sex_bg,R.mipmap.girl, "...");
                                }
                                mCityCardView.refreshView(R.drawable.mine_city_bg,R.mipmap.city_img,"...");
                        }

                        // A tap anywhere on the header content opens the same data screen as the
                        // data row in row type 2.
                        headData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if (mMineTypeAdapterListener != null){
                                                mMineTypeAdapterListener.mineTypeGotoMineMyData();
                                        }
                                }
                        });

                        //添加封面点击事件
                        uploadImageBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // Passes the current mMineBean, which is still null if no
                                        // profile data has arrived before the tap.
                                        if (mMineTypeAdapterListener != null){
                                                mMineTypeAdapterListener.mineTypeUploadImage(mMineBean);
                                        }
                                }
                        });
                }

                // The user type is read again for each bind rather than taken from the
                // constructor, so the binder and the registered layouts agree only while the type
                // does not change.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                        showNomalUserData(helper,item);
                }else {
                        showGirlUserData(helper,item);
                }
        }



        /**
         * Binds rows with the NOMAL_USER numbering 1 to 6. Row 2 groups the profile, condition,
         * earning, dynamic, VIP, balance and certification entries, and row 4 groups invite, copy,
         * robot, help and more.
         */
        private void showNomalUserData(final BaseViewHolder helper, MineTypeBean item) {
                switch (helper.getItemViewType()){
                        case 1:
                                nameTextView = helper.getView(R.id.mine_name_text_view);
                                homeImageView = helper.getView(R.id.mine_head_image);
                                idNumberTextView = helper.getView(R.id.id_number_text);
                                headBackView = helper.getView(R.id.mine_head_back_view);
                                headBackView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGoDetailInfo();
                                                }
                                        }
                                });
                                // Must run after the three header views are captured above,
                                // because initUserInfo writes into them without checking for null.
                                initUserInfo();
                                break;
                        case 2:
                                // These four containers and two labels are captured fresh on each
                                // bind. The labels are kept in fields so refreshMineData can
                                // update them later.
                                RelativeLayout myInfoBackView = helper.getView(R.id.mine_user_data_back);
                                mineDadaTextView = helper.getView(R.id.mine_user_data_view);

                                RelativeLayout backView1 = helper.getView(R.id.mine_user_condition_back);
                                conditionTextView = helper.getView(R.id.mine_user_condition_view);

                                RelativeLayout backView2 = helper.getView(R.id.mine_shouyi_back);

                                RelativeLayout backView3 = helper.getView(R.id.mine_user_dynamic_back);

                                myInfoBackView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoMineMyData();
                                                }
                                        }
                                });

                                backView1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoCondition();
                                                }
                                        }
                                });

                                backView2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoEarning();
                                                }
                                        }
                                });

                                backView3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGoMyDynamic();
                                                }
                                        }
                                });

                                // The VIP views are captured only in this branch. A later
                                // refreshVip call uses them to switch between the tip text and the
                                // tip image.
                                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                                        vipBackView = helper.getView(R.id.mine_user_vip_back);
                                        vipImage = helper.getView(R.id.mine_user_vip_image);
                                        vipTipTextView = helper.getView(R.id.mine_user_vip_tip);
                                        vipTipImgView = helper.getView(R.id.mine_user_vip_tip_img);
                                        vipBackView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                        if (mMineTypeAdapterListener != null){
                                                                mMineTypeAdapterListener.mineTypeGotoVip();
                                                        }
                                                }
                                        });
                                }


                                RelativeLayout myYIEBackView = helper.getView(R.id.mine_yue_back);
                                blanceMoneyView = helper.getView(R.id.blance_money);
                                // The balance view is captured first, so this call shows the
                                // stored balance at bind time. Later calls to refreshBalance
                                // update it again.
                                refreshBalance();

                                Button rechargeBt = helper.getView(R.id.mine_recharge);
                                rechargeBt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoRecharge();
                                                }
                                        }
                                });

                                final RelativeLayout backViewCert = helper.getView(R.id.mine_cert_back);
                                RelativeLayout renzhengBt = helper.getView(R.id.mine_renzheng_bt);
                                renzhengText = helper.getView(R.id.mine_renzheng_text);
                                // Shows the current text from RoleContants.auditText.
                                // refreshRenzheng updates it after the certification state
                                // changes.
                                renzhengText.setText(RoleContants.auditText());
                                renzhengBt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                // Routes by the stored audit state string: "0" calls
                                                // mineTypeGotoAudit, "2" or "-1" calls
                                                // mineTypeClickCertification(2), and any other value
                                                // calls mineTypeClickCertification(0). getAuditState
                                                // has to return a non-null string for these equals
                                                // calls.
                                                if (UserStorage.getInstance().getAuditState().equals("0")){
                                                        mMineTypeAdapterListener.mineTypeGotoAudit();
                                                }else if (UserStorage.getInstance().getAuditState().equals("2") || UserStorage.getInstance().getAuditState().equals("-1")){
                                                        mMineTypeAdapterListener.mineTypeClickCertification(2);
                                                }else {
                                                        mMineTypeAdapterListener.mineTypeClickCertification(0);
                                                }
                                        }
                                });


                                // While UserStorage reports isCodeReview, the certification row,
                                // the balance row and two divider lines are hidden. Nothing here
                                // sets them back to visible when that flag is off.
                                if (UserStorage.getInstance().isCodeReview()){
                                        View line1 = helper.getView(R.id.user_line_1);
                                        View line2 = helper.getView(R.id.user_line_3);
                                        backViewCert.setVisibility(View.GONE);
                                        myYIEBackView.setVisibility(View.GONE);

                                        line1.setVisibility(View.GONE);
                                        line2.setVisibility(View.GONE);
                                }
                                break;
                        case 3:
                                // Only the banner view is captured here. The pages are filled when
                                // refreshBanner is called.
                                mConvenientBanner = helper.getView(R.id.mine_convenientBanner);
                                break;
                        case 4:
                                RelativeLayout backView4 = helper.getView(R.id.mine_invit_back);
                                backView4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoShare();
                                                }
                                        }
                                });

                                View line2 = helper.getView(R.id.user_line_2);
                                // While isCodeReview is true, the invite row and its divider are
                                // hidden. The listener attached above stays in place.
                                if (UserStorage.getInstance().isCodeReview()){
                                        backView4.setVisibility(View.GONE);
                                        line2.setVisibility(View.GONE);
                                }

                                copyTextView = helper.getView(R.id.mine_copy_text);
                                Button btName = helper.getView(R.id.mine_copy_btn);

                                mine_robot_back = helper.getView(R.id.mine_robot_back);
                                mine_robot_back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoRobot();
                                                }
                                        }
                                });

                                // Copies kefuText to the system clipboard and shows a toast. When
                                // kefuText is null, the tap does nothing and nothing is sent to
                                // the listener.
                                btName.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (kefuText != null){
                                                        //获取剪贴板管理器：
                                                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                       cm.setText(kefuText);
                                                       ToastUtil.showLongToast("复制成功");
                                                }

                                        }
                                });

                                // The label is filled only for non-empty text. Example: kefuText
                                // "" leaves the layout text unchanged, whereas refreshKefu("")
                                // would write the prefix with nothing after it.
                                if (kefuText != null && kefuText.length() > 0){
                                        copyTextView.setText("客服QQ:" + kefuText);
                                }



                                RelativeLayout backViewHelp = helper.getView(R.id.mine_help_back);
                                backViewHelp.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoHelpPage();
                                                }
                                        }
                                });


                                RelativeLayout backViewMore = helper.getView(R.id.mine_more_back);
                                backViewMore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        // Passes getPair from the profile data, or 0 when no
                                                        // MineBean has arrived yet.
                                                        if (mMineBean != null){
                                                                mMineTypeAdapterListener.mineTypeGotoMorePage(mMineBean.getData().getPair());
                                                        }else {
                                                                mMineTypeAdapterListener.mineTypeGotoMorePage(0);
                                                        }
                                                }
                                        }
                                });
                                break;

                        case 5:
                                RelativeLayout backLoginOut = helper.getView(R.id.mine_out_back);
                                // The listener is attached only when the bound layout contains
                                // mine_out_back.
                                if (backLoginOut != null){
                                        backLoginOut.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                        if (mMineTypeAdapterListener != null){
                                                                mMineTypeAdapterListener.mineTypeClickLoginOut();
                                                        }
                                                }
                                        });
                                }
                                break;
                        case 6:
                                TextView versionTextView = helper.getView(R.id.version_text);
                              // Prefixes the fixed label to the version name from BaseApplication.
                              versionTextView.setText("当前版本号: " + BaseApplication.getInstance().getAppVersionName());
                                break;
                }
        }


        /**
         * Binds rows for every user type other than NOMAL_USER, using the eight-type numbering.
         * Row 2 combines balance, profile, condition, earning, dynamic and certification entries.
         * Row 4 holds the call switches and prices, and row 8 holds the jiangli entry.
         */
        private void showGirlUserData(final BaseViewHolder helper, MineTypeBean item) {
                switch (helper.getItemViewType()){
                        case 1:
                                nameTextView = helper.getView(R.id.mine_name_text_view);
                                homeImageView = helper.getView(R.id.mine_head_image);
                                idNumberTextView = helper.getView(R.id.id_number_text);

                                headBackView = helper.getView(R.id.mine_head_back_view);
                                headBackView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGoDetailInfo();
                                                }
                                        }
                                });
                                // Same order rule as the NOMAL path: the header views must be
                                // captured above before initUserInfo writes into them.
                                initUserInfo();
                                break;
                        case 2:
                                // This row has no VIP views, so the VIP fields stay null and
                                // refreshVip has no effect for these users.
                                RelativeLayout myYIEBackView = helper.getView(R.id.mine_yue_back);
                                blanceMoneyView = helper.getView(R.id.blance_money);
                                refreshBalance();

                                Button rechargeBt = helper.getView(R.id.mine_recharge);
                                rechargeBt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoRecharge();
                                                }
                                        }
                                });

                                RelativeLayout myInfoBackView = helper.getView(R.id.mine_user_data_back);
                                mineDadaTextView = helper.getView(R.id.mine_user_data_view);

                                RelativeLayout backView1 = helper.getView(R.id.mine_user_condition_back);
                                conditionTextView = helper.getView(R.id.mine_user_condition_view);

                                RelativeLayout backView2 = helper.getView(R.id.mine_shouyi_back);
                                backView2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoEarning();
                                                }
                                        }
                                });

                                RelativeLayout backView3 = helper.getView(R.id.mine_user_dynamic_back);
                                backView3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGoMyDynamic();
                                                }
                                        }
                                });


                                myInfoBackView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoMineMyData();
                                                }
                                        }
                                });

                                backView1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoCondition();
                                                }
                                        }
                                });


                                RelativeLayout renzhengBt = helper.getView(R.id.mine_renzheng_bt);
                                renzhengText = helper.getView(R.id.mine_renzheng_text);
                                renzhengText.setText(RoleContants.auditText());
                                renzhengBt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        // When getGirlStatus is true, the tap opens the
                                                        // certification screen directly through RouterUtil
                                                        // with a fixed route and never calls the listener.
                                                        // Otherwise it uses the same audit-state routing as
                                                        // the NOMAL path.
                                                        if (UserStorage.getInstance().getGirlStatus()){
                                                                //特殊的认证入口:AuditState=1
                                                            RouterUtil.openActivityByRouter(mContext,"huhuspeed://certification/cert_activity?auditState=1");
                                                        }else {
                                                            if (UserStorage.getInstance().getAuditState().equals("0")){
                                                                mMineTypeAdapterListener.mineTypeGotoAudit();
                                                            }else if (UserStorage.getInstance().getAuditState().equals("2") || UserStorage.getInstance().getAuditState().equals("-1")){
                                                                mMineTypeAdapterListener.mineTypeClickCertification(2);
                                                            }else {
                                                                mMineTypeAdapterListener.mineTypeClickCertification(0);
                                                            }
                                                        }
                                                }
                                        }
                                });
                                break;
                        case 3:
                                mConvenientBanner = helper.getView(R.id.mine_convenientBanner);
                                break;
                        case 4:
                                // Each switch tap asks the listener for the opposite of the cached
                                // value. Example: getIscall 1 sends mineTypeChangeUpdateCall(0),
                                // and any other value sends 1. The icon changes only later,
                                // through changeOnlineState.
                                switchView1 = helper.getView(R.id.mine_online_switch);
                                switchView1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineBean != null){
                                                        if (mMineBean.getData().getIscall() == 1){
                                                                mMineTypeAdapterListener.mineTypeChangeUpdateCall(0);
                                                        }else {
                                                                mMineTypeAdapterListener.mineTypeChangeUpdateCall(1);
                                                        }
                                                }
                                        }
                                });

                                switchView2 = helper.getView(R.id.mine_video_switch);
                                switchView2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineBean != null){
                                                        // Video switch: getVideo_status 1 requests 0, and
                                                        // anything else requests 1. The result is applied
                                                        // through changeVideoStatus.
                                                        if (mMineBean.getData().getVideo_status() == 1){
                                                                mMineTypeAdapterListener.mineTypeUpdateVideoStatus(0);
                                                        }else {
                                                                mMineTypeAdapterListener.mineTypeUpdateVideoStatus(1);
                                                        }
                                                }
                                        }
                                });

                                scroeTextView1 = helper.getView(R.id.mine_video_score_text_view);
                                scroeTextView2 = helper.getView(R.id.mine_audio_score_text_view);
                                scroeBackView1 = helper.getView(R.id.mine_video_score_back_view);
                                scroeBackView2 = helper.getView(R.id.mine_audio_score_back_view);
                                // Passes the tapped container together with 1 for the video price
                                // or 2 for the audio price, so the listener knows which label to
                                // update through refreshVideoPrice or refreshVoicePrice.
                                scroeBackView1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                mMineTypeAdapterListener.mineTypeChangeScore(scroeBackView1,1);
                                        }
                                });

                                scroeBackView2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                mMineTypeAdapterListener.mineTypeChangeScore(scroeBackView2,2);
                                        }
                                });

                                girlCallBt = helper.getView(R.id.mine_girl_video_switch);
                                girlCallBt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineBean != null){
                                                        // Active-video switch: getActive_video 0 requests 1,
                                                        // and anything else requests 0.
                                                        // refreshArVideoState(int) applies the chosen state
                                                        // afterwards.
                                                        if (mMineBean.getData().getActive_video() == 0){
                                                                mMineTypeAdapterListener.mineTypeUpdateActiveVideo(1);
                                                        }else {
                                                                mMineTypeAdapterListener.mineTypeUpdateActiveVideo(0);
                                                        }
                                                }
                                        }
                                });

                                RelativeLayout helloBackView = helper.getView(R.id.mine_hello_back);
                                RelativeLayout helloBt = helper.getView(R.id.mine_hello_bt);
                                helloBt.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoSayHello();
                                                }
                                        }
                                });

                                RelativeLayout girlBackView = helper.getView(R.id.mine_girl_video_back);
                                RelativeLayout videoPriceBack = helper.getView(R.id.mine_video_back);
                                RelativeLayout audioPriceBack = helper.getView(R.id.mine_audio_back);
                                View line3 = helper.getView(R.id.mine_line_3);
                                View line4 = helper.getView(R.id.mine_line_4);
                                View line5 = helper.getView(R.id.mine_line_5);
                                View line6 = helper.getView(R.id.mine_line_6);

                                // getGirlStatus controls, as one group, the hello row, the
                                // active-video row, both price rows and four dividers. Every bind
                                // sets them all either visible or gone, so they always match.
                                if (!UserStorage.getInstance().getGirlStatus()){
                                        helloBackView.setVisibility(View.GONE);
                                        girlBackView.setVisibility(View.GONE);
                                        videoPriceBack.setVisibility(View.GONE);
                                        audioPriceBack.setVisibility(View.GONE);
                                        line3.setVisibility(View.GONE);
                                        line4.setVisibility(View.GONE);
                                        line5.setVisibility(View.GONE);
                                        line6.setVisibility(View.GONE);
                                }else {
                                        helloBackView.setVisibility(View.VISIBLE);
                                        girlBackView.setVisibility(View.VISIBLE);
                                        videoPriceBack.setVisibility(View.VISIBLE);
                                        audioPriceBack.setVisibility(View.VISIBLE);
                                        line3.setVisibility(View.VISIBLE);
                                        line4.setVisibility(View.VISIBLE);
                                        line5.setVisibility(View.VISIBLE);
                                        line6.setVisibility(View.VISIBLE);
                                }


                                break;
                        case 5:
                                RelativeLayout backView4 = helper.getView(R.id.mine_invit_back);
                                backView4.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoShare();
                                                }
                                        }
                                });

                                View moreTopView = helper.getView(R.id.mine_more_top_view);

                                    // This spacer is set visible on every bind in this path,
                                    // whatever its layout default is.
                                    moreTopView.setVisibility(View.VISIBLE);

                                copyTextView = helper.getView(R.id.mine_copy_text);

                                mine_robot_back = helper.getView(R.id.mine_robot_back);
                                mine_robot_back.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoRobot();
                                                }
                                        }
                                });
                                // Shows the stored text only when it is non-empty. refreshKefu
                                // updates this label again if it arrives after binding.
                                if (kefuText != null && kefuText.length() > 0){
                                        copyTextView.setText("客服QQ:" + kefuText);
                                }
                                Button btName1 = helper.getView(R.id.mine_copy_btn);
                                btName1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (kefuText != null){
                                                        //获取剪贴板管理器：
                                                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                                        cm.setText(kefuText);
                                                        ToastUtil.showLongToast("复制成功");
                                                }

                                        }
                                });

                                RelativeLayout backViewHelp = helper.getView(R.id.mine_help_back);
                                backViewHelp.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoHelpPage();
                                                }
                                        }
                                });


                                RelativeLayout backViewMore = helper.getView(R.id.mine_more_back);
                                backViewMore.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        if (mMineBean != null){
                                                                mMineTypeAdapterListener.mineTypeGotoMorePage(mMineBean.getData().getPair());
                                                        }else {
                                                                mMineTypeAdapterListener.mineTypeGotoMorePage(0);
                                                        }
                                                }
                                        }
                                });
                                break;

                        case 6:
                                RelativeLayout backLoginOut = helper.getView(R.id.mine_out_back);
                                backLoginOut.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeClickLoginOut();
                                                }
                                        }
                                });
                                break;
                        case 7:
                                TextView versionTextView = helper.getView(R.id.version_text);
                              versionTextView.setText("当前版本号: " + BaseApplication.getInstance().getAppVersionName());
                                break;
                        case 8:
                                // Captured so it can be shown from this row. The tap goes to
                                // mineTypeGotoJiangLi when a listener is set.
                                jiangliBack = helper.getView(R.id.mine_jiangli_back);
                                jiangliBack.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                if (mMineTypeAdapterListener != null){
                                                        mMineTypeAdapterListener.mineTypeGotoJiangLi();
                                                }
                                        }
                                });

                                // Shown only when profile data is present and getIs_matchmaker is
                                // 1. The method never hides it, so its layout default decides
                                // visibility in the other cases.
                                if (mMineBean != null && mMineBean.getData().getIs_matchmaker() == 1){
                                        jiangliBack.setVisibility(View.VISIBLE);
                                }
                                break;
                }
        }

        /**
         * Fills the header from UserStorage only, not from MineBean. NOMAL_USER shows getUid and
         * other types show getGirlId after the same prefix. The nickname is copied as stored.
         * Requires that row type 1 has already been bound.
         */
        public void initUserInfo(){
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                        idNumberTextView.setText("呼呼号:" + String.valueOf(UserStorage.getInstance().getUid()));
                }else {
                        idNumberTextView.setText("呼呼号:" + String.valueOf(UserStorage.getInstance().getGirlId()));
                }
                nameTextView.setText(UserStorage.getInstance().getNickName());
                String headerImg = UserStorage.getInstance().getHeaderImg();
                // A non-empty audit image replaces the stored header image. An empty result shows
                // the default avatar. Otherwise Glide loads a circular image, with the default
                // avatar passed for both of its fallback resources.
                if (StringUtils.isNotEmpty(UserStorage.getInstance().getAuditImage())){
                        headerImg = UserStorage.getInstance().getAuditImage();
                }
                if (StringUtils.isEmpty(headerImg)){
                        homeImageView.setImageResource(R.mipmap.touxiang);
                }else {
                        GlideUtils.getInstance().LoadContextCircleBitmap(BaseApplication.getInstance(),headerImg,homeImageView,R.mipmap.touxiang, R.mipmap.touxiang);
                }
        }


        /**
         * Reads the balance from UserStorage and adds a fixed suffix. Does nothing until a row
         * type 2 has been bound.
         */
        public void refreshBalance() {
                if (blanceMoneyView != null) {
                        blanceMoneyView.setText(UserStorage.getInstance().getBlance() + "币");
                }
        }

        /**
         * With no VIP image view, it returns without changing anything. A null data shows the tip
         * text and leaves UserStorage unchanged. Otherwise getStatus 0 stores VIP true and shows
         * the tip image, and any other status stores false and shows the tip text. The VIP image
         * resource is the same in every branch.
         */
        public void refreshVip(VipStatusBean.Data data) {
                if (vipImage != null){
                        if (data == null){
                                vipImage.setImageResource(R.mipmap.vip_img);
                                vipTipTextView.setVisibility(View.VISIBLE);
                                vipTipImgView.setVisibility(View.GONE);
                        }else {
                                if (data.getStatus() == 0){
                                        UserStorage.getInstance().setVip(true);
                                        vipImage.setImageResource(R.mipmap.vip_img);
                                        vipTipTextView.setVisibility(View.GONE);
                                        vipTipImgView.setVisibility(View.VISIBLE);
                                }else {
                                        UserStorage.getInstance().setVip(false);
                                        vipImage.setImageResource(R.mipmap.vip_img);
                                        vipTipTextView.setVisibility(View.VISIBLE);
                                        vipTipImgView.setVisibility(View.GONE);
                                }

                        }
                }
        }

        /**
         * Rereads RoleContants.auditText so the certification label matches the latest audit
         * state. Does nothing before row 2 is bound.
         */
        public void refreshRenzheng() {
                if (renzhengText != null){
                        renzhengText.setText(RoleContants.auditText());
                }
        }

        /**
         * Returns early when the bean is null or has no banners. Otherwise it builds the pages
         * from the image paths, sets up looping and autoplay, and loosens clipping so neighbouring
         * pages can show. It needs mConvenientBanner to be bound, or nothing happens.
         */
        public void refreshBanner(final MatchBannerListBean bannerBean) {
                if (bannerBean == null || bannerBean.getData().getBanners().size() <= 0){
                        return;
                }

                if (mConvenientBanner != null){
                        mConvenientBanner.setVisibility(View.VISIBLE);
                        // The image list is built in banner order, so a click position maps to the
                        // same index in getBanners inside the click handler.
                        List<String> images = new ArrayList<>();
                        List<MatchBannerInfo> recBanners = bannerBean.getData().getBanners();
                        for (int i = 0; i < recBanners.size(); i++) {
                                images.add(recBanners.get(i).getImage_path());
                        }
                        //创建网络图片
                        mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                        return new NetworkImageHolderView();
                                }
                        }, images);

                        mConvenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                        // Reads the banner at the clicked position from the bean
                                        // captured by this call, so each click resolves against
                                        // the list that built the current pages.
                                        MatchBannerInfo bannerInfo = bannerBean.getData().getBanners().get(position);
                                        if (mMineTypeAdapterListener != null){
                                                mMineTypeAdapterListener.mineTypeGotoBannerDetail(bannerInfo);
                                        }
                                }
                        });
                        //多于一张时循环播放
                        if (images.size() > 1){
                               // Looping is turned on only when there is more than one image.
                               // Example: two banners loop, while a single banner stays fixed.
                               mConvenientBanner.setCanLoop(true);
                        }else {
                               mConvenientBanner.setCanLoop(false);
                        }

                        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

                        // Pages turn automatically every 5000 milliseconds, and manual swiping
                        // stays enabled.
                        mConvenientBanner.startTurning(5000);
                        mConvenientBanner.setManualPageable(true);
                        //实现circle效果的核心方式
                        if (mConvenientBanner.getViewPager() != null){
                                // Turning off clipping on the pager and on its parent lets pages
                                // next to the current one draw outside the padding. The offscreen
                                // limit keeps three pages on each side alive.
                                mConvenientBanner.getViewPager().setClipToPadding(false);
                                mConvenientBanner.getViewPager().setClipChildren(false);
                                // The parent is cast to RelativeLayout inside a try block, so a
                                // parent of another type only logs the exception and skips the
                                // clipping change.
                                try {
                                        RelativeLayout relativeLayout = (RelativeLayout) mConvenientBanner.getViewPager().getParent();
                                        relativeLayout.setClipChildren(false);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                mConvenientBanner.getViewPager().setOffscreenPageLimit(3);
                        }
                }
        }

        /**
         * Always stores the text, even null, which turns the copy buttons into no-ops. The label
         * is updated only when the text is non-null and the more row is bound. Example: "" still
         * writes the prefix with nothing after it.
         */
        public void refreshKefu(String s) {
            kefuText = s;
            if (s != null && copyTextView != null){
                    copyTextView.setText("客服QQ:" + s);
            }
        }

        /**
         * Ignores a null bean. Otherwise it caches the bean, then updates name and avatar. For
         * MARK_USER it also redraws the switches and the price labels. nameTextView and
         * homeImageView are used without checks, so the header row needs to be bound first.
         */
        public void refreshHeadAndName(MineBean mineBean) {
            if (mineBean != null){

                    this.mMineBean = mineBean;

                    // MARK_USER takes the name from getUsername. Every other type, NOMAL_USER
                    // included, takes it from getNickname in the branch below.
                    if (UserStorage.getInstance().getUserType() == UserType.MARK_USER){
                            // The name view is overwritten only when the server name differs from
                            // the stored nickname. If the two are equal, the label keeps what
                            // initUserInfo wrote.
                            if (!UserStorage.getInstance().getNickName().equals(mineBean.getData().getUsername())){
                                    nameTextView.setText(mineBean.getData().getUsername());
                            }
                            String headerImg = UserStorage.getInstance().getHeaderImg();
                            if (StringUtils.isNotEmpty(UserStorage.getInstance().getAuditImage())){
                                    headerImg = UserStorage.getInstance().getAuditImage();
                            }
                            if (StringUtils.isEmpty(headerImg)){
                                    homeImageView.setImageResource(R.mipmap.touxiang);
                            }else {
                                    // The same audit-over-header image choice as initUserInfo, but
                                    // this load uses LoadContextBitmap with the adapter Context
                                    // instead of the circular variant.
                                    GlideUtils.getInstance().LoadContextBitmap(mContext,headerImg,homeImageView,R.mipmap.touxiang, R.mipmap.touxiang);
                            }

                            // These calls redraw the switch icons from the new bean. Each also
                            // stores the bean, so switch taps read the same values that are drawn.
                            changeOnLineState(mineBean);
                            changeNomalVideo(mineBean);

                            // Prices are written only when the row-4 labels are bound and the bean
                            // carries data. Both labels use the same suffix.
                            if (scroeTextView1 != null && mineBean != null && mineBean.getData() != null){
                                    //视频电话价格
                                    scroeTextView1.setText(mineBean.getData().getVideo_price() + "金币");
                                    scroeTextView2.setText(mineBean.getData().getVoice_price() + "金币");
                            }

                    }else {
                            if (!UserStorage.getInstance().getNickName().equals(mineBean.getData().getNickname())){
                                    nameTextView.setText(mineBean.getData().getNickname());
                            }
                            String headerImg = UserStorage.getInstance().getHeaderImg();
                            if (StringUtils.isNotEmpty(UserStorage.getInstance().getAuditImage())){
                                    headerImg = UserStorage.getInstance().getAuditImage();
                            }
                            if (StringUtils.isEmpty(headerImg)){
                                    homeImageView.setImageResource(R.mipmap.touxiang);
                            }else {
                                    GlideUtils.getInstance().LoadContextBitmap(mContext,headerImg,homeImageView,R.mipmap.touxiang, R.mipmap.touxiang);
                            }
                    }
            }
        }


        /**
         * 改变在线状态
         * @param mineBean
         */
        private void changeOnLineState(MineBean mineBean){
            // Stores the bean before drawing, so taps on switchView1 read the same getIscall value
            // the icon shows. Example: getIscall 0 draws zaixian, and any other value draws
            // lixian.
            this.mMineBean = mineBean;
                if (switchView1 != null){
                        boolean isOnline = mineBean.getData().getIscall() == 0; //判断是不是在线
                        if (isOnline){
                                switchView1.setImageResource(R.mipmap.zaixian);
                        }else {
                                switchView1.setImageResource(R.mipmap.lixian);
                        }
                }
        }

        /**
         * 改变视频电话的状态
         * @param mineBean
         */
        private void changeNomalVideo(MineBean mineBean){
            this.mMineBean = mineBean;
                if (switchView2 != null){
                        // In this method, getVideo_status 1 draws zaixian and any other value
                        // draws lixian, which is the opposite value-to-icon mapping from
                        // changeOnLineState.
                        boolean isOnline = mineBean.getData().getVideo_status() == 1; //判断是不是在线
                        if (isOnline){
                                switchView2.setImageResource(R.mipmap.zaixian);
                        }else {
                                switchView2.setImageResource(R.mipmap.lixian);
                        }
                }

        }

        /**
         * Applies the result of an iscall change. Data 0 stores iscall 0 and draws zaixian, and
         * any other value stores 1 and draws lixian. The cached bean and the icon are each updated
         * only when present.
         */
        public void changeOnlineState(UpdateCallBean bean) {
                if (bean.getData() == 0){
                        if (mMineBean != null){
                                mMineBean.getData().setIscall(0);
                        }
                        if (switchView1!= null){
                                switchView1.setImageResource(R.mipmap.zaixian);
                        }
                }else {
                        if (mMineBean != null){
                                mMineBean.getData().setIscall(1);
                        }
                        if (switchView1 != null){
                                switchView1.setImageResource(R.mipmap.lixian);
                        }
                }
        }

        /**
         * Applies the result of a video-status change. Data 0 stores status 0 and draws lixian,
         * and any other value stores 1 and draws zaixian, matching changeNomalVideo.
         */
        public void changeVideoStatus(UpdateCallBean bean) {
                if (bean.getData() == 0){
                        if (mMineBean != null){
                                mMineBean.getData().setVideo_status(0);
                        }
                        if (switchView2!= null){
                                switchView2.setImageResource(R.mipmap.lixian);
                        }

                }else {
                        if (mMineBean != null){
                                mMineBean.getData().setVideo_status(1);
                        }
                        if (switchView2 != null){
                                switchView2.setImageResource(R.mipmap.zaixian);
                        }
                }
        }

        /**
         * Writes the given video price with the suffix. Does nothing until row 4 of the non-NOMAL
         * path is bound.
         */
        public void refreshVideoPrice(String price) {
                if (scroeTextView1 != null){
                        scroeTextView1.setText(price + "金币");
                }
        }

        /**
         * Writes the given voice price with the suffix, under the same binding condition as
         * refreshVideoPrice.
         */
        public void refreshVoicePrice(String price) {
                if (scroeTextView2 != null){
                        scroeTextView2.setText(price + "金币");
                }
        }

        /**
         * Replaces the cached bean for every user type, but redraws girlCallBt only for non-NOMAL
         * users whose row 4 is bound.
         */
        public void refreshArVideoState(MineBean parseObject) {
            this.mMineBean = parseObject;
                if (UserStorage.getInstance().getUserType() != UserType.NOMAL_USER){
                        if (girlCallBt != null){
                                if (parseObject.getData().getActive_video() == 0){
                                        girlCallBt.setImageResource(R.mipmap.zaixian);
                                }else {
                                        girlCallBt.setImageResource(R.mipmap.lixian);
                                }
                        }
                }
        }

        /**
         * Applies a state to the cached bean, and does nothing when no bean has arrived.
         * NOMAL_USER stores it as receive_video with no visible change. Other types store it as
         * active_video and redraw girlCallBt, where 0 draws zaixian.
         */
        public void refreshArVideoState(int state){
                if (mMineBean != null){
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                                mMineBean.getData().setReceive_video(state);
                        }else {
                                mMineBean.getData().setActive_video(state);
                                if (girlCallBt != null){
                                        if (mMineBean.getData().getActive_video() == 0){
                                                girlCallBt.setImageResource(R.mipmap.zaixian);
                                        }else {
                                                girlCallBt.setImageResource(R.mipmap.lixian);
                                        }
                                }
                        }
                }
        }

        /**
         * The parameter has the same name as the field, so after this assignment every mMineBean
         * below refers to the argument. Each label is updated only when bound, and the argument is
         * dereferenced whenever either label exists.
         */
        public void refreshMineData(MineBean mMineBean) {
                this.mMineBean = mMineBean;
                if (mineDadaTextView != null){
                        boolean isOK = mMineBean.getData().isBaseinfo_isok();
                        if (isOK){
                                mineDadaTextView.setText("已完善");
                        }else {
                                mineDadaTextView.setText("需完善");
                        }
                }

                if (conditionTextView != null){
                        boolean isOK = mMineBean.getData().isMarriage_condition_isok();
                        if (isOK){
                                conditionTextView.setText("已完善");
                        }else {
                                conditionTextView.setText("需完善");
                        }
                }


                // Repeats the header card and upload logic from convert, but only once both cards
                // are bound. The upload and audit views are checked separately because they may be
                // absent from the header layout.
                if (mMineBean != null && mSexCardView != null && mCityCardView != null){
                        if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER){
                                mSexCardView.refreshView(R.drawable.home_boy_sex_bg,R.mipmap.boy, String.valueOf(mMineBean.getData().getAge()));
                        }else {
                                mSexCardView.refreshView(R.drawable.home_girl_sex_bg,R.mipmap.girl, String.valueOf(mMineBean.getData().getAge()));
                        }

                        if (StringUtils.isNotEmpty(mMineBean.getData().getProvince())){
                                mCityCardView.refreshView(R.drawable.mine_city_bg,R.mipmap.city_img, String.valueOf(mMineBean.getData().getProvince()));
                        }else {
                                mCityCardView.refreshView(R.drawable.mine_city_bg,R.mipmap.city_img, "未知");
                        }
                        if (uploadImageBtn != null && mAuditImageView != null){
                                if (StringUtils.isNotEmpty(mMineBean.getData().getAudit_head_img())) {
                                        mAuditImageView.setVisibility(View.VISIBLE);
                                        uploadImageBtn.setVisibility(View.GONE);
                                } else {
                                        mAuditImageView.setVisibility(View.GONE);
                                        if (mMineBean != null && mMineBean.getData().isHead_img_default()){
                                                uploadImageBtn.setVisibility(View.VISIBLE);
                                        }else {
                                                uploadImageBtn.setVisibility(View.GONE);
                                        }
                                }
                        }
                }
        }

        /**
         * Forces the audit view visible and upload hidden. A non-empty audit image is copied into
         * the cached bean. The avatar is reloaded only when the chosen image differs from the
         * stored header, so with no audit image the avatar stays as it is.
         */
        public void refreshOnlyHeadImage() {
                if (mAuditImageView != null && uploadImageBtn != null){
                        mAuditImageView.setVisibility(View.VISIBLE);
                        uploadImageBtn.setVisibility(View.GONE);
                }
                String headerImg = UserStorage.getInstance().getHeaderImg();
                if (StringUtils.isNotEmpty(UserStorage.getInstance().getAuditImage())){
                        headerImg = UserStorage.getInstance().getAuditImage();
                        if (mMineBean != null){
                                mMineBean.getData().setAudit_head_img(headerImg);
                        }
                }
                // Example: stored header "a" and audit image "b" makes headerImg "b", which
                // differs, so the avatar loads "b". With an empty audit image, headerImg stays "a"
                // and nothing is reloaded.
                if (!UserStorage.getInstance().getHeaderImg().equals(headerImg)){
                        if (StringUtils.isEmpty(headerImg)){
                                homeImageView.setImageResource(R.mipmap.touxiang);
                        }else {
                                GlideUtils.getInstance().LoadContextBitmap(mContext,headerImg,homeImageView,R.mipmap.touxiang, R.mipmap.touxiang);
                        }
                }
        }


}
