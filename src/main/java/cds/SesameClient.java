package cds;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Cliente del servicio de resolucion de nombres Sesame del CDS (salida XML).
 */
public class SesameClient {

	private static final String URL_SESAME = "http://cdsweb.u-strasbg.fr/cgi-bin/nph-sesame/-oxI/A?";

	/**
	 * Resuelve un nombre. Un nombre desconocido o una peticion fallida lanzan una excepcion.
	 */
	public static ResultadoSesameClient sesameSearch(String name) throws IOException, XmlPullParserException{
		ResultadoSesameClient resultado = consulta(name);
		if (resultado.getRa() == null || resultado.getDe() == null) throw new IOException("Sesame: nombre no resuelto: " + name);
		return resultado;
	}

	/**
	 * Respuesta de Sesame tal cual: un nombre desconocido da posicion nula y ningun nombre.
	 */
	private static ResultadoSesameClient consulta(String name) throws IOException, XmlPullParserException{
		InputStream ins = new URL(URL_SESAME + URLEncoder.encode(name, "UTF-8")).openStream();
		KXmlParser parser = new KXmlParser();
		parser.setInput(ins, "UTF-8");
		Double ra = null;
		Double de = null;
		Vector alias = new Vector();
		String etiqueta = null;
		for (int evento = parser.getEventType(); evento != XmlPullParser.END_DOCUMENT; evento = parser.next()){
			if (evento == XmlPullParser.START_TAG) etiqueta = parser.getName();
			else if (evento == XmlPullParser.END_TAG) etiqueta = null;
			else if (evento == XmlPullParser.TEXT && etiqueta != null){
				String texto = parser.getText().trim();
				if (etiqueta.equals("jradeg") && ra == null) ra = Double.valueOf(texto);
				else if (etiqueta.equals("jdedeg") && de == null) de = Double.valueOf(texto);
				else if (etiqueta.equals("alias") || etiqueta.equals("oname")){
					if (!alias.contains(texto)) alias.add(texto);
				}
			}
		}
		ins.close();
		return new ResultadoSesameClient(ra, de, (String[]) alias.toArray(new String[0]));
	}

	/**
	 * Los nombres con que Sesame conoce al objeto; ninguno si no lo conoce. Solo una peticion fallida lanza una excepcion.
	 */
	public static String[] nombresEquivalentes(String name) throws IOException, XmlPullParserException{
		return consulta(name).getAlias();
	}
}
