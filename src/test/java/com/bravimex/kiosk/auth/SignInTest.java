/*
 * Drives the sign-in dialog of LibraryActivity end to end. start() launches the activity, waits
 * for the library's start-up operation, completes the page's bridge handshake by hand and opens
 * the dialog. signIn() types into the dialog's fields, clicks, and waits until the dialog closes
 * or its button is enabled again. Success is judged by the entitlement ticket stored in the
 * EntitlementPrefs preferences and by the last JavaScript sent to the library page.
 */
package com.bravimex.kiosk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bravimex.kiosk.LibraryActivity;
import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.R;
import com.bravimex.kiosk.TestApp;
import com.bravimex.kiosk.entitlement.EntitlementService;
import com.bravimex.kiosk.jsapi.LibraryApiMediator;
import com.bravimex.kiosk.library.model.LibraryModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private LibraryActivity _activity;
    private DialogFragment _dialog;

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void dialogSignsInAListedUserAndRefusesTheRest() throws Exception {
        start();
        List<Object> signals = new ArrayList<Object>();
        EntitlementService service = TestApp.get(EntitlementService.class);
        // Both signals feed one list, so the test sees their order: the new ticket first, then
        // true for authenticated.
        service.getTokenChangedSignal().add(signals::add);
        service.getAuthenticationChangedSignal().add(signals::add);

        signIn("alice", "wrong");
        assertError(R.string.auth_error_refused);
        // A refused password must change neither the token nor the authentication state.
        assertTrue(signals.isEmpty());

        signIn("alice", "secret");
        assertSignedIn();
        assertEquals(List.of(ticket(), true), signals);
        // The page hears the new state as an _update on the authenticationService path, with the
        // stored ticket as its token.
        assertEquals("javascript:window.bridge.input([{\"update\":{\"isUserAuthenticated\":true,\"userName\":\"alice\",\"token\":\""
                + ticket() + "\"},\"path\":\"authenticationService\"}],'_update')", shadowOf(_activity.getLibraryView()).getLastLoadedUrl());
    }

    @Test
    public void contentViewerSignsInThroughDistributionService() throws Exception {
        // Set before start(), so the activity is built with the content_viewer setting already on.
        MainApplication.getAppContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .edit().putBoolean("content_viewer", true).commit();
        start();
        signIn("bob", "hunter2");
        assertSignedIn();
        // DistributionService is the page's provider: it hears the state without user and token.
        assertTrue(shadowOf(_activity.getLibraryView()).getLastLoadedUrl()
                .contains("{\"isUserAuthenticated\":true,\"userName\":\"\",\"token\":\"\"}"));
    }

    private void start() throws Exception {
        TestApp.server();
        _activity = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        TestApp.waitFor(() -> TestApp.get(LibraryModel.class).getCurrentStateChangingOperation() == null);
        LibraryApiMediator bridge = (LibraryApiMediator) shadowOf(_activity.getLibraryView()).getJavascriptInterface("JsApi");
        // Feeds the bridge the two events the page's script sends once its bridge and library API
        // are ready, as the page itself would.
        bridge.out("[{\"event\":{\"type\":\"BridgeInitialized\",\"bridgeLocation\":\"window.bridge\"}},"
                + "{\"event\":{\"type\":\"LibraryAPIReady\",\"version\":\"1.0\",\"id\":\"library\"}}]");
        _activity.showAuthentication();
        // The condition is already true, so waitFor just idles the main looper once, which lets
        // the dialog fragment be added.
        TestApp.waitFor(() -> true);
        _dialog = (DialogFragment) _activity.getFragmentManager().findFragmentByTag("authentication");
    }

    private void signIn(String user, String password) throws Exception {
        ((TextView) view(R.id.auth_user_name)).setText(user);
        ((TextView) view(R.id.auth_password)).setText(password);
        view(R.id.auth_sign_in).performClick();
        // Sign-in finishes asynchronously, so the wait ends when the dialog has gone, as after
        // success, or when its sign-in button is enabled.
        TestApp.waitFor(() -> !_dialog.isAdded() || view(R.id.auth_sign_in).isEnabled());
    }

    private View view(int id) {
        return _dialog.getView().findViewById(id);
    }

    /**
     * A refusal leaves the dialog open with the given message shown and stores no ticket.
     */
    private void assertError(int message) {
        TextView error = (TextView) view(R.id.auth_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(_activity.getString(message), error.getText().toString());
        assertTrue(_dialog.isAdded());
        assertNull(ticket());
    }

    private void assertSignedIn() {
        assertFalse(_dialog.isAdded());
        assertTrue(ticket() != null);
    }

    /**
     * Reads the ticket from the preferences EntitlementService keeps it in, and returns null when
     * none is stored.
     */
    private static String ticket() {
        return MainApplication.getAppContext().getSharedPreferences("EntitlementPrefs", Context.MODE_PRIVATE)
                .getString("entitlementTicket", null);
    }
}
