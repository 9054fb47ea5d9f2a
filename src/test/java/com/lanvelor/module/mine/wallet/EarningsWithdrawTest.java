/*
 * Covers two withdrawal paths from the earnings page. The matchmaker path depends on order: the
 * first withdraw press finds no account and only launches ChangeEarningActivity. The test builds
 * that page by hand from the captured intent, saves the Alipay details, and hands its result back
 * to the earnings page before pressing withdraw again. The refusal path builds EarningActivity
 * directly for a stored male login and expects the matchmaker-only toast.
 */
package com.lanvelor.module.mine.wallet;

import android.content.Intent;
import android.widget.EditText;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.MineTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** A matchmaker sets her Alipay account from 收益 and withdraws; a man is refused. */
public class EarningsWithdrawTest extends AppTestBase {

    @Test
    public void matchmakerSavesAccountAndWithdraws() throws Exception {
        MainActivity main = MineTestSupport.openMineTab(server, "13900000002");
        MineTestSupport.find(main, R.id.mine_shouyi_back).performClick();
        EarningActivity earning = AppTestSupport.waitForActivity(EarningActivity.class);
        // The balance text is polled until the server's 20.0 arrives; the final check expects 0.0,
        // so the whole balance is withdrawn.
        AppTestSupport.waitFor("balance", () -> "20.0".equals(MineTestSupport.text(earning, R.id.wallet_balance_view)));

        // no account yet: withdraw asks for one first
        earning.findViewById(R.id.wallet_commit_top_button).performClick();
        Intent change = AppTestSupport.waitForIntent("account page", i -> i.getComponent() != null
                && ChangeEarningActivity.class.getName().equals(i.getComponent().getClassName()));
        ChangeEarningActivity account = Robolectric.buildActivity(ChangeEarningActivity.class, change).setup().get();
        // The presenter's account bean must be loaded before the fields are filled and saved.
        AppTestSupport.waitFor("account loaded", () -> account.mPresenter.getAccountBean() != null);
        ((EditText) account.findViewById(R.id.alipay_number_text)).setText("13900000002");
        ((EditText) account.findViewById(R.id.alipay_name_text)).setText("思思");
        account.findViewById(R.id.wallet_commit_button).performClick();
        // Saving finishes the account page, so isFinishing is the signal that the save has been
        // handled.
        AppTestSupport.waitFor("saved", account::isFinishing);
        // Delivers the account page's result code and intent to EarningActivity against the same
        // intent that started it, as onActivityResult would receive them. The second withdraw
        // press relies on this.
        shadowOf(earning).receiveResult(change, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());

        earning.findViewById(R.id.wallet_commit_top_button).performClick();
        MineTestSupport.waitForToast("提交成功，等待审核中");
        AppTestSupport.waitFor("new balance", () -> "0.0".equals(MineTestSupport.text(earning, R.id.wallet_balance_view)));
    }

    @Test
    public void manIsRefused() throws Exception {
        // No Mine tab here: the login is stored and EarningActivity is built directly, which is
        // enough to reach the refusal toast.
        AppTestSupport.storeLogin(server, "13800000001");
        EarningActivity earning = Robolectric.buildActivity(EarningActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EarningActivity.class)).setup().get();
        earning.findViewById(R.id.wallet_commit_top_button).performClick();
        MineTestSupport.waitForToast("仅红娘可提现");
    }
}
