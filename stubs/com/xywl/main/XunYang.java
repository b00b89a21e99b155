package com.xywl.main;

import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the XunYang SMS billing SDK, which no registry serves. It hands over the SMS port
 * and command from the MIDlet's app properties (JAD or manifest: XunYang-Smsdest2 and
 * XunYang-Smscode2). It pays nothing: sending goes through IsSMSPay.
 */
public final class XunYang {
	private final MIDlet midlet;

	public XunYang(MIDlet midlet) {
		this.midlet = midlet;
	}

	public String getSmsdest2() {
		return midlet.getAppProperty("XunYang-Smsdest2");
	}

	public String getSmscode2() {
		return midlet.getAppProperty("XunYang-Smscode2");
	}
}
