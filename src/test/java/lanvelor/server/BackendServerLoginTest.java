/*
 * Robolectric test of the app's own network stack against a BackendServer started on a free port
 * before the test and stopped after it. setUp points UrlConstants.NEW_BASE_URL at the server and
 * drops the cached RetrofitManager instance, so the client the app builds next uses that address.
 * The test then calls NetService methods and waits on each answer with blockingFirst.
 */
package lanvelor.server;

import com.android.baselibrary.BaseApplication;
import com.android.baselibrary.bean.BaseBean;
import com.garsatix.manager.net.NetService;
import com.garsatix.manager.net.UrlConstants;
import com.garsatix.manager.net.http.RetrofitManager;
import com.garsatix.manager.user.UserStorage;
import com.melrivel.common.entity.user.LoginBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** The SMS-code login through the app's NetService and RetrofitManager against the backend stand-in: SMS code sent, a wrong code refused, the right one accepted, its token carried. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BackendServerLoginTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets a free port be picked, and getBaseUrl reports the address that was actually
        // used.
        server = BackendServer.start(0);
        UrlConstants.NEW_BASE_URL = server.getBaseUrl();
        // Cleared after the URL change; a client built earlier for another address would otherwise
        // be reused.
        RetrofitManager.instance = null;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void smsCodeLoginIssuesATokenThatLaterCallsCarry() throws Exception {
        String phone = "13912345678";
        NetService net = NetService.getInstance();
        assertEquals(200, net.sendSms(phone).blockingFirst().getCode());
        String code = BackendServer.lastSmsCode(phone);
        assertNotNull(code);

        // Always differs from the real code: if the code sent is "0000", "1111" is tried instead.
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertNotEquals(200, net.userphoneLogin(phone, wrong).blockingFirst().getCode());

        LoginBean login = net.userphoneLogin(phone, code).blockingFirst();
        assertEquals(200, login.getCode());
        UserStorage.getInstance().login(login);
        BaseBean vip = net.vipGet().blockingFirst();
        assertEquals(200, vip.getCode());

        // An empty LoginBean replaces the stored login, so the next call goes out without the
        // earlier token and must be refused.
        UserStorage.getInstance().login(new LoginBean());
        assertEquals(1800, net.vipGet().blockingFirst().getCode());
    }
}
