/*
 * STAND-IN SERVER for the outside services that cannot be reached here: VizieR, Sesame, the CDS
 * UCD service, the Euro-VO registry, SSAP spectrum services and GCPD. It listens on 127.0.0.1;
 * programs reach it through Java's proxy settings (-Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT) and it answers by the host and path of each request, computing every
 * answer from the request and the data files in stubs/datos.
 *
 * Start: java ... servicios.ServidorSustituto [PORT]   (PORT: argument, or property
 * stubs.puerto, default 8089; data folder: property stubs.datos, default stubs/datos).
 */
package servicios;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Servidor sustituto de los servicios externos (un solo programa, una parte por servicio).
 */
public class ServidorSustituto {

	private final String datos;
	private final SustitutoVizier vizier;
	private final SustitutoSesame sesame;
	private final SustitutoUcd ucd;
	private final SustitutoRegistro registro;
	private final SustitutoGcpd gcpd;
	private HttpServer servidor;

	public ServidorSustituto(String datos) throws IOException {
		this.datos = datos;
		Nombres nombres = new Nombres(datos + "/nombres.tsv");
		vizier = new SustitutoVizier(datos + "/vizier", nombres);
		sesame = new SustitutoSesame(nombres);
		ucd = new SustitutoUcd(datos + "/ucd.tsv");
		registro = new SustitutoRegistro(datos + "/registro.tsv", datos + "/espectros.tsv");
		gcpd = new SustitutoGcpd(datos + "/gcpd.tsv");
	}

	/** Arranca en 127.0.0.1:puerto (0 elige uno libre) y devuelve el puerto. */
	public int arranca(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/", this::atiende);
		servidor.setExecutor(Executors.newFixedThreadPool(8));
		servidor.start();
		return servidor.getAddress().getPort();
	}

	public void para() {
		servidor.stop(0);
	}

	private void atiende(HttpExchange ex) throws IOException {
		try {
			String host = ex.getRequestURI().getHost();
			if (host == null) host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = "";
			host = host.replaceAll(":\\d+$", "").toLowerCase();
			String ruta = ex.getRequestURI().getRawPath();
			String consulta = ex.getRequestURI().getRawQuery();
			byte[] cuerpo = lee(ex.getRequestBody());
			Respuesta r;
			if (host.equals("vizier.u-strasbg.fr") && ruta.startsWith("/viz-bin/votable")) {
				r = vizier.responde(parametros(consulta));
			} else if (host.equals("cdsweb.u-strasbg.fr") && ruta.startsWith("/cgi-bin/nph-sesame")) {
				r = sesame.responde(consulta == null ? "" : decodifica(consulta));
			} else if (host.equals("cdsws.u-strasbg.fr") && ruta.equals("/axis/services/UCD")) {
				r = ucd.responde(new String(cuerpo, StandardCharsets.UTF_8));
			} else if (host.equals("registry.euro-vo.org") && ruta.equals("/XPathQLSearch.jsp")) {
				r = registro.respondeRegistro(parametros(consulta));
			} else if (host.equals("obswww.unige.ch") && ruta.startsWith("/gcpd/")) {
				r = gcpd.responde(parametros(consulta));
			} else {
				r = registro.respondeSsap("http://" + host + ruta, parametros(consulta));
			}
			byte[] bytes = r.texto.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", r.tipo + "; charset=UTF-8");
			ex.sendResponseHeaders(r.estado, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Parametros de una consulta, en orden, con repeticiones: pares {nombre, valor}. */
	static List<String[]> parametros(String consulta) {
		List<String[]> salida = new ArrayList<String[]>();
		if (consulta == null) return salida;
		for (String par : consulta.split("&")) {
			if (par.length() == 0) continue;
			int igual = par.indexOf('=');
			if (igual < 0) salida.add(new String[]{decodifica(par), ""});
			else salida.add(new String[]{decodifica(par.substring(0, igual)), decodifica(par.substring(igual + 1))});
		}
		return salida;
	}

	/** Primer valor de un parametro (sin distinguir mayusculas), o null. */
	static String valor(List<String[]> params, String nombre) {
		for (String[] p : params) if (p[0].equalsIgnoreCase(nombre)) return p[1];
		return null;
	}

	private static String decodifica(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] lee(InputStream ins) throws IOException {
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		ins.transferTo(salida);
		return salida.toByteArray();
	}

	/** Respuesta HTTP: estado, tipo y texto. */
	static class Respuesta {
		final int estado;
		final String tipo;
		final String texto;

		Respuesta(int estado, String tipo, String texto) {
			this.estado = estado;
			this.tipo = tipo;
			this.texto = texto;
		}
	}

	/** Escapa texto para XML. */
	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void main(String[] args) throws IOException {
		int puerto = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubs.puerto", "8089"));
		ServidorSustituto s = new ServidorSustituto(System.getProperty("stubs.datos", "stubs/datos"));
		System.out.println("Servidor sustituto en 127.0.0.1:" + s.arranca(puerto) + " (datos: " + s.datos + ")");
	}
}
