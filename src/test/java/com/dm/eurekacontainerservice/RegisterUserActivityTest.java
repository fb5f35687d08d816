/*
 * Tests RegisterUserActivity, which a registeruser URI opens; its Server and Port together address
 * the LicenceServer. A valid request is POSTed as JSON to LicMgt/RegisterUser, and the server's
 * refusal code comes back in the ResultCode extra with result 101. A short password is refused
 * with a toast and an "error" ResultCode before anything is sent.
 */
package com.dm.eurekacontainerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegisterUserActivityTest extends EurekaTestBase {

    private String uri(String password) {
        // Server is URL-encoded and carries no port; Port supplies it separately.
        return "eureka://registeruser?userId=new%40example.com&firstName=Ann&lastName=Lee&pwd=" + password
                + "&dealerId=D1&lang_id=1&phoneNumber=5550100&LicenseId=AAAA-BBBB-CCCC-DDDD"
                + "&Server=http%3A%2F%2F127.0.0.1&Port=" + server.getPort();
    }

    @Test
    public void registrationIsPostedAndTheRefusalReturned() throws Exception {
        RegisterUserActivity activity = start(uri("secret1"));

        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("403", shadowOf(activity).getResultIntent().getStringExtra("ResultCode"));
        String request = server.getRequests().get(0);
        assertTrue(request, request.startsWith("POST /LicMgt/RegisterUser [{")
                && request.contains("\"userId\":\"new@example.com\"") && request.contains("\"LicenseId\":\"AAAA-BBBB-CCCC-DDDD\""));
    }

    @Test
    public void shortPasswordIsRefusedWithoutSending() throws Exception {
        RegisterUserActivity activity = start(uri("12345"));

        assertEquals("Password is minimum 6 character.", ShadowToast.getTextOfLatestToast());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertEquals("error", shadowOf(activity).getResultIntent().getStringExtra("ResultCode"));
        assertTrue(server.getRequests().isEmpty());
    }
}
