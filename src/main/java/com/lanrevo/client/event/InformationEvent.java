package com.lanrevo.client.event;

/**
 * EventBus payload; ConnectionChangeReceiver posts it with code 200 or 400 and the flag always set
 * to true.
 */
public class InformationEvent {
    private String message;
    private int  code;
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
     * Returns flag; the name isB stands as it is.
     */
    public boolean isB() {
        return flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setB(boolean flag) {
        this.flag = flag;
    }
}
