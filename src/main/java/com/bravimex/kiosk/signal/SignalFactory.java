package com.bravimex.kiosk.signal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Creates the signals that models and services dispatch through.
 */
@Singleton
public class SignalFactory {
    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * Dispatches synchronously on the caller's thread; a handler may remove itself while it runs.
     */
    public static class SignalImpl<T> implements Signal<T> {
        // Handler -> true when it is to be removed after its first dispatch. Insertion order is kept.
        private final Map<Handler<T>, Boolean> _handlers =
                Collections.synchronizedMap(new LinkedHashMap<Handler<T>, Boolean>());

        SignalImpl() {
        }

        @Override
        public void add(Handler<T> handler) {
            _handlers.put(handler, false);
        }

        @Override
        public void addOnce(Handler<T> handler) {
            _handlers.put(handler, true);
        }

        @Override
        public void remove(Handler<T> handler) {
            _handlers.remove(handler);
        }

        public void dispatch(T data) {
            Map<Handler<T>, Boolean> handlers;
            synchronized (_handlers) {
                handlers = new LinkedHashMap<Handler<T>, Boolean>(_handlers);
            }
            for (Map.Entry<Handler<T>, Boolean> entry : handlers.entrySet()) {
                // Skips a handler removed meanwhile; a once-handler runs only for the dispatch
                // that removes it.
                boolean registered = entry.getValue()
                        ? _handlers.remove(entry.getKey()) != null
                        : _handlers.containsKey(entry.getKey());
                if (registered) {
                    entry.getKey().onDispatch(data);
                }
            }
        }
    }
}
