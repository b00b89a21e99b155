package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR 120) Message interface, which MicroEmulator lacks.
 */
public interface Message {
}
