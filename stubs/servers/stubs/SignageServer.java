/*
 * Stand-in for the signage server that SoapClient syncs with (a SOAP 1.1 service at
 * /systech/xmds.php), which commands the displays and is not rebuilt here: it serves a content
 * folder, where schedule.xml is the schedule, each *.xlf a layout and every other file a media file.
 * Run: java -cp target/test-classes stubs.SignageServer PORT CONTENT_FOLDER [SERVER_KEY]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SignageServer {
	private final File content;
	private final String serverKey;
	private final HttpServer server;

	public SignageServer(int port, File content, String serverKey) throws IOException {
		this.content = content;
		this.serverKey = serverKey;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/systech/xmds.php", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = "";
		Map<String, String> args = new HashMap<String, String>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element body = child(factory.newDocumentBuilder().parse(ex.getRequestBody()).getDocumentElement(), "Body");
			Element call = child(body, null);
			method = call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) args.put(n.getLocalName(), n.getTextContent());
			}
		} catch (Exception e) {
			fault(ex, "Client", "not a SOAP request");
			return;
		}
		if (method.equals("RegisterDisplay")) {
			String ip = ex.getRemoteAddress().getAddress().getHostAddress();
			String msg = serverKey.equals(args.get("serverKey"))
					? "Display is active and ready to start.#" + args.get("displayName") + "#" + ip + "#"
					: "Server key is not valid#" + args.get("displayName") + "#";
			reply(ex, method, "ActivationMessage", "string", escape(msg));
		} else if (method.equals("Schedule")) {
			// Only RegisterDisplay checks the server key here: Schedule, RequiredFiles and GetFile
			// answer any caller, and every display gets the same schedule.xml and the same folder
			// contents, whereas the real signage server answers each display with its own schedule
			// and files.
			reply(ex, method, "ScheduleXml", "string", escape(read(new File(content, "schedule.xml"))));
		} else if (method.equals("RequiredFiles")) {
			StringBuilder files = new StringBuilder("<files>");
			File[] list = content.listFiles();
			Arrays.sort(list);
			for (File f : list) {
				if (!f.isFile() || f.getName().equals("schedule.xml")) continue;
				boolean layout = f.getName().endsWith(".xlf");
				String path = layout ? f.getName().substring(0, f.getName().length() - 4) : f.getName();
				files.append("<file type=\"" + (layout ? "layout" : "media") + "\" path=\"" + path + "\" size=\"" + f.length() + "\"/>");
			}
			reply(ex, method, "RequiredFilesXml", "string", escape(files.append("</files>").toString()));
		} else if (method.equals("GetFile")) {
			String name = String.valueOf(args.get("filePath"));
			File f = new File(content, name);
			if (name.contains("/") || name.contains("\\") || name.equals("..") || !f.isFile()) {
				fault(ex, "Client", "no such file: " + name);
				return;
			}
			byte[] data;
			if (args.containsKey("formatver")) {
				long offset = Math.min(Long.parseLong(args.get("chunkOffset")), f.length());
				byte[] chunk = new byte[(int) Math.min(Long.parseLong(args.get("chunkSize")), f.length() - offset)];
				try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
					raf.seek(offset);
					raf.readFully(chunk);
				}
				byte[] head = String.format("%010d", offset).getBytes(StandardCharsets.ISO_8859_1);
				data = Arrays.copyOf(head, head.length + chunk.length);
				System.arraycopy(chunk, 0, data, head.length, chunk.length);
			} else {
				data = Files.readAllBytes(f.toPath());
			}
			reply(ex, method, "file", "base64Binary", Base64.getEncoder().encodeToString(data));
		} else {
			fault(ex, "Client", "no such method: " + method);
		}
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no " + localName);
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
			+ " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\""
			+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Body>";
	private static final String TAIL = "</SOAP-ENV:Body></SOAP-ENV:Envelope>";

	private static void reply(HttpExchange ex, String method, String name, String type, String value) throws IOException {
		send(ex, 200, HEAD + "<ns1:" + method + "Response xmlns:ns1=\"urn:xmds\"><" + name + " xsi:type=\"xsd:" + type + "\">"
				+ value + "</" + name + "></ns1:" + method + "Response>" + TAIL);
	}

	private static void fault(HttpExchange ex, String code, String reason) throws IOException {
		send(ex, 500, HEAD + "<SOAP-ENV:Fault><faultcode>SOAP-ENV:" + code + "</faultcode><faultstring>" + escape(reason)
				+ "</faultstring></SOAP-ENV:Fault>" + TAIL);
	}

	private static void send(HttpExchange ex, int code, String xml) throws IOException {
		byte[] data = xml.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	public static void main(String[] args) throws IOException {
		SignageServer s = new SignageServer(Integer.parseInt(args[0]), new File(args[1]), args.length > 2 ? args[2] : "1234");
		System.out.println("signage stand-in on http://127.0.0.1:" + s.port() + "/systech/xmds.php serving " + args[1]);
	}
}
