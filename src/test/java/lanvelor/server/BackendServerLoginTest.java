package lanvelor.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** S3 through the backend stand-in's HTTP API: SMS code sent, a wrong code refused, the right one accepted, its token carried. */
public class BackendServerLoginTest {

    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    @Test
    public void smsCodeLoginIssuesATokenThatLaterCallsCarry() throws Exception {
        String phone = "13912345678";
        assertEquals(200, post("api/userphone/sendSms", "phone", phone).get("code").getAsInt());
        String code = BackendServer.lastSmsCode(phone);
        assertNotNull(code);

        String wrong = code.equals("0000") ? "1111" : "0000";
        assertNotEquals(200, post("api/userphone/login", "phone", phone, "code", wrong).get("code").getAsInt());

        JsonObject login = post("api/userphone/login", "phone", phone, "code", code);
        assertEquals(200, login.get("code").getAsInt());
        JsonObject data = login.getAsJsonObject("data");
        assertEquals(0, data.get("type").getAsInt());
        String token = data.getAsJsonObject("user").get("userToken").getAsString();

        JsonObject choice = post("api/userchoice/isChoice", "usertoken", token);
        assertEquals(200, choice.get("code").getAsInt());
        assertEquals(0, choice.getAsJsonObject("data").get("status").getAsInt());
        assertEquals(1800, post("api/userchoice/isChoice", "usertoken", "not-a-token").get("code").getAsInt());
    }
}
