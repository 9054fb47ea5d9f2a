/*
 * Walks the invite-friends flow from the Mine tab. It waits for the share data, checks that a
 * WeChat share reports the missing client, then fakes a WeChat reply to get the success toast. It
 * checks the copied invite text, then opens the withdraw page. With no account, a withdraw leads
 * to the account page; once an account is saved, a withdraw of the zero balance is refused.
 */
package com.lanvelor.module.mine.invitation;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;
import com.lanvelor.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 邀请好友: WeChat share answers "not installed" (a share WeChat answers is reported), the text
 * copies; a withdraw under 1 yuan is refused.
 */
public class InviteFriendsTest extends AppTestBase {

    @Test
    public void shareCopyAndWithdrawRule() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13800000001");
        MineTestSupport.find(main, R.id.mine_invit_back).performClick();
        ShareNewActivity share = AppTestSupport.waitForActivity(ShareNewActivity.class);
        // The friend count and the reward text both come from the server, so both are waited for
        // before anything is clicked.
        AppTestSupport.waitFor("share data", () -> "0".equals(MineTestSupport.text(share, R.id.user_friend))
                && MineTestSupport.text(share, R.id.tv_share_detail2).contains("邀请的女性好友成为红娘，你可获得0元奖励"));

        share.findViewById(R.id.share_bottom_btn_1).performClick();
        MineTestSupport.waitForToast("您还未安装微信客户端");
        // A response with errCode 0 goes to a separately built WXEntryActivity, as if WeChat had
        // answered a share.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = 0;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(shared);
        MineTestSupport.waitForToast("分享成功");

        share.findViewById(R.id.share_bottom_btn_5).performClick();
        MineTestSupport.waitForToast("复制成功");
        ClipboardManager cm = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请好友得奖励", cm.getText().toString());

        share.findViewById(R.id.btn_withdraw).performClick();
        ShareFriendActivity friends = AppTestSupport.waitForActivity(ShareFriendActivity.class);
        AppTestSupport.waitFor("balance", () -> "0.0元".equals(MineTestSupport.text(friends, R.id.share_top_balance)));

        // no account yet: the withdraw button asks for one
        friends.findViewById(R.id.share_top_withdraw_btn).performClick();
        // Robolectric only records started activities, so the account page is built by hand from
        // the captured intent.
        Intent change = AppTestSupport.waitForIntent("account page", i -> i.getComponent() != null
                && ChangeShareEarningActivity.class.getName().equals(i.getComponent().getClassName()));
        ChangeShareEarningActivity account = Robolectric.buildActivity(ChangeShareEarningActivity.class, change).setup().get();
        ((android.widget.EditText) account.findViewById(R.id.share_account_edit)).setText("13800000001");
        ((android.widget.EditText) account.findViewById(R.id.share_name_edit)).setText("阿杰");
        account.findViewById(R.id.share_account_save).performClick();
        AppTestSupport.waitFor("saved", account::isFinishing);
        // Handing the account page's result back to the withdraw page lets it know that an account
        // now exists.
        shadowOf(friends).receiveResult(change, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());

        friends.findViewById(R.id.share_top_withdraw_btn).performClick();
        // Now that an account exists, the 0.0 balance meets the minimum-amount rule instead of the
        // account prompt.
        MineTestSupport.waitForToast("提现金额必须大于1元");
    }
}
