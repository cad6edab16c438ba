// Stand-in for Architectury (result of an interruptible event): written from the mod's calls.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false);
    private static final EventResult INTERRUPT = new EventResult(true);
    private final boolean interrupted;

    private EventResult(boolean interrupted) { this.interrupted = interrupted; }

    public static EventResult pass() { return PASS; }
    public static EventResult interruptTrue() { return INTERRUPT; }
    /**
     * Same object as interruptTrue, unlike Architectury.
     */
    public static EventResult interruptFalse() { return INTERRUPT; }

    public boolean isInterrupted() { return interrupted; }
}
