/*
 * Compound view that shows up to three avatar images from a ranking list, and reports that list to
 * a listener when the row is clicked. refreshListData replaces the stored list, then refreshView
 * uses its size to choose how many of the three RoundedImageViews to show. Each shown image loads
 * its head image through GlideUtils. The click handler passes the stored list itself, so a click
 * reports whatever the last refreshListData call put there.
 */
package com.melrivel.match.livekit.common.component.nabar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.baselibrary.util.GlideUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.R;

import java.util.ArrayList;
import java.util.List;

public class MatchRankTopView extends LinearLayout{

    private Context mContext;

    private RoundedImageView firstView, secondView, thirdView;
    private LinearLayout rootView;
    /**
     * Holds the contents of the last list given to refreshListData. It is cleared and refilled
     * rather than replaced, so the reference handed to the click listener always reflects the
     * current contents.
     */
    private List<MatchSortBean> mMatchSortBeanList = new ArrayList<MatchSortBean>();

    private MatchRankTopViewClickLisenter iMatchRankTopViewClickLisenter;

    public void setMatchRankTopViewClickLisenter(MatchRankTopViewClickLisenter iMatchRankTopViewClickLisenter) {
        this.iMatchRankTopViewClickLisenter = iMatchRankTopViewClickLisenter;
    }

    public MatchRankTopView(Context context) {
        super(context);

        this.mContext = context;

        // Inflating with this view as the root attaches the layout, which lets the findViewById
        // calls in initUI find the images.
        LayoutInflater.from(context).inflate(R.layout.match_rank_top_layout, this);

        initUI();
    }

    public MatchRankTopView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;

        LayoutInflater.from(context).inflate(R.layout.match_rank_top_layout, this);

        initUI();
    }

    private void initUI(){

        rootView = findViewById(R.id.match_rank_top_root_view);

        firstView = findViewById(R.id.match_rank_top_image_1);
        secondView = findViewById(R.id.match_rank_top_image_2);
        thirdView = findViewById(R.id.match_rank_top_image_3);

        // Clicks are dropped while no listener is set.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(iMatchRankTopViewClickLisenter != null){
                    iMatchRankTopViewClickLisenter.onClickRank(mMatchSortBeanList);
                }
            }
        });
    }

    public void hiddenAll(){

        firstView.setVisibility(GONE);
        secondView.setVisibility(GONE);
        thirdView.setVisibility(GONE);
        rootView.setVisibility(GONE);
    }

    private void showAll(){
        firstView.setVisibility(VISIBLE);
        secondView.setVisibility(VISIBLE);
        thirdView.setVisibility(VISIBLE);
        rootView.setVisibility(VISIBLE);
    }

    public void refreshListData(List<MatchSortBean> list){
        mMatchSortBeanList.clear();
        // list must not be null, because size() is called on it. An empty list leaves the stored
        // list empty, and refreshView then hides the whole row.
        if(list.size() > 0){
            mMatchSortBeanList.addAll(list);
        }
        refreshView();
    }

    private void refreshView(){

        if(mMatchSortBeanList.size() > 0){
            // The size chooses the layout. 1 shows only the first image, and 2 shows the first
            // two. 3 or more shows all three and loads items 0 to 2, ignoring the rest; for
            // example, a list of 5 shows three avatars.
            if(mMatchSortBeanList.size() == 1){
                rootView.setVisibility(VISIBLE);
                firstView.setVisibility(VISIBLE);
                secondView.setVisibility(GONE);
                thirdView.setVisibility(GONE);

                loadFirstView(mMatchSortBeanList.get(0));
            } else if(mMatchSortBeanList.size() > 1 && mMatchSortBeanList.size() < 3){
                rootView.setVisibility(VISIBLE);
                firstView.setVisibility(VISIBLE);
                secondView.setVisibility(VISIBLE);
                thirdView.setVisibility(GONE);

                loadFirstView(mMatchSortBeanList.get(0));
                loadSeceondView(mMatchSortBeanList.get(1));
            } else {
                showAll();

                loadFirstView(mMatchSortBeanList.get(0));
                loadSeceondView(mMatchSortBeanList.get(1));
                loadThirdView(mMatchSortBeanList.get(2));
            }
        } else {
            hiddenAll();
        }
    }

    private void loadFirstView(MatchSortBean bean){
        // The same mipmap is passed as both the placeholder and the error image.
        GlideUtils.getInstance().LoadContextBitmap(mContext, bean.getHeadimgurl(), firstView, R.mipmap.touxiang, R.mipmap.touxiang);
    }

    private void loadSeceondView(MatchSortBean bean){
        GlideUtils.getInstance().LoadContextBitmap(mContext, bean.getHeadimgurl(), secondView, R.mipmap.touxiang, R.mipmap.touxiang);
    }

    private void loadThirdView(MatchSortBean bean){
        GlideUtils.getInstance().LoadContextBitmap(mContext, bean.getHeadimgurl(), thirdView, R.mipmap.touxiang, R.mipmap.touxiang);
    }

    public interface MatchRankTopViewClickLisenter {
        void onClickRank(List<MatchSortBean> mAudioGuardianBeanList);
    }
}
