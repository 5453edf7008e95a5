/*
 * Holds a greeting message with four int values, including the chat assistant switch and a
 * block-hello status. All are stored and returned without checks.
 */
package com.eltaria.home.bean;

public class GreetBean {

    private String message;
    private int chatAssistantStatus;// 聊天助手的开关
    /**
     * Int code stored as given; this class does not interpret it.
     */
    private int blockHelloStatus;
    /**
     * Plain int; nothing in this class ties it to an index or a range.
     */
    private int position;
    /**
     * May be zero or negative as far as this class goes; no setter clamps it.
     */
    private int surplus;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getChatAssistantStatus() {
        return chatAssistantStatus;
    }

    public void setChatAssistantStatus(int chatAssistantStatus) {
        this.chatAssistantStatus = chatAssistantStatus;
    }

    public int getBlockHelloStatus() {
        return blockHelloStatus;
    }

    public void setBlockHelloStatus(int blockHelloStatus) {
        this.blockHelloStatus = blockHelloStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSurplus() {
        return surplus;
    }

    public void setSurplus(int surplus) {
        this.surplus = surplus;
    }
}
