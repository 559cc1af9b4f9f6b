package vo.vizier;

import java.util.Vector;

import vo.votable.AnalizadorVOTable;

/**
 * Pasa el RESOURCE actual de un VOTable a la tabla en Vector que usa el codigo de darwin:
 * [0] String[]{estado, nombre del catalogo}, [1] Vector de descriptores de campo (String[9]),
 * [2..] una fila (Vector de String) por registro.
 */
public class ConsultaSIAP {

	/** Columnas de Stromgren (II/215) que usa el calculo de parametros fisicos. */
	public static final String[] COLUMNAS_STROMGREN = {"Vmag","e_Vmag","b-y","e_b-y","m1","e_m1","c1","e_c1","Beta","e_Beta"};

	/**
	 * Sin datos (lectura fallida o sin tabla) devuelve solo el estado ERROR.
	 */
	public static Vector getData(AnalizadorVOTable vot){
		Vector salida = new Vector();
		if (vot==null || vot.getTable()==null){
			salida.add(new String[]{"ERROR","No data"});
			return salida;
		}
		salida.add(new String[]{"OK", nombreResource(vot)});
		salida.add(vot.getFields());
		salida.addAll(vot.getFieldValues());
		return salida;
	}

	/**
	 * Igual que getData pero solo con las columnas de Stromgren que se calculan (V, b-y, m1, c1
	 * y beta con sus errores), en el orden de COLUMNAS_STROMGREN; la que falte queda vacia.
	 */
	public static Vector getStromgrenDataForWeb(AnalizadorVOTable vot){
		Vector datos = getData(vot);
		if (datos.size()<2) return datos;
		Vector salida = new Vector();
		salida.add(datos.elementAt(0));
		int[] posiciones = new int[COLUMNAS_STROMGREN.length];
		Vector cabecera = new Vector();
		for (int i=0;i<COLUMNAS_STROMGREN.length;i++){
			posiciones[i] = AnalizadorVOTable.getFieldPosition(datos, COLUMNAS_STROMGREN[i]);
			if (posiciones[i]>=0) cabecera.add(((Vector)datos.elementAt(1)).elementAt(posiciones[i]));
			else cabecera.add(new String[]{COLUMNAS_STROMGREN[i],"","float","","","","","",""});
		}
		salida.add(cabecera);
		for (int f=2;f<datos.size();f++){
			Vector fila = new Vector();
			for (int i=0;i<posiciones.length;i++){
				fila.add(posiciones[i]>=0 ? ((Vector)datos.elementAt(f)).elementAt(posiciones[i]) : "");
			}
			salida.add(fila);
		}
		return salida;
	}

	private static String nombreResource(AnalizadorVOTable vot){
		try {
			String nombre = vot.getSavot().getResources().getItemAt(0).getName();
			return (nombre==null) ? "" : nombre;
		} catch (Exception e) {
			return "";
		}
	}
}
