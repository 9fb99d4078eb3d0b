/*
 * Package-private contract for password input views: set, clear and read the password, switch
 * visibility and type, and register a change listener.
 */
package com.lanrevo.client.view.passwordview;

interface PasswordView {
    public void setPasswordVisibility(boolean visible);

    public void togglePasswordVisibility();

    public void setPasswordType(PasswordType type);

    public void setPassword(String password);

    public void clearPassword();

    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener onPasswordChangedListener);

    public String getPassWord();
}
