/*
 * Input modes a password view can be switched to through setPasswordType.
 */
package com.lanrevo.client.view.passwordview;

public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE,TEXTWEB;
}
