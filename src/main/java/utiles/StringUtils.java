package utiles;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Utilidades de formato de cadenas.
 */
public class StringUtils {

	/**
	 * Formatea un numero con un patron de <code>DecimalFormat</code> (punto decimal siempre) y lo
	 * rellena por la izquierda con espacios hasta <code>anchura</code>. Por ejemplo 12.3456 con
	 * "##0.000" en 7 da " 12.346". Con anchura 0 no se rellena.
	 */
	public static String formateaNumero(double numero, String patron, int anchura){
		DecimalFormat df = new DecimalFormat(patron, new DecimalFormatSymbols(Locale.US));
		return lpad(df.format(numero), ' ', anchura);
	}

	/**
	 * Rellena por la izquierda con el caracter dado hasta la anchura; una cadena mas larga se
	 * devuelve tal cual.
	 */
	public static String lpad(String cadena, char relleno, int anchura){
		StringBuilder salida = new StringBuilder();
		for (int i=cadena.length();i<anchura;i++) salida.append(relleno);
		return salida.append(cadena).toString();
	}
}
