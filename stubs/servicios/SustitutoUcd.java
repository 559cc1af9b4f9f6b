/*
 * STAND-IN for the CDS UCD SOAP web service (translate and explain), answering from the table
 * stubs/datos/ucd.tsv (UCD1, UCD1+, description). Part of ServidorSustituto.
 */
package servicios;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Servicio de UCDs sustituto.
 */
class SustitutoUcd {

	private static final Pattern METODO = Pattern.compile("<(?:\\w+:)?(translate|explain)[\\s>]");
	private static final Pattern ARGUMENTO = Pattern.compile("<(ucd1?)>([^<]*)</\\1>");
	private final List<String[]> ucds = new ArrayList<String[]>();

	SustitutoUcd(String fichero) throws IOException {
		for (String linea : Files.readAllLines(Paths.get(fichero), StandardCharsets.UTF_8)) {
			if (linea.trim().length() == 0 || linea.startsWith("#")) continue;
			ucds.add(linea.split("\t"));
		}
	}

	ServidorSustituto.Respuesta responde(String peticion) {
		Matcher m = METODO.matcher(peticion);
		Matcher a = ARGUMENTO.matcher(peticion);
		if (!m.find() || !a.find()) return new ServidorSustituto.Respuesta(500, "text/xml", fallo("Bad request"));
		String metodo = m.group(1);
		String ucd = a.group(2).trim();
		String resultado = null;
		for (String[] u : ucds) {
			if (metodo.equals("translate") && u[0].equalsIgnoreCase(ucd)) resultado = u[1];
			if (metodo.equals("explain") && (u[0].equalsIgnoreCase(ucd) || u[1].equalsIgnoreCase(ucd))) resultado = u[2];
			if (resultado != null) break;
		}
		if (resultado == null) resultado = "**** Unknown UCD: " + ucd;
		String s = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soapenv:Body><ns1:" + metodo + "Response xmlns:ns1=\"urn:UCD\"><" + metodo + "Return>"
			+ ServidorSustituto.xml(resultado) + "</" + metodo + "Return></ns1:" + metodo + "Response></soapenv:Body></soapenv:Envelope>";
		return new ServidorSustituto.Respuesta(200, "text/xml", s);
	}

	private static String fallo(String mensaje) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
			+ "<soapenv:Body><soapenv:Fault><faultstring>" + mensaje + "</faultstring></soapenv:Fault></soapenv:Body></soapenv:Envelope>";
	}
}
