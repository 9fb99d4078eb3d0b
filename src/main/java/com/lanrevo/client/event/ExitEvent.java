/*
 * Mutable event object carrying one boolean that says whether an exit succeeded, read and changed
 * through its getter and setter.
 */
package com.lanrevo.client.event;

public class ExitEvent {

    private boolean exitSuccess;

    public ExitEvent(boolean exitSuccess) {
        this.exitSuccess = exitSuccess;
    }

    public boolean isExitSuccess() {
        return exitSuccess;
    }

    public void setExitSuccess(boolean exitSuccess) {
        this.exitSuccess = exitSuccess;
    }
}
