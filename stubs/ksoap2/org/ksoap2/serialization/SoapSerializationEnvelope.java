/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members SoapClient calls.
 * Writes bodyOut as a SOAP 1.1 request and reads a response body into bodyIn.
 */
package org.ksoap2.serialization;

import java.util.Base64;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	boolean base64 = false;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	/**
	 * Returns the XML as a String, while ksoap2 writes to an XmlSerializer.
	 */
	public String write() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:v=\"" + ENV + "\" xmlns:i=\"" + XSI + "\" xmlns:d=\"" + XSD + "\">");
		sb.append("<v:Body><n0:" + request.name + " xmlns:n0=\"" + escape(request.namespace) + "\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.values.get(i);
			String name = request.names.get(i);
			if (base64 && value instanceof byte[]) {
				sb.append("<" + name + " i:type=\"d:base64Binary\">" + Base64.getEncoder().encodeToString((byte[]) value));
			} else {
				sb.append("<" + name + " i:type=\"d:string\">" + escape(String.valueOf(value)));
			}
			sb.append("</" + name + ">");
		}
		sb.append("</n0:" + request.name + "></v:Body></v:Envelope>");
		return sb.toString();
	}

	/** Takes the body's element: its child elements become the properties of bodyIn. */
	public void read(Element response) {
		SoapObject result = new SoapObject(response.getNamespaceURI(), response.getLocalName());
		for (Node n = response.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Element e = (Element) n;
			String type = e.getAttributeNS(XSI, "type");
			if (base64 && type.endsWith("base64Binary")) {
				result.addProperty(e.getLocalName(), Base64.getMimeDecoder().decode(e.getTextContent()));
			} else {
				// Simple values stay Strings here, while ksoap2 wraps them as SoapPrimitive.
				result.addProperty(e.getLocalName(), e.getTextContent());
			}
		}
		bodyIn = result;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
