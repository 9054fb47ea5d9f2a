/*
 * Screen for submitting feedback or a report about a target user. It reads the targetId and type
 * parameters and asks the presenter to load the target's profile and the good and bad tag lists.
 * The star rating picks which tag list is shown: stars below 4 select the bad list. Crossing that
 * boundary clears the chosen tags and rebuilds the list. The presenter holds the shared state (bad
 * flag, selected tag positions and loaded CommentBean). The submit button sends the star index and
 * text to the presenter, and commitSuccess closes the screen.
 */
package com.lanvelor.module.comment.page;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.widget.star.StarLayout;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.lanvelor.module.comment.iView.ICommentView;
import com.lanvelor.module.comment.presenter.CommentPresenter;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.common.entity.comment.CommentBean;
import com.melrivel.common.entity.user.SingleGirlInfo;
import com.melrivel.common.entity.user.SingleUserInfo;
import com.melrivel.conversation.fragment.MaxLengthWatcher;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers this activity under the route URI so it can be opened by that route. Its parameters
 * are read with getParamsFromActivity.
 */
@Router("huhuspeed://comment/index_activity")
public class CommontActivity extends BaseActivity<CommentPresenter> implements ICommentView {

    @BindView(R.id.comment_head_view)
    ImageView headView;

    @BindView(R.id.comment_name_view)
    TextView nameView;

    @BindView(R.id.starView)
    StarLayout starLayout;

