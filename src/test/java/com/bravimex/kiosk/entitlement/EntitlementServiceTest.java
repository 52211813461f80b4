/*
 * Tests EntitlementService against the server started by TestApp. It checks which entitlements the
 * service reports with and without a sign-in, and that a failing server surfaces as
 * EntitlementException. It also checks that the service's queued calls renew or drop the ticket
 * and register the device. Queued calls finish off the test thread, so results are polled with
 * TestApp.waitFor. Signals are gathered in a CopyOnWriteArrayList that tolerates adds from another
 * thread.
 */
package com.bravimex.kiosk.entitlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.entitlement.exceptions.EntitlementException;
import com.bravimex.kiosk.utils.DeviceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EntitlementServiceTest {
    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void entitlementsOfTheTicketOrOfTheDevice() throws Exception {
        TestApp.server();
        EntitlementService service = TestApp.get(EntitlementService.class);
        // Before sign-in only one entitlement comes back: a purchase with no subscriber id or
        // type.
        assertEquals("[com.bravimex.kiosk.folio2 purchase null null]", describe(service.getEntitlements()));
        assertTrue(service.login("alice", "secret"));
        // After sign-in a subscription entitlement with its subscriber id and type follows the one
        // seen before.
        assertEquals("[com.bravimex.kiosk.folio2 purchase null null, com.bravimex.kiosk.folio3 integrator sub-100 print]",
                describe(service.getEntitlements()));
    }

    @Test
    public void failingServerGivesEntitlementException() throws Exception {
        // setFailing must come after server(), because server() sets failing back to false for
        // every test.
        TestApp.server().setFailing(true);
        EntitlementService service = TestApp.get(EntitlementService.class);
        assertThrows(EntitlementException.class, service::getEntitlements);
    }

    @Test
    public void queueAuthenticateRenewsTheTicketAndARefusedTicketSignsOut() throws Exception {
        TestApp.server();
        EntitlementService service = TestApp.get(EntitlementService.class);
        assertTrue(service.login("alice", "secret"));
        String ticket = service.getToken();
        List<Object> signals = new CopyOnWriteArrayList<Object>();
        service.getTokenChangedSignal().add(signals::add);
        service.getAuthenticationChangedSignal().add(signals::add);

        service.queueAuthenticate();
        // A renewal emits exactly one token-changed signal carrying the new ticket, and no
        // authentication change.
        TestApp.waitFor(() -> signals.size() == 1);
        String renewed = service.getToken();
        assertNotEquals(ticket, renewed);
        assertEquals(List.of(renewed), signals);

        // The server dropped the first ticket when it renewed it.
        MainApplication.getAppContext().getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE)
                .edit().putString("entitlementTicket", ticket).commit();
        // The restored old ticket is refused on renewal, which clears the token (null) and then
        // reports false for authentication, three signals in all.
        service.queueAuthenticate();
        TestApp.waitFor(() -> signals.size() == 3);
        assertFalse(service.isAuthenticated());
        assertEquals(Arrays.asList(renewed, null, false), signals);
    }

    @Test
    public void queueReregisterDeviceRegistersTheDeviceId() throws Exception {
        StandInServer server = TestApp.server();
        TestApp.get(EntitlementService.class).queueReregisterDevice();
        String deviceId = TestApp.get(DeviceUtils.class).getDeviceId();
        // Passes once the server has recorded this device id, or fails after waitFor's 10 s limit.
        TestApp.waitFor(() -> server.getRegisteredDevices().contains(deviceId));
    }

    /**
     * Flattens each entitlement to "productId type subscriberId subscriberType", so a whole list
     * compares as one string and absent fields print as null.
     */
    private static String describe(List<Entitlement> entitlements) {
        return entitlements.stream().map(e -> e.productId + " " + e.type + " " + e.subscriberId + " " + e.subscriberType)
                .collect(Collectors.toList()).toString();
    }
}
