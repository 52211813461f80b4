package com.bravimex.kiosk.signal;

/**
 * A source of values that handlers subscribe to.
 */
public interface Signal<T> {
    interface Handler<T> {
        void onDispatch(T data);
    }

    void add(Handler<T> handler);

    /**
     * The handler is removed after the next dispatch reaches it.
     */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
