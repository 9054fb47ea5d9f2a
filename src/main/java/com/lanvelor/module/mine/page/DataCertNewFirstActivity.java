/*
 * Screen for applying as a matchmaker ("申请红娘"). The presenter fetches a required and a current
 * time in minutes; onRefreshMin stores both, converts them with GetTimeUtil.transformMin, and
 * writes highlighted text into two labels. The commit button opens the certification route only
 * when the current minutes reach the required ones. Until the first fetch succeeds, needMin stays
 * -1, and the button triggers a refetch instead. The second label opens a help web page.
 */
package com.lanvelor.module.mine.page;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.baselibrary.util.GetTimeUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.android.baselibrary.widget.toast.ToastUtil;
import com.github.mzule.activityrouter.annotation.Router;
import com.lanvelor.R;
import com.lanvelor.module.mine.Presenter.CertFirstPresenter;
import com.lanvelor.module.mine.view.ICertFirstView;
import com.garsatix.manager.base.activity.BaseActivity;
import com.garsatix.manager.router.RouterUtil;
import com.garsatix.manager.user.UserStorage;
import com.garsatix.manager.user.UserType;
import com.garsatix.manager.web.HelpWebActivity;
import com.melrivel.common.entity.person.CertMinBean;

@Router("huhuspeed://certification/index_activity")
public class DataCertNewFirstActivity extends BaseActivity<CertFirstPresenter> implements ICertFirstView {

    @BindView(R.id.cert_content_1_view)
    TextView contentTextView1;
    @BindView(R.id.cert_content_2_view)
    TextView contentTextView2;
    @BindView(R.id.cert_need_view)
    TextView needTextView;
    @BindView(R.id.cert_first_btn)
    ImageView commitBtn;

    /**
     * Forwarded as the auditState query parameter. getString returns null when the extras lack the
     * key, and that null would then be appended as text.
     */
    private String auditState = "-2";
    /**
     * -1 marks "not loaded yet"; onRefreshMin replaces it with the server value.
     */
    private int needMin = -1;
    private int currentMin;

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton button) {
        switch (button) {
            case LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initToolBar(TitleBuilder builder) {
        builder.setMiddleTitleText("申请红娘")
                .setLeftDrawable(R.mipmap.icon_title_back_black);
    }

    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            auditState = getIntent().getExtras().getString("KEY_INTENT_ACTIVITY");
        }
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: user type first, then already certified, then loaded
                // data, so a normal user is rejected before any minutes are compared.
                if (UserStorage.getInstance().getUserType() == UserType.NOMAL_USER) {
                    ToastUtil.showLongToast("男生暂不能申请");
                } else if (UserStorage.getInstance().getGirlStatus()) {
                    ToastUtil.showLongToast("您已认证");
                } else if (needMin != -1){
                    // Equal minutes pass. For example, need 600 and current 600 opens the next
                    // step.
                    if (currentMin >= needMin) {
                        RouterUtil.openActivityByRouter(DataCertNewFirstActivity.this,
                                "huhuspeed://certification/cert_activity?auditState=" + auditState);
                        // Finishing here keeps this screen out of the back stack once the user
                        // moves on.
                        finish();
                    } else {
                        ToastUtil.showLongToast("请先完成上述任务");
                    }
                } else {
                    ToastUtil.showLongToast("内容加载失败，正在重新加载");
                    mPresenter.fetchMins();
                }
            }
        });
        contentTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("KEY_INTENT_ACTIVITY", "https://api.service.example/operating/girlwap/index");
                // These extras configure the web page: the address, type 1 and a cache-clear flag.
                bundle.putInt("KEY_TYPE_ACTIVITY", 1);
                bundle.putBoolean("CLEAR_CHACHE_KEY", true);
                openActivity(HelpWebActivity.class, bundle);
            }
        });
        mPresenter.fetchMins();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_data_cert_new_first;
    }

    @Override
    public void onRefreshMin(CertMinBean certMinBean) {
        // Reads getData() without a null check, so a response without data throws here.
        needMin = certMinBean.getData().getNeed_min();
        currentMin = certMinBean.getData().getCurrent_min();
        String needTime = GetTimeUtil.transformMin(needMin);
        String cTime = GetTimeUtil.transformMin(currentMin);
        needTextView.setText("相亲" + needTime);
        setContent1(needTime);
        setContent2(cTime);
    }

    private void setContent1(String time) {
        String content = "作为女嘉宾30天内累计相亲" + time + "，这样能更了解直播流程和规则。";
        SpannableString spanText = new SpannableString(content);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1F1F1F")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(16, true), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offset 5 skips the first five characters of the sentence, and the 8 covers the eight
        // characters of "30天内累计相亲" before the time. With a 4-character time, the red span is [5,
        // 17). Rewording the sentence means recomputing both numbers.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#F2292F")), 5, 5 + 8 + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView1.setText(spanText);
    }

    private void setContent2(String time) {
        String content = "你目前相亲时长" + time + "，点击去相亲助手查看详情。";
        SpannableString spanText = new SpannableString(content);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#1F1F1F")), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(16, true), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "你目前相亲时长" is 7 characters, so the red span covers exactly the time text.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#F2292F")), 7, 7 + time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Skips the 4 characters "，点击去" after the time and styles the next 4, "相亲助手", in blue,
        // 18sp and bold; the offsets depend on that wording.
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#453DF4")), 7 + time.length() + 4, 7 + time.length() + 4 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new AbsoluteSizeSpan(18, true), 7 + time.length() + 4, 7 + time.length() + 4 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanText.setSpan(new StyleSpan(Typeface.BOLD), 7 + time.length() + 4, 7 + time.length() + 4 + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView2.setText(spanText);
    }
}
