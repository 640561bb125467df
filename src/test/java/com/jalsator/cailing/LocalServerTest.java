package com.jalsator.cailing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The local server's rules, called as the app calls them.
 */
public class LocalServerTest {

    @ClassRule
    public static LocalServerRule server = new LocalServerRule();

    private static final String REGISTER = "http://127.0.0.1:1011/UserCreate/Create.aspx?APP_Name=配音彩铃秀";
    private static final String LOGIN = "http://127.0.0.1:1011/UserLogin/Login.aspx?APP_Name=配音彩铃秀";
    private static final String RESET = "http://127.0.0.1:1011/UpdatePwd/EditPwd.aspx?APP_Name=配音彩铃秀";
    private static final String ACCOUNT = "{\"User_Phone\":\"13700000001\",\"User_Pwd\":\"%s\"}";

    @Test
    public void loginTakesTheMd5OfThePasswordSetAtRegisterOrReset() throws Exception {
        assertEquals("SUCCESS", state(REGISTER, String.format(ACCOUNT, "abc123")));
        assertEquals("Account Exist", state(REGISTER, String.format(ACCOUNT, "other1")));
        assertEquals("SUCCESS", state(LOGIN, String.format(ACCOUNT, md5("abc123"))));
        assertNotEquals("SUCCESS", state(LOGIN, String.format(ACCOUNT, md5("wrong1"))));
        assertNotEquals("SUCCESS", state(LOGIN, String.format(ACCOUNT, "abc123")));

        assertEquals("SUCCESS", state(RESET, String.format(ACCOUNT, "new456")));
        assertNotEquals("SUCCESS", state(LOGIN, String.format(ACCOUNT, md5("abc123"))));
        assertEquals("SUCCESS", state(LOGIN, String.format(ACCOUNT, md5("new456"))));
        assertEquals("Account does not exist", state(RESET, "{\"User_Phone\":\"13700000009\",\"User_Pwd\":\"x12345\"}"));
    }

    @Test
    public void ordersAreListedPerUserAndStayUnpaid() throws Exception {
        String merNo = call("http://127.0.0.1:8055/Create_Order.aspx", "{\"APP_Name\":\"配音彩铃秀\",\"Payment\":\"19.8\","
                + "\"UserName\":\"13700000002\",\"TaskName\":\"我的彩铃\",\"PayType\":\"1\",\"type\":\"上传彩铃\"}")
                .getAsJsonObject().get("merNo").getAsString();
        assertNotEquals("ERROR", merNo);

        JsonArray orders = call("http://127.0.0.1:8055/OredSelect.aspx?UserName=13700000002&AppName=配音彩铃秀", null).getAsJsonArray();
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(merNo, order.get("merNo").getAsString());
        assertEquals("我的彩铃", order.get("TaskName").getAsString());
        assertEquals(19.8, order.get("Payment").getAsDouble(), 0);
        assertEquals(0, order.get("state").getAsInt());
        assertEquals(0, call("http://127.0.0.1:8055/OredSelect.aspx?UserName=13700000003&AppName=配音彩铃秀", null).getAsJsonArray().size());

        JsonObject vip = call("http://127.0.0.1:8055/Svip/SVIP_Existence.aspx",
                "{\"Apiversion\":\"1.1\",\"APP_Name\":\"配音师\",\"User_Phone\":\"13700000002\"}").getAsJsonObject();
        assertEquals("0", vip.getAsJsonObject("Code").get("SVIP_ID").getAsString());
    }

    @Test
    public void catalogueUrlsPointAtTheAskedHostAndServeTheirFiles() throws Exception {
        String url = call("http://127.0.0.1:8055/Carouse.aspx?AppName=配音彩铃秀", null)
                .getAsJsonArray().get(0).getAsJsonObject().get("pngurl").getAsString();
        assertTrue(url, url.startsWith("http://127.0.0.1:8054/"));
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(64, ImageIO.read(new ByteArrayInputStream(response.body().bytes())).getWidth());
        }
    }

    private static String state(String url, String json) throws Exception {
        return call(url, json).getAsJsonObject().get("CreateState").getAsString();
    }

    private static JsonElement call(String url, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(url);
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string());
        }
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
    }
}
