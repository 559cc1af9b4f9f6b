package renvidor;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import svo.varios.utiles.http.GetHtml;

/**
 * Fotometria Geneva del GCPD (General Catalogue of Photometric Data).
 */
public class GcpdGeneva {

	private static final String URL_GCPD = "http://obswww.unige.ch/gcpd/cgi-bin/photoSys.cgi?phot=13&type=1&star=";

	/**
	 * Las medidas Geneva de una estrella: una fila por medida con sus valores y, al final, la
	 * referencia. Las filas pueden tener distinta longitud. Una estrella que el GCPD no tiene da
	 * un array vacio.
	 */
	public static String[][] search(String star) throws IOException{
		String pagina = GetHtml.getPage(URL_GCPD + URLEncoder.encode(star, "UTF-8"));
		Vector filas = new Vector();
		int ini = pagina.toUpperCase().indexOf("<PRE>");
		int fin = pagina.toUpperCase().indexOf("</PRE>");
		if (ini >= 0 && fin > ini){
			String[] lineas = pagina.substring(ini + 5, fin).split("\n");
			for (int i=0;i<lineas.length;i++){
				String linea = lineas[i].trim();
				// Las lineas de titulo de las columnas empiezan por '#'.
				if (linea.length() > 0 && !linea.startsWith("#")) filas.add(linea.split("\\s+"));
			}
		}
		return (String[][]) filas.toArray(new String[0][]);
	}
}
