package com.renvavan.samgukji.an.auth;

import android.app.DialogFragment;

public class AuthenticationFragment extends DialogFragment {
}
