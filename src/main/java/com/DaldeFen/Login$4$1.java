package com.DaldeFen;

import android.content.DialogInterface;

final class Login$4$1 implements DialogInterface.OnClickListener {
    final Login$4 parent;

    Login$4$1(Login$4 login$4) {
        this.parent = login$4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        parent.login.userIdField.getText().clear();
        parent.login.passwordField.getText().clear();
        dialogInterface.cancel();
    }
}
