/*
 * Sends a pay SMS to a stored port with a stored command text, and keeps a pay count for each
 * record store name as one byte in that store's first record. setPortDictate must run first,
 * because checkPort, checkDictate and sendMessage all read the two static fields it sets. The
 * check methods compare those fields with lines decoded by _ClientPay from a text resource. The
 * RMS helpers open and close the store on every call, so no store handle is kept between calls.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import javax.microedition.rms.RecordStore;

/**
 * 短信计费类
 * 检查端口及指令,发送短信,并在RMS中保存付费状态
 */
public final class IsSMSPay {
	private static String port = null;		// 短信端口
	private static String dictate = null;	// 短信指令

	public static final void setPortDictate(String port, String dictate) {
		IsSMSPay.port = port;
		IsSMSPay.dictate = dictate;
	}

	/**
	 * 解密区第line行的密文解密后的文字
	 */
	private static final String decodeLine(int line) {
		String text = Util.loadText(_ClientPay.preName);
		int start = 0;
		for (int i = 0; i < line; i++) {
			start = text.indexOf('\n', start) + 1;
		}
		// A last line with no line feed runs to the end of the text.
		int end = text.indexOf('\n', start);
		return _ClientPay.decode(text.substring(start, end == -1 ? text.length() : end).trim());
	}

	/**
	 * 端口被修改时为true
	 * @param error 密文不对时decode返回的文字
	 */
	public static final boolean checkPort(String error) {
		String value = decodeLine(0);
		// A null port makes equals false, so this also reports true.
		return value.equals(error) || !value.equals(port);
	}

	/**
	 * 指令被修改时为true
	 */
	public static final boolean checkDictate(String error) {
		String value = decodeLine(1);
		return value.equals(error) || !value.equals(dictate);
	}

	/**
	 * 发送短信
	 * @return 0 发送成功, 1 发送失败, 2 用户取消
	 */
	public static final byte sendMessage() {
		try {
			MessageConnection conn = (MessageConnection) Connector.open("sms://" + port);
			try {
				TextMessage msg = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
				msg.setPayloadText(dictate);
				conn.send(msg);
			} finally {
				conn.close();
			}
			return 0;
		} catch (SecurityException e) {
			return 2;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	public static final void savePayState(String name, byte count) {
		saveDataToRMS(name, new byte[] { count });
	}

	/**
	 * @return 已付费的次数, 没有记录时为0
	 */
	public static final byte getPayState(String name) {
		DataInputStream dis = readDataFromRMS(name);
		try {
			// An empty record makes readByte throw, and that also gives 0.
			return dis == null ? 0 : dis.readByte();
		} catch (Exception e) {
			return 0;
		}
	}

	public static final void deleteRecordStore(String name) {
		try {
			RecordStore.deleteRecordStore(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在名为name的记录仓库中保存一条记录
	 */
	public static final void saveDataToRMS(String name, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			// Only record ID 1 is used: the first save adds it, as RMS numbers a new store's first
			// record 1, and later saves overwrite it.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 记录的输入流, 没有记录时为null
	 */
	public static final DataInputStream readDataFromRMS(String name) {
		try {
			// Opening with create set to true means reading an unknown name creates an empty store
			// and returns null.
			RecordStore rs = RecordStore.openRecordStore(name, true);
			byte[] data = rs.getNumRecords() == 0 ? null : rs.getRecord(1);
			rs.closeRecordStore();
			return data == null ? null : new DataInputStream(new ByteArrayInputStream(data));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
