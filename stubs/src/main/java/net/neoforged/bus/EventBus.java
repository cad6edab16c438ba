// Stand-in for NeoForge's event bus implementation (what the host hands the mod): written from the mod's calls.
package net.neoforged.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Object> action) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public <T> void addListener(Consumer<T> listener) { addListener(null, listener); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, (Consumer<Object>) listener));
    }

    @Override
    public <T> T post(T event) {
        for (Listener l : listeners) {
            if (l.type() != null) {
                if (l.type().isInstance(event)) l.action().accept(event);
                continue;
            }
            // The event type of a one-argument addListener is erased: a listener of another type
            // fails the cast on entry, before its body runs (the top frame is here or the lambda's own).
            try {
                l.action().accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] st = e.getStackTrace();
                String top = st.length == 0 ? "" : st[0].getClassName();
                if (!top.equals(EventBus.class.getName()) && !top.equals(l.action().getClass().getName())) throw e;
            }
        }
        return event;
    }
}