    @BindView(R.id.comment_flow_view)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.help_text_btn)
    TextView help_text_btn;

    @BindView(R.id.commtent_button)
    Button commtent_button;

    @BindView(R.id.comment_text_view)
    EditText comment_text_view;

    /**
     * Tag strings of the list currently shown. Rebuilt on every switch between the good and bad
     * lists.
     */
    private String[] mVals;

    private TagAdapter mTagAdapter;

    /**
     * The last tapped star index. If no star is tapped, 1 is submitted.
     */
    private int currentIndex = 1;

    private MaxLengthWatcher maxLengthWatcher;

    /**
     * Only the left (back) button is handled; other title buttons do nothing.
     */
    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_commont;
    }

    @Override
    public void initToolBar(TitleBuilder mTitleBuilder) {
        mTitleBuilder.setMiddleTitleText("反馈/举报").setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        // Both parameters default to "0" when missing.
        String targetId = getParamsFromActivity("targetId","0");
        String type = getParamsFromActivity("type","0");
        // Only type "1" changes the title; every other value keeps the one set in initToolBar.
        if (type.equals("1")){
            mTitleBuilder.setMiddleTitleText("评价/举报");
        }
        mPresenter.setTargetId(targetId);
        mPresenter.fetchGirlDataToServer();
        mPresenter.fetchFeedBackData();
        starLayout.setmStarLayoutLisenter(new StarLayout.StarLayoutLisenter() {
            @Override
            public void onClickAtIndex(int index) {
                // The old bad flag is saved before it is updated so a band change can be detected.
                // For example, tapping 2 then 3 keeps the bad list and its selection, while
                // tapping 3 then 4 switches to the good list and clears the selection.
                boolean current  = mPresenter.getBad();
                currentIndex = index;
                if (index < 4){
                    mPresenter.setBad(true);
                }else{
                    mPresenter.setBad(false);
                }

                if (current != mPresenter.getBad()){
                    //做一次重置
                    mPresenter.setIndexs(new HashSet<Integer>());
                    if (mPresenter.getBad()){
                        changeBad();
                    }else{
                        changeGood();
                    }
                }
            }
        });

        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // These positions index into whichever list is shown now, good or bad, so they are
                // reset whenever the list is swapped.
                mPresenter.setIndexs(selectPosSet);
            }
        });

        help_text_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_INTENT_ACTIVITY", "https://www.showdoc.cc/boyfaq?page_id=1138280497834362");
                bundle.putInt("KEY_TYPE_ACTIVITY", 0);
                openActivity(HelpWebActivity.class, bundle);
            }
        });

        commtent_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts UTF-16 characters. Over 100, a toast is shown and nothing is sent. This
                // is the same limit given to MaxLengthWatcher.
                if (comment_text_view.getText().toString().length() > 100){
                    ToastUtil.showToast("反馈信息不能超出100字");
                }else {
                    // The rating goes out as text, for example star 5 becomes "5".
                    mPresenter.commit(String.valueOf(currentIndex),comment_text_view.getText().toString());
                }
            }
        });

        maxLengthWatcher = new MaxLengthWatcher(100, comment_text_view);
        comment_text_view.addTextChangedListener(maxLengthWatcher);
    }

    @Override
    public void refreshGirlInfo(SingleGirlInfo singleGirlInfo) {
        // The same default image is used both as the placeholder and on load failure.
        GlideUtils.getInstance().LoadContextCircleBitmap(this, singleGirlInfo.getData().getHeadImg(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(singleGirlInfo.getData().getUsername());
    }

    @Override
    public void refreshUserInfo(SingleUserInfo singleUserInfo) {
        GlideUtils.getInstance().LoadContextCircleBitmap(this, singleUserInfo.getData().getHeadimgurl(), headView, R.mipmap.touxiang, R.mipmap.touxiang);
        nameView.setText(singleUserInfo.getData().getNickname());
    }

    @Override
    public void refreshCommentData(CommentBean feedbackBean) {
        // When data arrives, the tag list matching the current star band is shown.
        mPresenter.setmCommentBean(feedbackBean);
        // The presenter's bad flag picks the list, so a star tapped before the data arrived is
        // still respected.
        if (mPresenter.getBad()){
            changeBad();
        }else{
            changeGood();
        }
    }

    @Override
    public void commitSuccess() {
        finish();
    }

    /**
     * Builds an array from the good tags and installs a new adapter each time. It then sets an
     * empty selection so no tag starts highlighted. If the CommentBean has not loaded, it shows a
     * toast and refetches the profile and tag data, so a star tap made before loading finishes
     * ends up here.
     */
    private void changeGood(){
        if (mPresenter.getmCommentBean() != null){
            int size = mPresenter.getmCommentBean().getData().getGood().size();
            mVals = new String[size];
            for (int i=0;i<size;i++){
                CommentBean.CommentData data = mPresenter.getmCommentBean().getData().getGood().get(i);
                mVals[i] = data.getTag();
            }

            mTagAdapter = new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_comment_layout,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public boolean setSelected(int position, String s) {
                    return s.equals("Android");
                }

            };
            mFlowLayout.setAdapter(mTagAdapter);
            // Clears any highlight the new adapter would show. The presenter's selected positions
            // are reset separately by the star listener.
            Set<Integer> set = new HashSet<>();
            mTagAdapter.setSelectedList(set);
        }else{
            ToastUtil.showLongToast("网络加载失败，请重试");
            // Both the profile and the tag data are fetched again, not only the missing tags.
            mPresenter.fetchGirlDataToServer();
            mPresenter.fetchFeedBackData();
        }
    }

    /**
     * Same as changeGood, but reads the bad tag list.
     */
    private void changeBad(){
        if (mPresenter.getmCommentBean() != null){
            int size = mPresenter.getmCommentBean().getData().getBad().size();
            mVals = new String[size];
            for (int i=0;i<size;i++){
                CommentBean.CommentData data = mPresenter.getmCommentBean().getData().getBad().get(i);
                mVals[i] = data.getTag();
            }

            mTagAdapter = new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_comment_layout,
                            mFlowLayout, false);
                    tv.setText(s);
                    return tv;
                }

                @Override
                public boolean setSelected(int position, String s) {
                    return s.equals("Android");
                }

            };
            mFlowLayout.setAdapter(mTagAdapter);
            Set<Integer> set = new HashSet<>();
            mTagAdapter.setSelectedList(set);
        }else{
            // On a missing CommentBean, both fetches are repeated, as in changeGood.
            ToastUtil.showLongToast("网络加载失败，请重试");
            mPresenter.fetchGirlDataToServer();
            mPresenter.fetchFeedBackData();
        }
    }
}
