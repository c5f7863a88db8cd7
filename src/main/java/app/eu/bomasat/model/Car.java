/*
 * Holds a tracker's name, number and PIN, its alarm texts, a MessageList history and the settings
 * the screens edit. Those settings are the output name and flag, the output pulse time and unit,
 * and the tilt, speed and battery thresholds. Each car is serialized with the whole car map, so
 * every field type, MessageList included, must stay serializable.
 */
package app.eu.bomasat.model;

import app.eu.bomasat.adapter.MessageList;

import java.io.Serializable;
import java.util.List;

/**
 * A tracked car, saved with all the others in the preferences.
 */
public class Car implements Serializable {
	private String name;
	private String phoneNumber;
	/**
	 * The tracker's PIN, which also starts every command SMS.
	 */
	private String pin;
	/**
	 * Stored as passed in, not copied; the alarm text editor changes entries of this same list.
	 */
	private List<String> alarmTexts;
	private MessageList messages = new MessageList();
	private String outputName;
	private boolean output = true;
	/**
	 * A new car pulses its output for 1, counted in seconds while outputInMinutes is false;
	 * CommandsTest shows 5 sending "5s" and, in minutes, "5m".
	 */
	private int outputTime = 1;
	private boolean outputInMinutes;
	private int tilt;
	private int speed;
	/**
	 * Holds the slider step, not volts: CommandsTest stores 25 here while the screen shows 12.5 V.
	 */
	private int battery;

	public Car(String name, String phoneNumber, String pin, List<String> alarmTexts) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.pin = pin;
		this.alarmTexts = alarmTexts;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPin() {
		return pin;
	}

	public List<String> getAlarmTexts() {
		return alarmTexts;
	}

	public MessageList getMessages() {
		return messages;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	public boolean hasOutput() {
		return output;
	}

	public void setHasOutput(boolean output) {
		this.output = output;
	}

	public int getOutputTime() {
		return outputTime;
	}

	public void setOutputTime(int outputTime) {
		this.outputTime = outputTime;
	}

	public boolean isOutputInMinutes() {
		return outputInMinutes;
	}

	public void setOutputInMinutes(boolean outputInMinutes) {
		this.outputInMinutes = outputInMinutes;
	}

	public int getTilt() {
		return tilt;
	}

	public void setTilt(int tilt) {
		this.tilt = tilt;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}
}
