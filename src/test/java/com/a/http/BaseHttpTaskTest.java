/*
 * Checks BaseHttpTask.parseResponse on three kinds of body. Status 0 gives the data object, and
 * array data comes back wrapped under a "data" key. A nonzero status gives null but keeps status
 * and msg in statusCode and message. A body that is not JSON gives null with statusCode -1.
 */
package com.a.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseHttpTaskTest {
    /**
     * JUnit makes a new test instance for each test method, so state left in statusCode and
     * message never carries from one test to the next.
     */
    private final BaseHttpTask task = new BaseHttpTask(null, "http://127.0.0.1/", null);

    @Test
    public void statusZeroGivesTheDataObjectAndWrapsAnArray() throws Exception {
        JSONObject data = task.parseResponse("{\"status\":0,\"msg\":\"ok\",\"data\":{\"id\":7}}");
        assertEquals(7, data.getInt("id"));
        assertEquals(0, task.statusCode);
        JSONObject wrapped = task.parseResponse("{\"status\":0,\"data\":[1,2]}");
        assertEquals(2, wrapped.getJSONArray("data").length());
    }

    @Test
    public void errorStatusKeepsMessageAndGivesNoData() {
        assertNull(task.parseResponse("{\"status\":301,\"msg\":\"limit\",\"data\":{\"id\":7}}"));
        assertEquals(301, task.statusCode);
        assertEquals("limit", task.message);
    }

    @Test
    public void notJsonGivesNull() {
        assertNull(task.parseResponse("<html>bad gateway</html>"));
        assertEquals(-1, task.statusCode);
    }
}
