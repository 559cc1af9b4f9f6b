package darwin;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import vo.vizier.ConsultaSIAP;
import vo.vizier.Vizquery;
import vo.votable.AnalizadorVOTable;

/**
 * Consulta del catalogo Hipparcos (I/239/hip_main) en VizieR.
 */
public class Hipparcos {

	/** Columnas que se piden: posicion, identificador, paralaje, V, B-V, tipo espectral y CCDM. */
	public static final String[] COLUMNAS = {"HIP","RAICRS","DEICRS","Vmag","Plx","e_Plx","B-V","SpType","CCDM","rho"};

	/**
	 * Devuelve la tabla (con la forma de ConsultaSIAP.getData) de las estrellas de Hipparcos que
	 * cumplen todas las condiciones dadas; un argumento nulo no restringe.
	 *
	 * @param numRes numero maximo de filas.
	 * @param numsHipparcos numeros HIP de las estrellas.
	 * @param plx {minimo, maximo} de la paralaje en mas (cualquiera de los dos puede ser nulo).
	 * @param sptype clases espectrales: el tipo espectral empieza por alguna (p. ej. {"F","G5"}).
	 * @param lumclass clases de luminosidad: la del tipo espectral es alguna de ellas (p. ej. {"V","IV"}).
	 * @param b_v condicion sobre B-V en la sintaxis de VizieR ("0.3..0.6", "&gt;0.5").
	 * @param beta {minimo, maximo} del indice beta de Stromgren (II/215) de la estrella; sin beta
	 * conocido la estrella no pasa.
	 * @param filters filtros por nombre: "CCDM" quita las estrellas con componente CCDM a menos de
	 * filterCCDMMaxRho segundos de arco (todas las que tienen CCDM si es nulo).
	 * @param filterCCDMMaxRho separacion maxima (arcsec) del filtro CCDM.
	 * @param out si no es nulo, recibe lineas de progreso (no se cierra).
	 */
	public static Vector queryHipparcos(Integer numRes, Integer[] numsHipparcos, Double[] plx, String[] sptype,
			String[] lumclass, String b_v, Double[] beta, String[] filters, Double filterCCDMMaxRho, Writer out){
		Vector params = new Vector();
		if (numsHipparcos!=null){
			StringBuilder lista = new StringBuilder();
			for (int i=0;i<numsHipparcos.length;i++) lista.append(",").append(numsHipparcos[i]);
			params.add(new String[]{"HIP", lista.toString()});
		}
		if (plx!=null && (plx[0]!=null || plx[1]!=null)){
			if (plx[0]!=null && plx[1]!=null) params.add(new String[]{"Plx", plx[0]+".."+plx[1]});
			else if (plx[0]!=null) params.add(new String[]{"Plx", ">="+plx[0]});
			else params.add(new String[]{"Plx", "<="+plx[1]});
		}
		if (b_v!=null && b_v.trim().length()>0) params.add(new String[]{"B-V", b_v.trim()});
		boolean filtraAqui = sptype!=null || lumclass!=null || beta!=null || filters!=null;

		escribe(out, "Hipparcos: consultando I/239/hip_main");
		AnalizadorVOTable vot = Vizquery.queryVizier("I/239/hip_main", COLUMNAS,
				(String[][]) params.toArray(new String[0][]), (numRes==null || filtraAqui) ? -1 : numRes.intValue());
		Vector tabla = ConsultaSIAP.getData(vot);
		if (tabla.size()<2){
			escribe(out, "Hipparcos: error en la consulta");
			return tabla;
		}

		Vector salida = new Vector();
		salida.add(tabla.elementAt(0));
		salida.add(tabla.elementAt(1));
		int colSp = AnalizadorVOTable.getFieldPosition(tabla, "SpType");
		int colCcdm = AnalizadorVOTable.getFieldPosition(tabla, "CCDM");
		int colRho = AnalizadorVOTable.getFieldPosition(tabla, "rho");
		int colRa = AnalizadorVOTable.getFieldPosition(tabla, "RAICRS");
		int colDe = AnalizadorVOTable.getFieldPosition(tabla, "DEICRS");
		for (int i=2;i<tabla.size() && (numRes==null || salida.size()-2<numRes.intValue());i++){
			Vector fila = (Vector) tabla.elementAt(i);
			String sp = ((String) fila.elementAt(colSp)).trim();
			if (sptype!=null && !empiezaPorAlguno(sp, sptype)) continue;
			if (lumclass!=null && !esAlguno(claseLuminosidad(sp), lumclass)) continue;
			if (filters!=null && contiene(filters, "CCDM") && ((String) fila.elementAt(colCcdm)).trim().length()>0){
				Double rho = numero((String) fila.elementAt(colRho));
				if (filterCCDMMaxRho==null || rho==null || rho.doubleValue()<=filterCCDMMaxRho.doubleValue()) continue;
			}
			if (beta!=null && !betaEnRango((String) fila.elementAt(colRa), (String) fila.elementAt(colDe), beta)) continue;
			salida.add(fila);
		}
		escribe(out, "Hipparcos: " + (salida.size()-2) + " estrellas");
		return salida;
	}

	private static boolean betaEnRango(String ra, String de, Double[] rango){
		AnalizadorVOTable vot = Vizquery.queryVizier("II/215/catalog", new String[]{"Beta"},
				numero(ra), numero(de), new Double(GetData.radioDefecto));
		Vector tabla = ConsultaSIAP.getData(vot);
		int col = (tabla.size()>1) ? AnalizadorVOTable.getFieldPosition(tabla, "Beta") : -1;
		if (col<0 || tabla.size()<3) return false;
		Double beta = numero((String) ((Vector) tabla.elementAt(2)).elementAt(col));
		if (beta==null) return false;
		return (rango[0]==null || beta.doubleValue()>=rango[0].doubleValue())
			&& (rango.length<2 || rango[1]==null || beta.doubleValue()<=rango[1].doubleValue());
	}

	private static final java.util.regex.Pattern CLASE_LUMINOSIDAD = java.util.regex.Pattern.compile("^[A-Z][0-9.]*:?\\s*([IV]+)");

	/** Clase de luminosidad de un tipo espectral: los numeros romanos que siguen a la clase y a su posible marca de incertidumbre ":". */
	private static String claseLuminosidad(String sp){
		java.util.regex.Matcher m = CLASE_LUMINOSIDAD.matcher(sp);
		return m.find() ? m.group(1) : "";
	}

	private static boolean empiezaPorAlguno(String texto, String[] prefijos){
		for (int i=0;i<prefijos.length;i++) if (texto.toUpperCase().startsWith(prefijos[i].trim().toUpperCase())) return true;
		return false;
	}

	private static boolean esAlguno(String texto, String[] valores){
		for (int i=0;i<valores.length;i++) if (texto.equalsIgnoreCase(valores[i].trim())) return true;
		return false;
	}

	private static boolean contiene(String[] valores, String valor){
		return esAlguno(valor, valores);
	}

	private static Double numero(String texto){
		try {
			return Double.valueOf(texto.trim());
		} catch (Exception e) {
			return null;
		}
	}

	private static void escribe(Writer out, String linea){
		if (out==null) return;
		try {
			out.write(linea + "\n");
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
