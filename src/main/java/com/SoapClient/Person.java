/*
 * Holds the id, name and age that SoapClient.parseXML reads from each person element, set one
 * field at a time.
 */
package com.SoapClient;

/**
 * One person record as SoapClient.parseXML reads it.
 */
public class Person {
	private int id;
	private String name;
	private short age;

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAge(short age) {
		this.age = age;
	}
}
