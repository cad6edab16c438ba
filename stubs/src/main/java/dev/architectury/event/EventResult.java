// Stand-in for Architectury (result of an interruptible event): written from the mod's calls.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult TRUE = new EventResult(true, true);
    private static final EventResult FALSE = new EventResult(true, false);
    private final boolean interrupted;
    private final Boolean value;

    private EventResult(boolean interrupted, Boolean value) { this.interrupted = interrupted; this.value = value; }

    public static EventResult pass() { return PASS; }
    public static EventResult interruptTrue() { return TRUE; }
    public static EventResult interruptFalse() { return FALSE; }

    public boolean isInterrupted() { return interrupted; }
    public Boolean getValue() { return value; }
}
