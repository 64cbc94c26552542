package com.talnotor.music.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the ring market server, which cannot be had: a small HTTP server on 127.0.0.1
 * that answers the app's paths in its XML wire format, computed from the request and the
 * catalogue file ring-catalogue.txt (rings, classes, recommend types, keywords, app version).
 * The app reaches it through the JVM's proxy setting (see {@link #useAsProxy()}), so no URL in
 * the app changes. It also serves the ring files and the apk, with Range, and records feedback.
 * The update server's https addresses (update check and apk) are answered only over TLS: a
 * CONNECT tunnel leads to the same handler behind a certificate made at start for that host,
 * which the device trusts.
 */
public class RingServer {
	public static final String FILE_HOST = "http://files.ringstore.example";
	public static final String UPDATE_HOST = "https://updates.example";
	private static final char[] PASS = "stand-in".toCharArray();

	private final HttpServer server;
	private final HttpsServer tlsServer;
	private final ServerSocket tunnel;
	private final SSLContext deviceTls;
	private final List<String[]> rings = new ArrayList<String[]>();
	private final List<String[]> classes = new ArrayList<String[]>();
	private final List<String[]> types = new ArrayList<String[]>();
	private final List<String[]> keywords = new ArrayList<String[]>();
	private String[] version;
	/** Feedback texts received, in order. */
	public final List<String> feedback = Collections.synchronizedList(new ArrayList<String>());

