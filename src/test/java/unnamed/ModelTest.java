/*
 * Checks two things. ConvCompleteListenerProxy must pass OnSuccess and OnFailure on to a
 * CompleteCallback, turning an AIMError's code and reason into the ImError's code and message. It
 * must also log every failure under the tag "AIMConvCompleteListenerProxy", even when it holds no
 * callback. The value types must drop null fields from JSON but print them in toString, and
 * ConnectionState.fromCode must fall back to UNCONNECTED. Robolectric runs the tests so that
 * ShadowLog can capture the proxy's log output.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ark.AIMError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The completion proxy and the value types' forms. */
@RunWith(RobolectricTestRunner.class)
public final class ModelTest {
    @Test
    public void completionReachesTheCallbackAndAFailureIsLogged() {
        // A one-element array lets the anonymous callback record what it saw, since it may only
        // capture effectively final locals.
        final String[] seen = new String[1];
        final ConvCompleteListenerProxy proxy = new ConvCompleteListenerProxy(new CompleteCallback() {
            @Override
            public void onSuccess() {
                seen[0] = "success";
            }

            @Override
            public void onFailure(final ImError imError) {
                seen[0] = imError.code + " " + imError.message;
            }
        });
        proxy.OnSuccess();
        assertEquals("success", seen[0]);
        proxy.OnFailure(new AIMError(7, "busy"));
        // AIMError(7, "busy") arrives as "7 busy": code 7 becomes ImError.code and "busy" becomes
        // its message.
        assertEquals("7 busy", seen[0]);
        // With a null callback the failure must not throw, and it is still logged.
        new ConvCompleteListenerProxy(null).OnFailure(new AIMError(8, "down"));
        final String logged = ShadowLog.getLogsForTag("AIMConvCompleteListenerProxy").toString();
        // Both reasons must be in the log, so logging happens whether or not a callback is set;
        // the dump is the assertion message.
        assertTrue(logged, logged.contains("busy") && logged.contains("down"));
    }

    @Test
    public void valueFormsLeaveNullsOutOfJsonAndMapUnknownCodes() throws Exception {
        final JSONObject json = new ImGroupMember("g", "u", 2, 9L, null).toJson();
        // The exact string comparison also fixes the order of the keys.
        assertEquals("{\"cid\":\"g\",\"uid\":\"u\",\"role\":2,\"createTime\":9}", json.toString());
        assertFalse(json.has("groupNick"));
        // Unlike toJson, toString keeps the null groupNick as the text "null".
        assertEquals("\u3010IMGroupMember\u3011cid:g,uid:u,role:2,createTime:9,groupNick:null", new ImGroupMember("g", "u", 2, 9L, null).toString());
        assertEquals("\u3010IMUserInfo\u3011uid:u,nickName:Nick", new ImUserInfo("u", "Nick").toString());
        assertEquals(ConnectionState.AUTHED, ConnectionState.fromCode(4));
        // Codes 5 and -1 both give UNCONNECTED.
        assertEquals(ConnectionState.UNCONNECTED, ConnectionState.fromCode(5));
        assertEquals(ConnectionState.UNCONNECTED, ConnectionState.fromCode(-1));
    }
}
