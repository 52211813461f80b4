/*
 * Dialog that collects a user name and password and signs in through the injected
 * AuthenticationProvider. A click disables the button and hides the old error, then the blocking
 * login call runs on the BackgroundExecutor. Its outcome is reduced to one int: zero for success,
 * or the string resource of the message to show. That value is posted back through ThreadUtils to
 * the UI thread, where the dialog either closes or re-enables the button and shows the message.
 */
package com.bravimex.kiosk.auth;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bravimex.kiosk.MainApplication;
import com.bravimex.kiosk.R;
import com.bravimex.kiosk.debug.log.DpsLog;
import com.bravimex.kiosk.debug.log.DpsLogCategory;
import com.bravimex.kiosk.utils.concurrent.BackgroundExecutor;
import com.bravimex.kiosk.utils.concurrent.ThreadUtils;

import java.io.IOException;

import javax.inject.Inject;

/**
 * The sign-in dialog: signs the user in through the AuthenticationProvider off the UI thread;
 * success closes it, a refusal or an unreachable server shows the error text.
 */
public class AuthenticationFragment extends DialogFragment {
    @Inject AuthenticationProvider _authenticationProvider;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;

    private EditText _userName;
    private EditText _password;
    private TextView _error;
    private Button _signIn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects before onCreateView, whose click listener leads to signIn and so to the provider
        // and executor.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded as a plain view instead of shown as a
        // dialog, so the title is set only when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.auth_title);
        }
        View view = inflater.inflate(R.layout.authentication_fragment, container, false);
        _userName = (EditText) view.findViewById(R.id.auth_user_name);
        _password = (EditText) view.findViewById(R.id.auth_password);
        _error = (TextView) view.findViewById(R.id.auth_error);
        _signIn = (Button) view.findViewById(R.id.auth_sign_in);
        _signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        return view;
    }

    private void signIn() {
        // The user name is trimmed; the password is kept exactly as typed.
        final String userName = _userName.getText().toString().trim();
        final String password = _password.getText().toString();
        // Blocks a second sign-in while one is running; the button is re-enabled only on failure.
        _signIn.setEnabled(false);
        _error.setVisibility(View.GONE);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                // Zero marks success; it cannot clash with a message, because Android resource ids
                // are never zero.
                int error;
                try {
                    error = _authenticationProvider.login(userName, password) ? 0 : R.string.auth_error_refused;
                } catch (IOException e) {
                    DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "Sign-in failed");
                    error = R.string.auth_error_server;
                }
                final int message = error;
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result can arrive after the dialog was closed or its activity
                        // destroyed; isAdded keeps it from touching detached views.
                        if (!isAdded()) {
                            return;
                        }
                        if (message == 0) {
                            // Allowing state loss keeps the dismiss from throwing when the result
                            // lands after the activity saved its state.
                            dismissAllowingStateLoss();
                        } else {
                            _signIn.setEnabled(true);
                            _error.setText(message);
                            _error.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }
}
