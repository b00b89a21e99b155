package javax.wireless.messaging;

/**
 * Stand-in for the WMA (JSR 120) TextMessage interface, which MicroEmulator lacks: only the
 * member IsSMSPay calls.
 */
public interface TextMessage extends Message {
	void setPayloadText(String data);
}
