/*
 * Checks how MediaJsonRawDataParser reads an upload answer into an id and URLs, and how
 * NetNewVersionAdapter treats image paths. It also checks the user id NetNewVersionAdapter adds to
 * request bodies from the account that GlobalApplication holds.
 */
package com.lg.newbackend.support.http.asyncHttpTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lg.newbackend.bean.AccountBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.json.resposeJsonparser.MediaJsonRawDataParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the app reads the new server's media answers and marks its request bodies.
 */
@RunWith(RobolectricTestRunner.class)
public class NetNewVersionAdapterTest {

    @Test
    public void uploadAnswerGivesIdAndFullUrls() throws Exception {
        String[] media = MediaJsonRawDataParser.getMediaIdAndUrl(
                new JSONObject("{\"id\":\"m1\",\"public_url\":\"medias/a.jpg\"}"));

        // The relative public_url "medias/a.jpg" gets the configured server prefixed without the
        // "api/v1" part, and the third slot stays null for this answer; full https URLs and local
        // paths come back from initImageUri unchanged.
        assertArrayEquals(new String[]{"m1", "http://127.0.0.1:8585/medias/a.jpg", null}, media);
        assertEquals("https://cdn.example.org/a.jpg", NetNewVersionAdapter.initImageUri("https://cdn.example.org/a.jpg"));
        assertEquals("/sdcard/a.jpg", NetNewVersionAdapter.initImageUri("/sdcard/a.jpg"));
        assertNull(MediaJsonRawDataParser.getMediaId(null));
    }

    @Test
    public void requestBodiesCarryTheSignedInUser() throws Exception {
        // Releases any account a previous test left, so with no account signed in no "user_id" key
        // is added.
        GlobalApplication.getInstance().releaseAccountBean();
        assertFalse(NetNewVersionAdapter.addUserIdentifyToJson(new JSONObject()).has("user_id"));

        AccountBean account = new AccountBean();
        account.setUser_id("u7");
        GlobalApplication.getInstance().setAccountBean(account);
        // Keys already in the body, such as group_id, are kept next to the added user_id.
        JSONObject body = NetNewVersionAdapter.addUserIdentifyToJson(new JSONObject("{\"group_id\":\"g1\"}"));

        assertEquals("u7", body.getString("user_id"));
        assertEquals("g1", body.getString("group_id"));
    }
}
