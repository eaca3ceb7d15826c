// Stand-in for the web sites the app reads (www.hotslogs.com, eu/us.battle.net, www.heroesfire.com,
// heroesofthestorm.gamepedia.com), which are not reachable here; it is not part of the app.
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

/**
 * An HTTP proxy on 127.0.0.1 that answers the app's hosts with pages {@link Sites} builds: plain http
 * as absolute-URI requests, https (www.hotslogs.com only) through CONNECT with a keytool-made
 * certificate. Other hosts get 404. One request per connection.
 */
public final class StandIn {
	public static final String HOST = "127.0.0.1", STORE_TYPE = "PKCS12", STORE_PASSWORD = "standin";
	private static final String TLS_HOST = "www.hotslogs.com";
	private static StandIn running;

	public final int port;
	public final File trustStore;
	private final SSLContext tls;
	private final ServerSocket server;
	private final Sites sites = new Sites();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin");
		t.setDaemon(true);
		return t;
	});

	private StandIn(int port) throws IOException {
		trustStore = keyStore();
		char[] pw = STORE_PASSWORD.toCharArray();
		try (InputStream in = new FileInputStream(trustStore)) {
			KeyStore ks = KeyStore.getInstance(STORE_TYPE);
			ks.load(in, pw);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pw);
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(ks); // trusts the store's own certificate and nothing else
			tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		server = new ServerSocket(port, 50, InetAddress.getByName(HOST));
		this.port = server.getLocalPort();
		pool.execute(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					// keep accepting
				}
			}
		});
	}

	/**
	 * Starts the stand-in once on an ephemeral port (later calls return it) and points this JVM at
	 * it: http(s).proxyHost/Port, and a default SSLContext and HttpsURLConnection socket factory that
	 * trust only its certificate. http.nonProxyHosts keeps its default (localhost, 127.*). jsoup
	 * 1.24.1 sends through java.net.http.HttpClient by default (jsoup.useHttpClient unset = true),
	 * which asks ProxySelector.getDefault() per request (it reads these properties) and takes
	 * SSLContext.getDefault(); its HttpURLConnection path (useHttpClient=false) honours the same.
	 * Both were checked, so jsoup.useHttpClient is left alone.
	 */
	public static synchronized StandIn start() throws IOException {
		if (running == null) {
			StandIn s = new StandIn(0);
			for (String scheme : new String[] { "http", "https" }) {
				System.setProperty(scheme + ".proxyHost", HOST);
				System.setProperty(scheme + ".proxyPort", String.valueOf(s.port));
			}
			SSLContext.setDefault(s.tls);
			HttpsURLConnection.setDefaultSSLSocketFactory(s.tls.getSocketFactory());
			running = s;
		}
		return running;
	}

	/** JVM options that point another JVM at this stand-in. */
	public String jvmFlags() {
		return String.format("-Dhttp.proxyHost=%1$s -Dhttp.proxyPort=%2$d -Dhttps.proxyHost=%1$s -Dhttps.proxyPort=%2$d"
				+ " -Djavax.net.ssl.trustStore=%3$s -Djavax.net.ssl.trustStoreType=%4$s -Djavax.net.ssl.trustStorePassword=%5$s",
				HOST, port, trustStore.getAbsolutePath(), STORE_TYPE, STORE_PASSWORD);
	}

	/** Standalone; the optional argument is the port (default: ephemeral). Runs until killed. */
	public static void main(String[] args) throws Exception {
		StandIn s = new StandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("proxy: " + HOST + " port " + s.port);
		System.out.println("trust store: " + s.trustStore.getAbsolutePath() + " type " + STORE_TYPE + " password " + STORE_PASSWORD);
		System.out.println("client JVM flags: " + s.jvmFlags());
		System.out.flush();
		new CountDownLatch(1).await();
	}

	/** target/standin-hotslogs.p12 if ./target exists, else in the temp dir; made once by keytool. */
	private static File keyStore() throws IOException {
		File dir = new File("target").isDirectory() ? new File("target") : new File(System.getProperty("java.io.tmpdir"));
		File store = new File(dir, "standin-hotslogs.p12"), tmp = new File(dir, "standin-" + UUID.randomUUID() + ".p12");
		if (store.isFile()) {
			return store;
		}
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
				"-storetype", STORE_TYPE, "-keyalg", "RSA", "-keysize", "2048", "-alias", "stub", "-dname", "CN=stub",
				"-ext", "SAN=dns:" + TLS_HOST, "-validity", "3650", "-keystore", tmp.getPath(), "-storepass", STORE_PASSWORD,
				"-keypass", STORE_PASSWORD).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + out);
			}
			Files.move(tmp.toPath(), store.toPath());
		} catch (FileAlreadyExistsException e) { // another JVM made it first: use that one
			tmp.delete();
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		return store;
	}

	private void serve(Socket raw) {
		try (Socket s = raw) {
			s.setSoTimeout(30_000);
			String[] r = read(s.getInputStream()); // method, target, Host header
			if (!r[0].equals("CONNECT")) {
				respond(s.getOutputStream(), answer(r[1].startsWith("http://") ? null : r[2], r));
			} else if (!r[1].equalsIgnoreCase(TLS_HOST + ":443")) {
				respond(s.getOutputStream(), Sites.NOT_FOUND);
			} else {
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, HOST, s.getPort(), true)) {
					ssl.setUseClientMode(false);
					respond(ssl.getOutputStream(), answer(TLS_HOST, read(ssl.getInputStream())));
				}
			}
		} catch (IOException | RuntimeException e) {
			// the client went away, the handshake failed or the request was garbled
		}
	}

	/** Host is known for the tunnel; for plain http it comes from the absolute URI. */
	private Sites.Resp answer(String host, String[] r) {
		String target = r[1];
		if (host == null) {
			int slash = (target + "/").indexOf('/', 7);
			host = target.substring(7, Math.min(slash, target.length()));
			target = slash < target.length() ? target.substring(slash) : "/";
		}
		try {
			return sites.answer(host.toLowerCase(Locale.ROOT).replaceFirst(":80$", ""), target);
		} catch (IllegalArgumentException e) { // bad escapes or numbers in the URL
			return new Sites.Resp(400, "text/plain", "bad request: " + e.getMessage(), null);
		}
	}

	private static void respond(OutputStream out, Sites.Resp resp) throws IOException {
		byte[] body = resp.body().getBytes(StandardCharsets.UTF_8);
		String reason = Map.of(200, "OK", 302, "Found", 400, "Bad Request", 404, "Not Found").getOrDefault(resp.code(), "Error");
		out.write(("HTTP/1.1 " + resp.code() + " " + reason + "\r\nContent-Type: " + resp.type() + "\r\nContent-Length: " + body.length
				+ (resp.location() == null ? "" : "\r\nLocation: " + resp.location()) + "\r\nConnection: close\r\n\r\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	/** Request line and Host header, read byte by byte so nothing past the header is consumed. */
	private static String[] read(InputStream in) throws IOException {
		String[] r = (line(in) + " ").split(" ");
		String host = "";
		long length = 0;
		for (String l = line(in); !l.isEmpty(); l = line(in)) {
			String name = l.substring(0, Math.max(0, l.indexOf(':'))).trim().toLowerCase(Locale.ROOT), value = l.substring(l.indexOf(':') + 1).trim();
			host = name.equals("host") ? value : host;
			length = name.equals("content-length") ? Long.parseLong(value) : length;
		}
		in.skipNBytes(length);
		return new String[] { r[0], r[1], host };
	}

	private static String line(InputStream in) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				b.append((char) c);
			}
		}
		return b.toString();
	}
}
