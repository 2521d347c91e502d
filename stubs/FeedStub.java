/*
 * Stand-in du serveur du flux de publicité (news-feed.example), qui ne peut être joint ici.
 * Serveur HTTP sur 127.0.0.1 : répond à chaque GET par le fichier que nomme le chemin de l'URL
 * sous le dossier donné (requête ignorée), 404 quand il n'y en a pas.
 * L'appli l'atteint par les réglages http.proxyHost / http.proxyPort de la JVM.
 * Seul : java stubs/FeedStub.java PORT DOSSIER
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FeedStub {

	/**
	 * Démarre le serveur sur le port donné (0 : un port libre) pour les fichiers du dossier
	 */
	public static HttpServer start(int port, String folder) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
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
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]), args[1]);
	}
}
