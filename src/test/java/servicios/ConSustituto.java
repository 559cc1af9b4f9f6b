package servicios;

import com.sun.net.httpserver.HttpServer;

import cynetro.ProgramasTest;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * Arranca una vez, en este proceso, el servidor sustituto de stubs/ y dirige a el las
 * conexiones HTTP con las propiedades de proxy de Java.
 */
public class ConSustituto {

	private static ServidorSustituto servidor;
	private static HttpServer roto;

	public static synchronized void arranca() throws IOException {
		if (servidor != null) return;
		servidor = new ServidorSustituto("stubs/datos");
		int puerto = servidor.arranca(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(puerto));
	}

	/** Ejecuta p con las peticiones cuya URL contiene trozo contestadas con un error HTTP 500. */
	public static synchronized void conFallo(String trozo, ProgramasTest.Programa p) throws Exception {
		arranca();
		if (roto == null) {
			roto = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			roto.createContext("/", ex -> { ex.sendResponseHeaders(500, -1); ex.close(); });
			roto.start();
		}
		ProxySelector original = ProxySelector.getDefault();
		List<Proxy> alRoto = Collections.singletonList(new Proxy(Proxy.Type.HTTP, roto.getAddress()));
		ProxySelector.setDefault(new ProxySelector() {
			public List<Proxy> select(URI uri) { return uri.toString().contains(trozo) ? alRoto : original.select(uri); }
			public void connectFailed(URI uri, SocketAddress sa, IOException e) { }
		});
		try {
			p.ejecuta();
		} finally {
			ProxySelector.setDefault(original);
		}
	}
}
