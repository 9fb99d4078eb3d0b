/*
 * Value holder with a message, a code and the strings erPhone and activaId, all set once in the
 * constructor and exposed only through getters.
 */
package com.lanrevo.client.event;

public class RemoveCarMess {
    private String mMsg;
    private int mCode;
    private String erPhone;
    private String  activaId;

    public RemoveCarMess(String msg, int code,String erPhone,String  activaId) {
        mMsg = msg;
        mCode = code;
        this.erPhone=erPhone;
        this.activaId=activaId;
    }
    public String getmMsg() {
        return mMsg;
    }
    public int getmCode() {
        return mCode;
    }
    public String getErPhone() {
        return erPhone;
    }
    public String getActivaId() {
        return activaId;
    }

}
