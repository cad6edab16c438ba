// Stand-in for Architectury (an event: listeners plus an invoker that calls them): written from the mod's calls.
package dev.architectury.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerOf) { invoker = invokerOf.apply(listeners); }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker; }

    public List<T> listeners() { return listeners; }
}
