/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members SoapClient calls.
 * Once registered, base64Binary values travel as byte[] in both directions.
 */
package org.ksoap2.serialization;

public class MarshalBase64 {
	/**
	 * Sets a flag, where ksoap2 adds a base64Binary type mapping.
	 */
	public void register(SoapSerializationEnvelope envelope) {
		envelope.base64 = true;
	}
}
