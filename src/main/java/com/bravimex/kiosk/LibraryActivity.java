/*
 * Hosts the HTML library view as the launcher screen and keeps its options menu in step with the
 * sign-in state. onCreate injects the fields from the application graph before anything uses them,
 * then loads the library view, subscribes to the authentication signal and starts a LibraryUpdate
 * operation. onDestroy removes that subscription again. The sign-out item is added once and shown
 * or hidden in onPrepareOptionsMenu from isAuthenticated, and each state change invalidates the
 * menu so that method runs again. Choosing the item starts a SignOut operation instead of logging
 * out directly.
 */
package com.bravimex.kiosk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bravimex.kiosk.auth.AuthenticationFragment;
import com.bravimex.kiosk.auth.AuthenticationProvider;
import com.bravimex.kiosk.library.HtmlLibraryView;
import com.bravimex.kiosk.library.operation.LibraryUpdate;
import com.bravimex.kiosk.library.operation.OperationFactory;
import com.bravimex.kiosk.library.operation.SignOut;
import com.bravimex.kiosk.signal.Signal;

import javax.inject.Inject;

/**
 * The launcher activity: shows the HTML library and updates it from the catalog.
 */
public class LibraryActivity extends Activity {
    /**
     * Item id given to menu.add and matched again in onPrepareOptionsMenu and
     * onOptionsItemSelected.
     */
    private static final int MENU_SIGN_OUT = 1;

    @Inject OperationFactory _operationFactory;
    @Inject AuthenticationProvider _authenticationProvider;

    private HtmlLibraryView _libraryView;

    // The sign-out item follows the signed-in state.
    private final Signal.Handler<Boolean> _authenticationChangedHandler = new Signal.Handler<Boolean>() {
        @Override
        public void onDispatch(Boolean authenticated) {
            // Sign-in runs on a background executor, so this dispatch can arrive off the UI
            // thread; the menu is invalidated on the UI thread instead.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateOptionsMenu();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first: the provider and factory fields are null until it runs.
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _libraryView = new HtmlLibraryView(this);
        setContentView(_libraryView);
        _libraryView.loadContent();
        // Paired with the remove in onDestroy, so the handler is not called for an activity that
        // is gone.
        _authenticationProvider.getAuthenticationChangedSignal().add(_authenticationChangedHandler);
        _operationFactory.createOperation(LibraryUpdate.class).start();
    }

    @Override
    protected void onDestroy() {
        _authenticationProvider.getAuthenticationChangedSignal().remove(_authenticationChangedHandler);
        super.onDestroy();
    }

    public HtmlLibraryView getLibraryView() {
        return _libraryView;
    }

    /**
     * Shows the sign-in dialog.
     */
    public void showAuthentication() {
        new AuthenticationFragment().show(getFragmentManager(), "authentication");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_SIGN_OUT, Menu.NONE, R.string.sign_out);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu, so the item is visible only while signed
        // in.
        menu.findItem(MENU_SIGN_OUT).setVisible(_authenticationProvider.isAuthenticated());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SIGN_OUT) {
            _operationFactory.createOperation(SignOut.class).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
