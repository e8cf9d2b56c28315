/*
 * Stand-in for the ksoap2 library, which no registry here serves: only the members SoapClient calls.
 * Posts a SOAP 1.1 envelope to the service URL and parses the reply; a connection error, an HTTP
 * error or a SOAP Fault throws IOException.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class AndroidHttpTransport {
	/**
	 * Ignored here, while ksoap2 keeps requestDump and responseDump when it is set.
	 */
	public boolean debug;
	private String url;

	public AndroidHttpTransport(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		byte[] request = envelope.write().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = conn.getOutputStream();
		out.write(request);
		out.close();
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		if (in != null) {
			byte[] chunk = new byte[8192];
			for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
			in.close();
		}
		conn.disconnect();
		Element body = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(buf.toByteArray())).getDocumentElement();
			body = firstChild(root, "Body");
		} catch (Exception e) {
			if (code >= 400) throw new IOException("HTTP " + code);
			throw new XmlPullParserException("not a SOAP envelope: " + e.getMessage());
		}
		Element response = body == null ? null : firstChild(body, null);
		// A Fault throws here, while ksoap2 puts a SoapFault, which is itself an IOException, into
		// bodyIn.
		if (response != null && "Fault".equals(response.getLocalName())) {
			Element reason = firstChild(response, "faultstring");
			throw new IOException("SOAP Fault: " + (reason == null ? "" : reason.getTextContent()));
		}
		if (code >= 400) throw new IOException("HTTP " + code);
		if (response == null) throw new XmlPullParserException("SOAP body is empty");
		envelope.read(response);
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}
}
