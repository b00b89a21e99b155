package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Stand-in for the WMA (JSR 120) MessageConnection interface, which MicroEmulator lacks: only the
 * members IsSMSPay calls. MicroEmulator has no sms protocol, so Connector.open("sms://...")
 * fails and no message is sent.
 */
public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException;
}
