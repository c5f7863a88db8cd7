package app.eu.bomasat.model;

import java.io.Serializable;

/**
 * One message of a car's history. Type: 2 = incoming SMS, 1 = outgoing SMS, 0 = alarm.
 */
public class HistoryEntry implements Serializable {
	private int type;
	private String text;
	private String date;

	public HistoryEntry(int type, String text, String date) {
		this.type = type;
		this.text = text;
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public String getDate() {
		return date;
	}
}
