/*
 * STAND-IN for GCPD (General Catalogue of Photometric Data), Geneva system: answers the
 * measurements of a star from stubs/datos/gcpd.tsv (names separated by '|', then the values of
 * one measurement and its reference). Part of ServidorSustituto.
 */
package servicios;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * GCPD sustituto.
 */
class SustitutoGcpd {

	private final List<String[]> medidas = new ArrayList<String[]>();
	private String cabecera = "";

	SustitutoGcpd(String fichero) throws IOException {
		for (String linea : Files.readAllLines(Paths.get(fichero), StandardCharsets.UTF_8)) {
			if (linea.startsWith("#")) cabecera = linea;
			else if (linea.trim().length() > 0) medidas.add(linea.split("\t"));
		}
	}

	ServidorSustituto.Respuesta responde(java.util.List<String[]> params) {
		String estrella = ServidorSustituto.valor(params, "star");
		StringBuilder filas = new StringBuilder();
		if (estrella != null) {
			String n = Nombres.normaliza(estrella);
			for (String[] m : medidas) {
				boolean es = false;
				for (String alias : m[0].split("\\|")) es = es || Nombres.normaliza(alias).equals(n);
				if (!es) continue;
				for (int i = 1; i < m.length; i++) filas.append(i > 1 ? "   " : "").append(m[i]);
				filas.append("\n");
			}
		}
		String html = "<HTML><HEAD><TITLE>GCPD - Geneva photometry</TITLE></HEAD><BODY>\n";
		if (filas.length() == 0) html += "<P>No data for " + ServidorSustituto.xml(String.valueOf(estrella)) + " in this system.</P>\n";
		else html += "<H2>" + ServidorSustituto.xml(estrella) + "</H2>\n<PRE>\n" + cabecera + "\n" + filas + "</PRE>\n";
		return new ServidorSustituto.Respuesta(200, "text/html", html + "</BODY></HTML>\n");
	}
}