	public RingServer() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				RingServer.class.getResourceAsStream("/ring-catalogue.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|");
			if (f[0].equals("ring")) {
				rings.add(f);
			} else if (f[0].equals("class")) {
				classes.add(f);
			} else if (f[0].equals("type")) {
				types.add(f);
			} else if (f[0].equals("keyword")) {
				keywords.add(f);
			} else if (f[0].equals("version")) {
				version = f;
			}
		}
		in.close();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		try {
			KeyStore keys = keyStore();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, PASS);
			SSLContext serverTls = SSLContext.getInstance("TLS");
			serverTls.init(kmf.getKeyManagers(), null, null);
			tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			tlsServer.setHttpsConfigurator(new HttpsConfigurator(serverTls));
			tlsServer.createContext("/", this::handle);
			tlsServer.start();
			KeyStore trusted = KeyStore.getInstance("PKCS12");
			trusted.load(null, null);
			trusted.setCertificateEntry("ring", keys.getCertificate("ring"));
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			deviceTls = SSLContext.getInstance("TLS");
			deviceTls.init(null, tmf.getTrustManagers(), null);
		} catch (GeneralSecurityException | InterruptedException e) {
			throw new IOException(e);
		}
		tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			try {
				while (true) {
					tunnel(tunnel.accept());
				}
			} catch (IOException e) {
				// closed by stop
			}
		});
		accept.setDaemon(true);
		accept.start();
	}

	/** A key and certificate for the update host, made by the JDK's keytool. */
	private static KeyStore keyStore() throws IOException, GeneralSecurityException, InterruptedException {
		File file = File.createTempFile("ring-server", ".p12");
		file.delete();
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "ring", "-keyalg", "RSA",
				"-dname", "CN=ring server stand-in", "-ext", "SAN=dns:" + UPDATE_HOST.substring(8), "-validity", "30",
				"-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", new String(PASS)).start().waitFor();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keys.load(in, PASS);
		}
		file.delete();
		return keys;
	}

	/** Answers a CONNECT request and joins the client to the TLS server. */
	private void tunnel(Socket client) throws IOException {
		InputStream in = client.getInputStream();
		int c, prev = 0;
		while ((c = in.read()) >= 0 && !(c == '\n' && prev == '\n')) {
			if (c != '\r') {
				prev = c;
			}
		}
		client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
		// Every CONNECT is joined to the TLS server, whatever host it names, where a real proxy
		// connects to the named host. Only the update host is in the certificate, so a tunnel for
		// any other host fails hostname checking.
		Socket far = new Socket("127.0.0.1", tlsServer.getAddress().getPort());
		pipe(in, far);
		pipe(far.getInputStream(), client);
	}

	private static void pipe(InputStream from, Socket to) {
		Thread t = new Thread(() -> {
			byte[] buffer = new byte[8192];
			try {
				for (int n; (n = from.read(buffer)) > 0;) {
					to.getOutputStream().write(buffer, 0, n);
				}
				to.shutdownOutput();
			} catch (IOException e) {
				// the other side has gone
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's absolute URLs arrive here. */
	public RingServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(deviceTls.getSocketFactory());
		return this;
	}

	public void stop() throws IOException {
		server.stop(0);
		tlsServer.stop(0);
		tunnel.close();
	}

	public static void main(String[] args) throws IOException {
		RingServer server = new RingServer();
		System.out.println("ring market server stand-in on 127.0.0.1:" + server.getPort() + ", CONNECT tunnel on 127.0.0.1:"
				+ server.tunnel.getLocalPort());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if ((path.endsWith("/update.aspx") || path.startsWith("/apk/")) != ex instanceof HttpsExchange) {
				send(ex, 404, new byte[0]);
				return;
			}
			if (path.startsWith("/ring/file/") || path.startsWith("/apk/")) {
				sendFile(ex, path);
				return;
			}
			StringBuilder sb = new StringBuilder();
			int code;
			if (path.endsWith("/ringlist.aspx")) {
				code = ringPage(sb, q, byOrder(q));
			} else if (path.endsWith("/ringtop.aspx")) {
				code = ringPage(sb, q, filter(7, q.get("type")));
			} else if (path.endsWith("/search.aspx")) {
				code = ringPage(sb, q, search(q.get("keyword")));
			} else if (path.endsWith("/ringtoptype.aspx")) {
				code = page(sb, q, types, f -> "<ringtype><typeid>" + f[1] + "</typeid><typename>" + f[2] + "</typename></ringtype>");
			} else if (path.endsWith("/class.aspx")) {
				code = page(sb, new HashMap<String, String>(), classes, f -> "<ringclass><classid>" + f[1] + "</classid><classname>"
						+ f[2] + "</classname><nums>" + filter(3, f[1]).size() + "</nums></ringclass>");
			} else if (path.endsWith("/keyword.aspx")) {
				code = page(sb, new HashMap<String, String>(), keywords, f -> "<keyword><keyid>" + f[1] + "</keyid><word>" + f[2] + "</word></keyword>");
			} else if (path.endsWith("/update.aspx")) {
				code = update(sb, q);
			} else if (path.endsWith("/useradvise.aspx")) {
				code = advise(q);
			} else {
				send(ex, 404, new byte[0]);
				return;
			}
			String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><data><resultcode>" + code + "</resultcode><resultmsg>"
					+ (code < 0 ? "请求有误" : "ok") + "</resultmsg>" + sb + "</data>";
			send(ex, 200, xml.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, new byte[0]);
		}
	}

	private List<String[]> byOrder(Map<String, String> q) {
		String order = q.get("order");
		if ("1".equals(order)) {
			return filter(3, q.get("classid"));
		}
		List<String[]> list = new ArrayList<String[]>(rings);
		if ("3".equals(order)) {
			Collections.sort(list, Comparator.comparingLong((String[] f) -> Long.parseLong(f[5])).reversed());
		} else {
			Collections.sort(list, Comparator.comparing((String[] f) -> f[6]).reversed());
		}
		return list;
	}

	private List<String[]> filter(int field, String value) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] f : rings) {
			if (f[field].equals(value)) {
				list.add(f);
			}
		}
		return list;
	}

	private List<String[]> search(String keyword) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] f : rings) {
			if (keyword != null && !keyword.isEmpty() && (f[2].contains(keyword) || className(f[3]).contains(keyword))) {
				list.add(f);
			}
		}
		return list;
	}

	private String className(String id) {
		for (String[] c : classes) {
			if (c[1].equals(id)) {
				return c[2];
			}
		}
		return "";
	}

	private int ringPage(StringBuilder sb, Map<String, String> q, List<String[]> list) {
		return page(sb, q, list, f -> "<Ring><mid>" + f[1] + "</mid><mname>" + f[2] + "</mname><filesize>" + f[4]
				+ "</filesize><downcount>" + f[5] + "</downcount><classid>" + f[3] + "</classid><classname>" + className(f[3])
				+ "</classname><filepath>ring/" + f[1] + "." + f[8] + "</filepath><downurl>" + FILE_HOST + "/ring/file/" + f[1]
				+ "." + f[8] + "</downurl></Ring>");
	}

	/** Writes one page of rows with the paging tags; 1 when the page has rows, 0 past the last. */
	private int page(StringBuilder sb, Map<String, String> q, List<String[]> list, java.util.function.Function<String[], String> row) {
		int p = number(q.get("p"), 0);
		int size = number(q.get("pagesize"), Math.max(list.size(), 1));
		if (p < 0 || size <= 0) {
			return -1;
		}
		sb.append("<p>").append(p).append("</p><pagesize>").append(size).append("</pagesize><total>").append(list.size()).append("</total>");
		int from = p * size;
		for (int i = from; i < Math.min(from + size, list.size()); i++) {
			sb.append(row.apply(list.get(i)));
		}
		return from < list.size() ? 1 : 0;
	}

	private int update(StringBuilder sb, Map<String, String> q) {
		int vcode = number(q.get("vcode"), -1);
		if (vcode < 0) {
			return -1;
		}
		if (vcode < Integer.parseInt(version[1])) {
			sb.append("<newvs>").append(version[2]).append("</newvs><remark>").append(version[3]).append("</remark><downurl>")
					.append(UPDATE_HOST).append("/apk/").append(version[4]).append("</downurl><updatetype>").append(version[5]).append("</updatetype>");
		}
		return 1;
	}

	private int advise(Map<String, String> q) {
		String content = q.get("content");
		if (content == null || content.trim().isEmpty() || q.get("appid") == null) {
			return -1;
		}
		feedback.add(content);
		return 1;
	}

	/** Ring and apk bytes are made from the file name, as many as the catalogue says. */
	private void sendFile(HttpExchange ex, String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		long size = -1;
		for (String[] f : rings) {
			if (name.equals(f[1] + "." + f[8])) {
				size = Long.parseLong(f[4]);
			}
		}
		if (path.startsWith("/apk/") && name.equals(version[4])) {
			// The apk is always 40,960 bytes of the same pattern as the rings, not a package.
			size = 40960;
		}
		if (size < 0) {
			send(ex, 404, new byte[0]);
			return;
		}
		long from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d+-")) {
			from = Math.min(Long.parseLong(range.substring(6, range.length() - 1)), size);
		}
		byte[] body = new byte[(int) (size - from)];
		for (int i = 0; i < body.length; i++) {
			body[i] = fileByte(name, from + i);
		}
		send(ex, range == null ? 200 : 206, body);
	}

	/**
	 * These bytes are not audio but a pattern from the name's hash and the offset. A given name
	 * and offset always give the same byte, whether sent in a whole answer or a ranged one.
	 */
	public static byte fileByte(String name, long index) {
		return (byte) (name.hashCode() + index * 31);
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static int number(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return q;
	}
}
