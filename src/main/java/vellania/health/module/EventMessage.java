/*
 * Carries an int event code and an optional payload; with the one-argument constructor, data stays
 * null.
 */
package vellania.health.module;

/**
 * EventBus 消息：code 区分事件，data 为附带数据
 */
public class EventMessage<T> {
    private int code;
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
