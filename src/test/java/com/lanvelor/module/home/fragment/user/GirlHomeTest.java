/*
 * Checks which home fragment a matchmaker's main screen holds. The choice depends on the stored
 * girl status. A certified seed account sees the server's users. An uncertified one gets the plain
 * home, and after the status is saved as certified, leaving and re-entering the home tab swaps in
 * the certified home.
 */
package com.lanvelor.module.home.fragment.user;

import com.garsatix.manager.user.UserStorage;
import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.R;
import com.lanvelor.module.main.MainActivity;
import com.lanvelor.module.mine.fragment.MineFragment;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** A certified matchmaker's home lists the server's users. */
public class GirlHomeTest extends AppTestBase {

    @Test
    public void certifiedGirlSeesUsers() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13900000001");
        // The certified seed 13900000001 gets HomeNomalMainFragment under this tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeNomalMainFragment") instanceof HomeNomalMainFragment);

        AppTestSupport.waitFor("user list", () -> AppTestSupport.texts(main.getWindow().getDecorView()).contains("阿杰"));
    }

    @Test
    public void girlCertifiedMeanwhileGetsCertifiedHome() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13900000008");
        // For the uncertified seed 13900000008, the same tag holds HomeNomalFragment instead.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("HomeNomalMainFragment") instanceof HomeNomalFragment);
        // Leaving for the Mine tab first lets the later tap on Home rebuild the home tab against
        // the new status.
        main.findViewById(R.id.main_tab_mine).performClick();
        AppTestSupport.waitFor("mine page", () -> main.getSupportFragmentManager().findFragmentByTag("MineFragment") instanceof MineFragment);

        // the audit passed: the stored status turns certified, as the Mine page stores it
        UserStorage.getInstance().saveGirlStatus(1);
        main.findViewById(R.id.main_tab_home).performClick();
        AppTestSupport.waitFor("certified home", () -> main.getSupportFragmentManager().findFragmentByTag("HomeNomalMainFragment") instanceof HomeNomalMainFragment
                && main.getSupportFragmentManager().findFragmentByTag("HomeNomalMainFragment").isVisible());
        // The Mine fragment is hidden rather than removed when Home comes back.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("MineFragment").isHidden());
    }
}
