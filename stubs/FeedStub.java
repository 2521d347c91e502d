/*
 * Stand-in du serveur du flux de publicité (news-feed.example), qui ne peut être joint ici.
 * Serveur HTTPS sur 127.0.0.1 : répond à chaque GET par le fichier que nomme le chemin de l'URL
 * sous le dossier donné (requête ignorée), 404 quand il n'y en a pas. Son certificat (news-feed.example)
 * est fait une fois par keytool dans target/feed-stub.p12 ; context() donne un SSLContext qui s'y fie.
 * Devant lui, sur le port donné, un proxy qui relie chaque CONNECT au serveur :
 * l'appli l'atteint par les réglages https.proxyHost / https.proxyPort de la JVM.
 * Seul : java stubs/FeedStub.java PORT DOSSIER
 */
package stubs;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class FeedStub {

	private static final File KEYSTORE = new File("target/feed-stub.p12");
	private static final String PASSWORD = "stand-in";

	/**
	 * SSLContext du serveur, qui se fie à son seul certificat
	 */
	public static SSLContext context() throws Exception {
		if (!KEYSTORE.isFile()) {
			KEYSTORE.getAbsoluteFile().getParentFile().mkdirs();
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", KEYSTORE.getPath(),
					"-storepass", PASSWORD, "-alias", "feed", "-keyalg", "RSA", "-validity", "3650",
					"-dname", "CN=news-feed.example", "-ext", "SAN=dns:news-feed.example").inheritIO().start().waitFor();
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			store.load(in, PASSWORD.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, PASSWORD.toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}

	/**
	 * Démarre le serveur et son proxy sur le port donné (0 : un port libre) pour les fichiers du dossier ;
	 * fermer le proxy arrête le serveur
	 */
	public static ServerSocket start(int port, String folder) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context()));
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (file.isFile()) {
				byte[] body = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket client = proxy.accept();
					new Thread(() -> tunnel(client, server.getAddress().getPort())).start();
				}
			} catch (IOException e) {
				server.stop(0);
			}
		}).start();
		return proxy;
	}

	// Lit la requête CONNECT jusqu'à la ligne vide, répond 200, puis relie le client au serveur dans les deux sens
	private static void tunnel(Socket client, int port) {
		try (Socket target = new Socket(InetAddress.getLoopbackAddress(), port); Socket source = client) {
			InputStream in = source.getInputStream();
			int last = 0, c;
			while ((c = in.read()) != -1 && !(c == '\n' && last == '\n')) {
				if (c != '\r') last = c;
			}
			source.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
			new Thread(() -> {
				try {
					target.getInputStream().transferTo(source.getOutputStream());
					source.close();
				} catch (IOException e) {
				}
			}).start();
			in.transferTo(target.getOutputStream());
		} catch (IOException e) {
		}
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
	}
}
