/*
 * STAND-IN for VizieR's votable interface (viz-bin/votable). Each catalogue table is a data file
 * in stubs/datos/vizier (header lines #catalogo, #tabla, #descripcion and one #campo per column:
 * name, UCD, datatype, unit, ref; then tab-separated rows). Every answer is computed from the
 * request: source or UCD selection, cone (RA/DEC/SR or -c with a position or a name from the
 * names table, -c.r/-c.u), column constraints, chosen columns (-out, -out.all, -out.add), sort by
 * distance and -out.max. Part of ServidorSustituto.
 */
package servicios;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * VizieR sustituto.
 */
class SustitutoVizier {

	/** Una columna: nombre, UCD, tipo, unidad y ref. */
	static class Campo {
		final String nombre, ucd, tipo, unidad, ref;

		Campo(String nombre, String ucd, String tipo, String unidad, String ref) {
			this.nombre = nombre;
			this.ucd = ucd;
			this.tipo = tipo;
			this.unidad = unidad;
			this.ref = ref;
		}
	}

	/** Una tabla de un catalogo, con sus filas. */
	static class Tabla {
		String catalogo, nombre, descripcion = "";
		final List<Campo> campos = new ArrayList<Campo>();
		final List<String[]> filas = new ArrayList<String[]>();
		int colRa = -1, colDe = -1;
	}

	/** Una fila elegida, con su posicion y su distancia al centro (grados). */
	private static class Elegida {
		final String[] fila;
		final double ra, de, dist;

		Elegida(String[] fila, double ra, double de, double dist) {
			this.fila = fila;
			this.ra = ra;
			this.de = de;
			this.dist = dist;
		}
	}

	private final List<Tabla> tablas = new ArrayList<Tabla>();
	private final Nombres nombres;

	SustitutoVizier(String carpeta, Nombres nombres) throws IOException {
		this.nombres = nombres;
		File[] ficheros = new File(carpeta).listFiles((d, n) -> n.endsWith(".tsv"));
		Arrays.sort(ficheros);
		for (File f : ficheros) tablas.add(lee(f));
	}

	private static Tabla lee(File f) throws IOException {
		Tabla t = new Tabla();
		for (String linea : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (linea.trim().length() == 0) continue;
			String[] c = linea.split("\t", -1);
			if (c[0].equals("#catalogo")) t.catalogo = c[1];
			else if (c[0].equals("#tabla")) t.nombre = c[1];
			else if (c[0].equals("#descripcion")) t.descripcion = c[1];
			else if (c[0].equals("#campo")) {
				Campo campo = new Campo(c[1], c[2], c[3], c.length > 4 ? c[4] : "", c.length > 5 ? c[5] : "");
				if (t.colRa < 0 && (campo.ucd.equalsIgnoreCase("pos.eq.ra;meta.main") || campo.ucd.equalsIgnoreCase("POS_EQ_RA_MAIN"))) t.colRa = t.campos.size();
				if (t.colDe < 0 && (campo.ucd.equalsIgnoreCase("pos.eq.dec;meta.main") || campo.ucd.equalsIgnoreCase("POS_EQ_DEC_MAIN"))) t.colDe = t.campos.size();
				t.campos.add(campo);
			} else if (!c[0].startsWith("#")) {
				String[] fila = new String[t.campos.size()];
				for (int i = 0; i < fila.length; i++) fila[i] = i < c.length ? c[i] : "";
				t.filas.add(fila);
			}
		}
		return t;
	}

