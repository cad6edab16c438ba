// Stand-in for NeoForge's event bus implementation (what the host hands the mod): written from the mod's calls.
package net.neoforged.bus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.neoforged.bus.api.IEventBus;

public class EventBus implements IEventBus {
    private final List<Consumer<Object>> listeners = new CopyOnWriteArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> void addListener(Consumer<T> listener) { listeners.add((Consumer<Object>) listener); }

    public void post(Object event) {
        for (Consumer<Object> l : listeners) {
            // The listener's event type is erased: a listener of another type fails the cast on
            // entry, before its body runs (the top frame is here or the lambda's own).
            try {
                l.accept(event);
            } catch (ClassCastException e) {
                StackTraceElement[] st = e.getStackTrace();
                String top = st.length == 0 ? "" : st[0].getClassName();
                if (!top.equals(EventBus.class.getName()) && !top.equals(l.getClass().getName())) throw e;
            }
        }
    }
}
