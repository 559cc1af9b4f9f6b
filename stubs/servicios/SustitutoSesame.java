/*
 * STAND-IN for the CDS Sesame name resolver (XML output), answering from the names table
 * stubs/datos/nombres.tsv. Part of ServidorSustituto.
 */
package servicios;

import java.util.Locale;

/**
 * Sesame sustituto: resuelve el nombre de la consulta con la tabla de nombres.
 */
class SustitutoSesame {

	private final Nombres nombres;

	SustitutoSesame(Nombres nombres) {
		this.nombres = nombres;
	}

	ServidorSustituto.Respuesta responde(String nombre) {
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Sesame>\n<Target option=\"A\">\n");
		s.append("<name>").append(ServidorSustituto.xml(nombre)).append("</name>\n<Resolver name=\"S=Simbad\">\n");
		Nombres.Estrella e = nombres.busca(nombre);
		if (e == null) {
			s.append("<INFO>*** Nothing found ***</INFO>\n");
		} else {
			s.append("<oname>").append(ServidorSustituto.xml(e.nombres[0])).append("</oname>\n");
			s.append(String.format(Locale.US, "<jradeg>%.8f</jradeg>\n<jdedeg>%.8f</jdedeg>\n", e.ra, e.de));
			for (String alias : e.nombres) s.append("<alias>").append(ServidorSustituto.xml(alias)).append("</alias>\n");
		}
		s.append("</Resolver>\n</Target>\n</Sesame>\n");
		return new ServidorSustituto.Respuesta(200, "text/xml", s.toString());
	}
}
