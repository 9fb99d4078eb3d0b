/*
 * Mutable event object holding a message, an integer code and a boolean flag.
 * ConnectionChangeReceiver posts it with code 400 or 200 to report network state.
 */
package com.lanrevo.client.event;

public class InformationEvent {
    private String message;
    private int  code;
    /**
     * Its meaning depends on whoever posts the event; ConnectionChangeReceiver sets it to true in
     * both of its cases.
     */
    private  boolean flag;

    public InformationEvent(String message, int code, boolean flag) {
        this.message = message;
        this.code = code;
        this.flag=flag;
    }

    public String getMessage() {
        return message;
    }
    public int getCode(){
        return code;
    }
    /**
     * Returns flag.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
