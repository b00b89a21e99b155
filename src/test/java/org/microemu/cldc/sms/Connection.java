package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Test-only sms protocol for MicroEmulator's Connector (shared/GUIDE.md). As on the host, opening
 * fails unless a test sets {@link #answer}: "send" takes each message, "refuse" throws the
 * SecurityException of a user who says no.
 */
public class Connection implements ConnectionImplementation, MessageConnection {
	public static String answer = null;
	public static final Vector<String> sent = new Vector<String>();
	private String address;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
		if ("refuse".equals(answer))
			throw new SecurityException("refused");
		if (!"send".equals(answer))
			throw new ConnectionNotFoundException(name);
		Connection c = new Connection();
		c.address = name;
		return c;
	}

	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message msg) {
		sent.add(address + " " + ((Text) msg).text);
	}

	public void close() {
	}

	private static class Text implements TextMessage {
		String text;

		public void setPayloadText(String data) {
			text = data;
		}
	}
}
