/*
 * STAND-IN for the Euro-VO registry (XPathQLSearch.jsp, #ServiceType# queries) and for the SSAP
 * spectrum services it lists. Records come from stubs/datos/registro.tsv; spectra from
 * stubs/datos/espectros.tsv. A service marked as not answering gets HTTP 503; a record with an
 * empty access URL gets an interface without accessURL. Part of ServidorSustituto.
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
 * Registro VO y servicios SSAP sustitutos.
 */
class SustitutoRegistro {

	private static final Pattern TIPO = Pattern.compile("#ServiceType#\\s*=\\s*'([^']*)'");
	private static final Pattern NUMERO = Pattern.compile("^\\s*[-+]?[0-9]*\\.?[0-9]+(?:[eE][-+]?[0-9]+)?");

	/** tipo, titulo, nombre corto, identificador, tipo de contenido, capability, URL, responde (si/no). */
	private final List<String[]> recursos = new ArrayList<String[]>();
	/** servicio, titulo, ra, de, instrumento, inicio (m), fin (m), SNR, resolucion (m), formato, enlace. */
	private final List<String[]> espectros = new ArrayList<String[]>();

	SustitutoRegistro(String ficheroRegistro, String ficheroEspectros) throws IOException {
		lee(ficheroRegistro, recursos);
		lee(ficheroEspectros, espectros);
	}

	private static void lee(String fichero, List<String[]> destino) throws IOException {
		for (String linea : Files.readAllLines(Paths.get(fichero), StandardCharsets.UTF_8)) {
			if (linea.trim().length() > 0 && !linea.startsWith("#")) destino.add(linea.split("\t"));
		}
	}

