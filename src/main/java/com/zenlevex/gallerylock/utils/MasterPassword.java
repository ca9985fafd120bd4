/*
 * Supplies three fixed four-digit sequences, each as a list of one-character strings, which
 * callers can compare element by element with entered digits.
 */
package com.zenlevex.gallerylock.utils;

import java.util.ArrayList;

public class MasterPassword {

	private ArrayList<String> password1;
	private ArrayList<String> password2;
	private ArrayList<String> password3;

	/**
	 * Each call builds a fresh list and replaces the field, so changes a caller makes to a
	 * returned list do not carry into later calls.
	 */
	public ArrayList<String> getMasterPassword1() {
		password1 = new ArrayList<String>();
		password1.add("5");
		password1.add("2");
		password1.add("6");
		password1.add("9");
		return password1;
	}

	public ArrayList<String> getMasterPassword2() {
		password2 = new ArrayList<String>();
		password2.add("4");
		password2.add("8");
		password2.add("6");
		password2.add("5");
		return password2;
	}

	public ArrayList<String> getMasterPassword3() {
		password3 = new ArrayList<String>();
		password3.add("7");
		password3.add("5");
		password3.add("9");
		password3.add("2");
		return password3;
	}

}
