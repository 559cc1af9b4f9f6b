package servicios;

import java.io.IOException;

/**
 * Arranca una vez, en este proceso, el servidor sustituto de stubs/ y dirige a el las
 * conexiones HTTP con las propiedades de proxy de Java.
 */
public class ConSustituto {

	private static ServidorSustituto servidor;

	public static synchronized void arranca() throws IOException {
		if (servidor != null) return;
		servidor = new ServidorSustituto("stubs/datos");
		int puerto = servidor.arranca(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(puerto));
	}
}
