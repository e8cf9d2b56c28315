/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members SoapClient calls.
 * A SOAP envelope: the request object to send and the response object that came back.
 */
package org.ksoap2;

public class SoapEnvelope {
	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public int version;
	public Object bodyOut;
	public Object bodyIn;

	/**
	 * Only stores the version, while ksoap2 also sets its namespace fields from it.
	 */
	public SoapEnvelope(int version) {
		this.version = version;
	}
}
