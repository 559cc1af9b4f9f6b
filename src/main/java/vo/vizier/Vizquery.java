package vo.vizier;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import vo.votable.AnalizadorVOTable;

/**
 * Consultas al servicio votable de VizieR, con URLs de la misma forma que las de GetData.
 * Una columna que empieza por "*" es un UCD (todas las columnas con ese UCD); "all" pide todas.
 * Las consultas por cono piden ademas la distancia al centro (_r, UCD pos.angDistance) y
 * ordenan las filas por ella.
 */
public class Vizquery {

	private static final String URL_VOTABLE = "http://vizier.u-strasbg.fr/viz-bin/votable?";
	private static final String URL_HTML = "http://vizier.u-strasbg.fr/viz-bin/VizieR?";
	private static final String PARAMS_CONO = "-c.eq=J2000&-oc.form=dec&-c.u=deg&-c.geom=r&-out.add=_r&-sort=_r&";

	/**
	 * Consulta por cono (grados) en un catalogo. Devuelve null si la consulta falla.
	 */
	public static AnalizadorVOTable queryVizier(String catalog, String[] columns, Double ra, Double de, Double sr){
		return consulta(creaQueryVizier(catalog, columns, ra, de, sr, "VOTable"));
	}

	/**
	 * Consulta por cono en todos los catalogos que tienen columnas con alguno de los UCDs: un
	 * RESOURCE por catalogo, con todas sus columnas.
	 */
	public static AnalizadorVOTable queryVizier(String[] ucds, Double ra, Double de, Double sr){
		StringBuilder url = new StringBuilder(URL_VOTABLE).append(PARAMS_CONO).append("-out.all&");
		for (int i=0;i<ucds.length;i++) url.append("-ucd=").append(codifica(ucds[i])).append("&");
		url.append(cono(ra, de, sr));
		return consulta(url(url.toString()));
	}

	/**
	 * Consulta con parametros: cada par nombre/valor es una restriccion sobre una columna (por
	 * ejemplo {"HIP", ",1,2,3"}: lista de valores) o una opcion de VizieR ({"-c", "HIP 1234"}).
	 * max es el numero maximo de filas; -1 sin limite.
	 */
	public static AnalizadorVOTable queryVizier(String catalog, String[] columns, String[][] params, int max){
		StringBuilder url = new StringBuilder(URL_VOTABLE).append(fuenteYColumnas(catalog, columns));
		for (int i=0;i<params.length;i++){
			url.append(codifica(params[i][0])).append("=").append(codifica(params[i][1])).append("&");
		}
		url.append("-out.max=").append(max<0 ? "unlimited" : String.valueOf(max));
		return consulta(url(url.toString()));
	}

	/**
	 * URL de la consulta por cono; con formato "HTML" la de la pagina de VizieR, si no la del
	 * VOTable.
	 */
	public static URL creaQueryVizier(String catalog, String[] columns, Double ra, Double de, Double sr, String format){
		String base = "HTML".equalsIgnoreCase(format) ? URL_HTML : URL_VOTABLE;
		return url(base + fuenteYColumnas(catalog, columns) + PARAMS_CONO + cono(ra, de, sr));
	}

	private static URL url(String texto){
		try {
			return new URL(texto);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	private static String fuenteYColumnas(String catalog, String[] columns){
		StringBuilder salida = new StringBuilder("-source=").append(codifica(catalog)).append("&");
		for (int i=0;columns!=null && i<columns.length;i++){
			if (columns[i].equalsIgnoreCase("all")) salida.append("-out.all&");
			else salida.append("-out=").append(codifica(columns[i])).append("&");
		}
		return salida.toString();
	}

	private static String cono(Double ra, Double de, Double sr){
		return "RA=" + ra + "&DEC=" + de + "&SR=" + sr;
	}

	private static AnalizadorVOTable consulta(URL url){
		if (url==null) return null;
		AnalizadorVOTable salida = new AnalizadorVOTable(url);
		return (salida.getSavot()==null) ? null : salida;
	}

	private static String codifica(String s){
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
