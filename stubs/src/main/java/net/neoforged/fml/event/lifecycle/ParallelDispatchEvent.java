// Stand-in for NeoForge FML (setup events whose work is queued for the main thread): written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class ParallelDispatchEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) { synchronized (work) { work.add(task); } }

    public void runEnqueuedWork() {
        List<Runnable> tasks;
        synchronized (work) { tasks = new ArrayList<>(work); work.clear(); }
        tasks.forEach(Runnable::run);
    }
}
