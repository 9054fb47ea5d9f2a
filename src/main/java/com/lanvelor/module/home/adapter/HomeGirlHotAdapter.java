/*
 * Binds a list of two item types. Type 0 is a person card with age, price, call button and avatar,
 * and type 1 is a random-video entry. Taps are forwarded to the HomeGirlItemLisenter set through
 * buttonSetOnclick, and are ignored until it is set. showRandomText stores the entry's text and
 * writes it to the last bound type-1 text view. Each later bind of a type-1 row also applies the
 * stored text.
 */
package com.lanvelor.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.baselibrary.util.GlideUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvelor.R;
import com.lanvelor.module.home.fragment.girl.HomeMarkListFragment;
import com.lanvelor.module.home.iview.HomeGirlItemLisenter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.garsatix.uikit.adapter.HBaseMultiItemQuickAdapter;
import com.melrivel.common.entity.home.UserListDataBean;

import java.util.List;

public class HomeGirlHotAdapter extends HBaseMultiItemQuickAdapter<UserListDataBean, BaseViewHolder> {

    private HomeGirlItemLisenter girlButtonInterface;
    /**
     * Points at the text view of whichever type-1 row bound last.
     */
    private TextView scoreTextView;
    /**
     * Kept so a type-1 row that binds after showRandomText still gets the text.
     */
    private String priceText;

    public HomeGirlHotAdapter(List<UserListDataBean> data) {
        super(data);
        // Type 0 uses the card layout and type 1 the video entry layout.
        addItemType(0, R.layout.home_girl_item_layout);
        addItemType(1, R.layout.item_home_video);
    }

    public void buttonSetOnclick(HomeMarkListFragment vc) {

        // The fragment is stored as the listener.
        girlButtonInterface =  vc;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserListDataBean item) {

        // Every type other than 1 is bound as a card.
        if(item.getItemType()!=1){

            helper.setText(R.id.girl_name, item.getUsername());
            helper.setText(R.id.girl_sex_num, String.valueOf(item.getAge()));
            ImageView imgWaiting= helper.getView(R.id.iv_wait_call);
            // The waiting icon shows only when getWaitVedio is exactly 20.
            if(item.getWaitVedio() == 20){
                imgWaiting.setVisibility(View.VISIBLE);
            }else imgWaiting.setVisibility(View.GONE);

            ImageView itemView = helper.getView(R.id.right_view);

            // A video status of 0 shows the voice price and the voice icon; any other value shows
            // the video price. For example, a price of 30 gives "30金币/分".
            if(item.getVideoStatus() == 0){
                helper.setText(R.id.price_text_view,String.valueOf(item.getPrice())+"金币/分");
                itemView.setImageResource(R.mipmap.home_yuyin_big);

            }else {
                helper.setText(R.id.price_text_view,String.valueOf(item.getVideoPrice()+"金币/分"));
                itemView.setImageResource(R.mipmap.home_shipin_big);

            }
            RoundedImageView status = helper.getView(R.id.girl_image);
            GlideUtils.getInstance().LoadContextBitmap(mContext, item.getHeadImg(), status,R.mipmap.touxiang,R.mipmap.touxiang);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (girlButtonInterface!=null)
                        girlButtonInterface.rightButtonOnClick(v, item);
                }
            });


            RelativeLayout relativeLayout = helper.getView(R.id.home_girl_item);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (girlButtonInterface!=null)
                        girlButtonInterface.itemOnClick(v, item, helper.getPosition());
                }
            });
        }else{
            TextView tv = helper.getView(R.id.home_v_t);
            // Bold is applied through the paint on each bind.
            tv.getPaint().setFakeBoldText(true);
            RelativeLayout relativeLayout = helper.getView(R.id.item_home_video_root);

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (girlButtonInterface != null) {
                        girlButtonInterface.goOnVideoRandom();
                    }
                }
            });
            scoreTextView = helper.getView(R.id.home_v_time);
            // Without stored text, the row keeps whatever text its layout or reused holder already
            // shows.
            if (priceText!=null){
                scoreTextView.setText(priceText);
            }
        }
    }
    public void showRandomText(String priceText){
        this.priceText = priceText;
        // If no type-1 row has bound yet, the text waits in priceText until one does.
        if (scoreTextView!=null) {
            scoreTextView.setText(priceText);
        }
    }
}