	ServidorSustituto.Respuesta responde(List<String[]> params) {
		List<String> fuentes = new ArrayList<String>(), ucds = new ArrayList<String>(), out = new ArrayList<String>(), anadidas = new ArrayList<String>();
		List<String[]> restricciones = new ArrayList<String[]>();
		boolean todas = false;
		for (String[] p : params) {
			if (p[0].equals("-source")) fuentes.add(p[1].replaceAll("/+$", ""));
			else if (p[0].equals("-ucd")) ucds.add(p[1]);
			else if (p[0].equals("-out") && p[1].startsWith("_")) anadidas.addAll(Arrays.asList(p[1].split(",")));
			else if (p[0].equals("-out")) out.addAll(Arrays.asList(p[1].split(",")));
			else if (p[0].equals("-out.all")) todas = true;
			else if (p[0].equals("-out.add")) anadidas.addAll(Arrays.asList(p[1].split(",")));
			else if (!p[0].startsWith("-") && !p[0].equalsIgnoreCase("RA") && !p[0].equalsIgnoreCase("DEC") && !p[0].equalsIgnoreCase("SR")) restricciones.add(p);
		}
		if (fuentes.isEmpty() && ucds.isEmpty()) return error("No catalogue given (-source or -ucd)");

		// Centro y radio del cono (grados), si lo hay.
		double[] centro = null;
		double radio = 0;
		String ra = ServidorSustituto.valor(params, "RA"), de = ServidorSustituto.valor(params, "DEC");
		String c = ServidorSustituto.valor(params, "-c");
		try {
			if (ra != null && de != null) {
				centro = new double[]{Double.parseDouble(ra.trim()), Double.parseDouble(de.trim())};
				String sr = ServidorSustituto.valor(params, "SR");
				radio = (sr == null) ? 0.0 : Double.parseDouble(sr.trim());
			} else if (c != null) {
				// Only a pair of plain decimal numbers counts as a position here. Real VizieR also
				// accepts sexagesimal coordinates in -c. This stub splits those into more than two
				// parts and then looks them up as a target name in the names table.
				String[] partes = c.trim().split("[\\s,]+");
				if (partes.length == 2 && partes[0].matches("[-+]?[0-9.]+") && partes[1].matches("[-+]?[0-9.]+")) {
					centro = new double[]{Double.parseDouble(partes[0]), Double.parseDouble(partes[1])};
				} else {
					Nombres.Estrella e = nombres.busca(c);
					if (e == null) return error("Unknown target: " + c);
					centro = new double[]{e.ra, e.de};
				}
				String r = ServidorSustituto.valor(params, "-c.r");
				String u = ServidorSustituto.valor(params, "-c.u");
				radio = (r == null) ? 2.0 : Double.parseDouble(r.trim());
				radio = radio / ("deg".equals(u) ? 1.0 : "arcsec".equals(u) ? 3600.0 : 60.0);
			}
		} catch (NumberFormatException e) {
			return error("Bad position: " + e.getMessage());
		}
		String max = ServidorSustituto.valor(params, "-out.max");
		int maximo = (max == null) ? 50 : max.equals("unlimited") ? Integer.MAX_VALUE : Integer.parseInt(max.trim());

		// Tablas elegidas, agrupadas por catalogo (un RESOURCE por catalogo).
		Map<String, List<Tabla>> porCatalogo = new LinkedHashMap<String, List<Tabla>>();
		for (Tabla t : tablas) {
			boolean elegida = false;
			for (String f : fuentes) elegida |= f.equalsIgnoreCase(t.nombre) || f.equalsIgnoreCase(t.catalogo);
			for (String u : ucds) for (Campo campo : t.campos) elegida |= tieneUcd(campo, u);
			if (elegida) porCatalogo.computeIfAbsent(t.catalogo, k -> new ArrayList<Tabla>()).add(t);
		}

		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VOTABLE version=\"1.1\">\n");
		s.append("<INFO name=\"QUERY_STATUS\" value=\"OK\"/>\n");
		for (Map.Entry<String, List<Tabla>> entrada : porCatalogo.entrySet()) {
			s.append("<RESOURCE ID=\"").append(entrada.getKey().replace('/', '_')).append("\" name=\"").append(entrada.getKey()).append("\">\n");
			s.append("<DESCRIPTION>").append(ServidorSustituto.xml(entrada.getValue().get(0).descripcion)).append("</DESCRIPTION>\n");
			for (Tabla t : entrada.getValue()) tabla(s, t, todas || out.isEmpty() ? null : out, anadidas, restricciones, centro, radio, maximo);
			s.append("</RESOURCE>\n");
		}
		s.append("</VOTABLE>\n");
		return new ServidorSustituto.Respuesta(200, "text/xml", s.toString());
	}

	private void tabla(StringBuilder s, Tabla t, List<String> out, List<String> anadidas, List<String[]> restricciones,
			double[] centro, double radio, int maximo) {
		// Columnas de salida: las pedidas por nombre o por UCD ("*UCD"), o todas.
		List<Integer> columnas = new ArrayList<Integer>();
		for (int i = 0; i < t.campos.size(); i++) {
			boolean pedida = (out == null);
			for (int k = 0; out != null && k < out.size(); k++) {
				String o = out.get(k).trim();
				pedida |= o.startsWith("*") ? tieneUcd(t.campos.get(i), o.substring(1)) : o.equalsIgnoreCase(t.campos.get(i).nombre);
			}
			if (pedida) columnas.add(i);
		}
		boolean conR = anadidas.contains("_r") && centro != null;
		boolean conPos = (anadidas.contains("_RAJ2000") || anadidas.contains("_DEJ2000")) && t.colRa >= 0;

		List<Elegida> elegidas = new ArrayList<Elegida>();
		for (String[] fila : t.filas) {
			if (!cumple(t, fila, restricciones)) continue;
			double ra = Double.NaN, de = Double.NaN, dist = 0;
			if (t.colRa >= 0 && t.colDe >= 0 && fila[t.colRa].length() > 0) {
				ra = Double.parseDouble(fila[t.colRa]);
				de = Double.parseDouble(fila[t.colDe]);
			}
			if (centro != null) {
				if (Double.isNaN(ra)) continue;
				dist = SustitutoRegistro.distancia(centro[0], centro[1], ra, de);
				if (dist > radio) continue;
			}
			elegidas.add(new Elegida(fila, ra, de, dist));
		}
		if (centro != null) elegidas.sort(Comparator.comparingDouble(e -> e.dist));
		if (elegidas.size() > maximo) elegidas = elegidas.subList(0, maximo);

		s.append("<TABLE ID=\"").append(t.nombre.replace('/', '_')).append("\" name=\"").append(t.nombre).append("\" nrows=\"").append(elegidas.size()).append("\">\n");
		if (conR) s.append("<FIELD name=\"_r\" ucd=\"pos.angDistance\" datatype=\"double\" unit=\"arcmin\"/>\n");
		// These computed columns repeat the table's main RA and Dec values as they are, with no
		// equinox or epoch conversion. VizieR computes _RAJ2000 and _DEJ2000 as J2000 positions
		// from the catalogue's own coordinates.
		if (conPos) {
			s.append("<FIELD name=\"_RAJ2000\" ucd=\"pos.eq.ra\" ref=\"J2000\" datatype=\"double\" unit=\"deg\"/>\n");
			s.append("<FIELD name=\"_DEJ2000\" ucd=\"pos.eq.dec\" ref=\"J2000\" datatype=\"double\" unit=\"deg\"/>\n");
		}
		for (int i : columnas) {
			Campo campo = t.campos.get(i);
			s.append("<FIELD name=\"").append(ServidorSustituto.xml(campo.nombre)).append("\" ucd=\"").append(ServidorSustituto.xml(campo.ucd))
				.append("\" datatype=\"").append(campo.tipo).append("\"");
			if (campo.tipo.equals("char")) s.append(" arraysize=\"*\"");
			if (campo.unidad.length() > 0) s.append(" unit=\"").append(ServidorSustituto.xml(campo.unidad)).append("\"");
			if (campo.ref.length() > 0) s.append(" ref=\"").append(campo.ref).append("\"");
			s.append("/>\n");
		}
		s.append("<DATA><TABLEDATA>\n");
		for (Elegida e : elegidas) {
			s.append("<TR>");
			if (conR) s.append("<TD>").append(String.format(Locale.US, "%.4f", e.dist * 60.0)).append("</TD>");
			if (conPos) s.append("<TD>").append(String.format(Locale.US, "%.6f</TD><TD>%.6f", e.ra, e.de)).append("</TD>");
			for (int i : columnas) s.append("<TD>").append(ServidorSustituto.xml(e.fila[i])).append("</TD>");
			s.append("</TR>\n");
		}
		s.append("</TABLEDATA></DATA>\n</TABLE>\n");
	}

	private static boolean tieneUcd(Campo campo, String ucd) {
		return campo.ucd.equalsIgnoreCase(ucd) || campo.ucd.toLowerCase().startsWith(ucd.toLowerCase() + ";");
	}

	/** Restricciones sobre columnas: lista (",a,b"), rango ("a..b"), comparacion (">x") o valor. */
	private static boolean cumple(Tabla t, String[] fila, List<String[]> restricciones) {
		for (String[] r : restricciones) {
			int col = -1;
			for (int i = 0; i < t.campos.size(); i++) if (t.campos.get(i).nombre.equalsIgnoreCase(r[0])) col = i;
			if (col < 0) return false;
			String valor = fila[col].trim(), cond = r[1].trim();
			boolean ok;
			if (cond.contains(",")) {
				ok = false;
				for (String v : cond.split(",")) ok |= v.trim().length() > 0 && igual(valor, v.trim());
			} else if (cond.contains("..")) {
				String[] lim = cond.split("\\.\\.", 2);
				Double x = numero(valor), a = numero(lim[0]), b = numero(lim[1]);
				ok = x != null && (a == null || x >= a) && (b == null || x <= b);
			} else if (cond.startsWith(">") || cond.startsWith("<")) {
				boolean igualTambien = cond.length() > 1 && cond.charAt(1) == '=';
				Double x = numero(valor), a = numero(cond.substring(igualTambien ? 2 : 1));
				ok = x != null && a != null && (cond.startsWith(">") ? (igualTambien ? x >= a : x > a) : (igualTambien ? x <= a : x < a));
			} else {
				// Any other constraint is compared as one value. The comparison is numeric when
				// both sides parse as numbers and case-insensitive text otherwise. So VizieR
				// operators such as != and wildcards in text constraints are not honoured by this
				// stub.
				ok = igual(valor, cond);
			}
			if (!ok) return false;
		}
		return true;
	}

	private static boolean igual(String valor, String buscado) {
		Double x = numero(valor), y = numero(buscado);
		if (x != null && y != null) return x.doubleValue() == y.doubleValue();
		return valor.equalsIgnoreCase(buscado);
	}

	private static Double numero(String s) {
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static ServidorSustituto.Respuesta error(String mensaje) {
		return new ServidorSustituto.Respuesta(200, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<VOTABLE version=\"1.1\">\n"
			+ "<INFO name=\"QUERY_STATUS\" value=\"ERROR\">" + ServidorSustituto.xml(mensaje) + "</INFO>\n</VOTABLE>\n");
	}
}
