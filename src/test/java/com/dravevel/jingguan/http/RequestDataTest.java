package com.dravevel.jingguan.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dravevel.jingguan.host.Host;
import com.dravevel.jingguan.utils.MD5Encrypt;
import com.dravevel.jingguan.utils.SpFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.Callback;

/** The first-commit HTTP helpers against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestDataTest {
    private final Host host = new Host();

    @Before
    public void setUp() {
        Host.startBackend();
    }

    /** Collects the one answer of an xUtils request. */
    static class Answer implements Callback.CacheCallback<String> {
        String result;
        boolean done;

        @Override
        public boolean onCache(String result) {
            return false;
        }

        @Override
        public void onSuccess(String result) {
            this.result = result;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            result = "error: " + ex;
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            done = true;
        }
    }

    private String await(Answer answer) {
        assertTrue("no answer", host.waitFor(() -> answer.done, 10000));
        return answer.result;
    }

    @Test
    public void loginChecksThePassword() {
        Answer ok = new Answer();
        RequestData.login("admin", MD5Encrypt.MD5LowerEncode("123456"), ok);
        JSONObject accepted = JSONObject.parseObject(await(ok));
        assertEquals("0", accepted.getString("state"));
        assertEquals("1", accepted.getJSONObject("datas").getString("permission"));

        Answer wrong = new Answer();
        RequestData.login("admin", MD5Encrypt.MD5LowerEncode("654321"), wrong);
        assertEquals("1", JSONObject.parseObject(await(wrong)).getString("state"));
    }

    @Test
    public void checkVersionOffersOnlyANewerVersion() {
        Answer current = new Answer();
        RequestData.checkVersion("1.1", current);
        assertEquals("0", await(current));

        Answer old = new Answer();
        RequestData.checkVersion("1.0", old);
        JSONObject offer = JSONObject.parseObject(await(old));
        assertEquals("1", offer.getString("IsUpdate"));
        assertTrue(offer.getString("DownPath").startsWith(System.getProperty("jingguan.server")));
    }

    @Test
    public void addressBookLandsInSpFile() {
        MyOkhttpUtils.getAddressBook();
        assertTrue(host.waitFor(() -> !SpFile.getString("AddressBook").isEmpty(), 10000));
        assertTrue(JSONObject.parseObject(SpFile.getString("AddressBook")).containsKey("datas"));
    }
}
