// Stand-in for NeoForge FML (setup events whose work is queued for the main thread): written from the mod's calls.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class ParallelDispatchEvent {
    private final List<Runnable> work = new ArrayList<>();

    /**
     * Returns nothing here; NeoForge's enqueueWork returns a CompletableFuture.
     */
    public void enqueueWork(Runnable task) { work.add(task); }

    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}