	ServidorSustituto.Respuesta respondeRegistro(List<String[]> params) {
		String xpath = ServidorSustituto.valor(params, "xPathQL");
		Matcher m = TIPO.matcher(xpath == null ? "" : xpath);
		if (!m.find()) return new ServidorSustituto.Respuesta(400, "text/plain", "Bad xPathQL query\n");
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		s.append("<ri:VOResources xmlns:ri=\"http://www.ivoa.net/xml/RegistryInterface/v1.0\" ")
			.append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:vs=\"http://www.ivoa.net/xml/VODataService/v1.0\" ")
			.append("xmlns:ssa=\"http://www.ivoa.net/xml/SSA/v0.4\">\n");
		for (String[] r : recursos) {
			// Only the #ServiceType# value is taken from the xPathQL query, and every other
			// condition in the XPath expression is ignored, whereas the real registry applies the
			// whole expression to its records.
			if (!r[0].equals(m.group(1))) continue;
			s.append("<ri:Resource xsi:type=\"vs:CatalogService\" status=\"active\">\n")
				.append("<title>").append(ServidorSustituto.xml(r[1])).append("</title>\n")
				.append("<shortName>").append(ServidorSustituto.xml(r[2])).append("</shortName>\n")
				.append("<identifier>").append(ServidorSustituto.xml(r[3])).append("</identifier>\n")
				.append("<content><type>").append(ServidorSustituto.xml(r[4])).append("</type></content>\n")
				.append("<capability xsi:type=\"").append(r[5]).append("\" standardID=\"ivo://ivoa.net/std/SSA\">\n")
				.append("<interface xsi:type=\"vs:ParamHTTP\" role=\"std\">")
				.append(r[6].isEmpty() ? "" : "<accessURL use=\"base\">" + ServidorSustituto.xml(r[6]) + "</accessURL>").append("</interface>\n")
				.append("</capability>\n</ri:Resource>\n");
		}
		s.append("</ri:VOResources>\n");
		return new ServidorSustituto.Respuesta(200, "text/xml", s.toString());
	}

	/** Un servicio SSAP: la URL pedida (sin consulta) y sus parametros. */
	ServidorSustituto.Respuesta respondeSsap(String base, List<String[]> params) {
		String servicio = null;
		boolean responde = false;
		for (String[] r : recursos) {
			if (esDelServicio(base, params, r[6])) {
				servicio = r[6];
				responde = r[7].equals("si");
				break;
			}
		}
		if (servicio == null || !responde) return new ServidorSustituto.Respuesta(503, "text/plain", "Service unavailable\n");
		String pos = ServidorSustituto.valor(params, "POS");
		String size = ServidorSustituto.valor(params, "SIZE");
		String[] radec = (pos == null) ? new String[0] : pos.split(",");
		Double ra = (radec.length == 2) ? numero(radec[0]) : null;
		Double de = (radec.length == 2) ? numero(radec[1]) : null;
		Double tamano = (size == null) ? null : numero(size);
		if (ra == null || de == null || tamano == null)
			return votable("ERROR", "POS and SIZE are required (POS=ra,dec SIZE=degrees)", servicio, 0, 0, 0);
		return votable("OK", "", servicio, ra, de, tamano);
	}

	private static boolean esDelServicio(String base, List<String[]> params, String url) {
		String[] partes = url.split("\\?", 2);
		if (!partes[0].equalsIgnoreCase(base)) return false;
		if (partes.length > 1) {
			for (String[] p : ServidorSustituto.parametros(partes[1])) {
				if (!p[1].equals(ServidorSustituto.valor(params, p[0]))) return false;
			}
		}
		return true;
	}

	/** Lee el numero del principio del texto, como hacen los servicios ("0.1)" es 0.1). */
	private static Double numero(String texto) {
		Matcher m = NUMERO.matcher(texto);
		return m.find() ? Double.valueOf(m.group().trim()) : null;
	}

	private ServidorSustituto.Respuesta votable(String estado, String mensaje, String servicio, double ra, double de, double tamano) {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VOTABLE version=\"1.1\">\n<RESOURCE type=\"results\">\n");
		s.append("<INFO name=\"QUERY_STATUS\" value=\"").append(estado).append("\">").append(ServidorSustituto.xml(mensaje)).append("</INFO>\n");
		if (estado.equals("OK")) {
			s.append("<PARAM name=\"SpectralAxisUnit\" utype=\"ssa:Char.SpectralAxis.Unit\" datatype=\"char\" arraysize=\"*\" value=\"A\"/>\n")
				.append("<PARAM name=\"FluxAxisUnit\" utype=\"ssa:Char.FluxAxis.Unit\" datatype=\"char\" arraysize=\"*\" value=\"ERG/CM2/SEC/A\"/>\n")
				.append("<TABLE>\n")
				.append("<FIELD name=\"Title\" ucd=\"VOX:Image_Title\" utype=\"ssa:DataID.Title\" datatype=\"char\" arraysize=\"*\"/>\n")
				.append("<FIELD name=\"RA\" ucd=\"POS_EQ_RA_MAIN\" datatype=\"double\" unit=\"deg\"/>\n")
				.append("<FIELD name=\"DEC\" ucd=\"POS_EQ_DEC_MAIN\" datatype=\"double\" unit=\"deg\"/>\n")
				.append("<FIELD name=\"Instrument\" ucd=\"INST_ID\" utype=\"ssa:DataID.Instrument\" datatype=\"char\" arraysize=\"*\"/>\n")
				.append("<FIELD name=\"WaveStart\" utype=\"ssa:Char.SpectralAxis.Coverage.Bounds.Start\" datatype=\"double\" unit=\"m\"/>\n")
				.append("<FIELD name=\"WaveStop\" utype=\"ssa:Char.SpectralAxis.Coverage.Bounds.Stop\" datatype=\"double\" unit=\"m\"/>\n")
				.append("<FIELD name=\"SNR\" utype=\"ssa:Derived.SNR\" datatype=\"double\"/>\n")
				.append("<FIELD name=\"Resolution\" utype=\"ssa:Char.SpectralAxis.Resolution\" datatype=\"double\" unit=\"m\"/>\n")
				.append("<FIELD name=\"Format\" ucd=\"VOX:Spectrum_format\" utype=\"ssa:Access.Format\" datatype=\"char\" arraysize=\"*\"/>\n")
				.append("<FIELD name=\"Axes\" ucd=\"VOX:Spectrum_axes\" datatype=\"char\" arraysize=\"*\"/>\n")
				.append("<FIELD name=\"Units\" ucd=\"VOX:Spectrum_units\" datatype=\"char\" arraysize=\"*\"/>\n")
				.append("<FIELD name=\"DataLink\" ucd=\"DATA_LINK\" utype=\"ssa:Access.Reference\" datatype=\"char\" arraysize=\"*\"/>\n")
				.append("<DATA><TABLEDATA>\n");
			for (String[] e : espectros) {
				// Rows are selected only by service and by distance from POS within half of SIZE;
				// any other SSAP constraint in the request, such as BAND, TIME or FORMAT, is
				// ignored here, while SSAP services use those parameters to narrow the results.
				if (!e[0].equals(servicio)) continue;
				if (distancia(ra, de, Double.parseDouble(e[2]), Double.parseDouble(e[3])) > tamano / 2.0) continue;
				s.append("<TR>");
				int[] columnas = {1, 2, 3, 4, 5, 6, 7, 8, 9};
				for (int c : columnas) s.append("<TD>").append(ServidorSustituto.xml(e[c])).append("</TD>");
				s.append("<TD>WAVE FLUX</TD><TD>A ERG/CM2/SEC/A</TD><TD>").append(ServidorSustituto.xml(e[10])).append("</TD></TR>\n");
			}
			s.append("</TABLEDATA></DATA>\n</TABLE>\n");
		}
		s.append("</RESOURCE>\n</VOTABLE>\n");
		return new ServidorSustituto.Respuesta(200, "text/xml", s.toString());
	}

	/** Distancia angular en grados. */
	static double distancia(double ra1, double de1, double ra2, double de2) {
		double r1 = Math.toRadians(ra1), d1 = Math.toRadians(de1), r2 = Math.toRadians(ra2), d2 = Math.toRadians(de2);
		double a = Math.sin((d2 - d1) / 2), b = Math.sin((r2 - r1) / 2);
		return Math.toDegrees(2 * Math.asin(Math.min(1.0, Math.sqrt(a * a + Math.cos(d1) * Math.cos(d2) * b * b))));
	}
}
