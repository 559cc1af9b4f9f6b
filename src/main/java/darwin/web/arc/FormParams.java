package darwin.web.arc;

import darwin.web.ParameterFormatException;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Vector;

import javax.servlet.ServletRequest;

/**
 * Clase que encapsula los parametros enviados por el formulario
 * de consulta de la interfaz web de DAMA.
 *
 */
public class FormParams {
	/**Campos can contener uno o mas nombre de objetos en una
	 * lista separada por espacios.
	 */
	private Vector objList;

	/**
	 * SearchEngine uses a position only when both ra and de are non-null; a null rad there falls
	 * back to a default radius of 0.08333333.
	 */
	private Double ra;
	private Double de;
	private Double rad;
	
	/**
	 * SearchEngine builds a time range when at least one date is set, passing the other end
	 * through as null.
	 */
	private Timestamp dateIni;
	private Timestamp dateEnd;
	
	/**
	 * Array de Strings conteniendo las abreviaturas de las areas de interes de las que
	 * se quieren imagenes o espectros.
	 */
	private String[] objType;
	
	/**
	 * Formato del resultado.
	 */
	private String outputFormat;
	
	/** Identificador de la columna que se utiliza para ordenar
	 * segun su valor.
	 */
	private Integer orderBy;
	
	/** Numero de resultados a mostrar por pagina, de modo que
	 * la busqueda no se pida toda de una vez a la BD.
	 */
	private Integer resultsPerPage;
	
	/** La pagina de resultados a visualizar.
	 */
	private Integer pageToShow;

	/**
	 * Constructor para inicializar el contenedor de parametros.
	 */
	public FormParams(){
	}
	
	/**
	 * Constructor que a partir de un objeto tipo <code>ServletRequest</code> se encarga
	 * de extraer los parametros a partir de sus nombres y de convertirlos si es
	 * necesario. Tambien realiza el control de formato de los parametros. 
	 * 
	 * @param request Objeto <code>ServletRequest</code>.
	 * 
	 * @throws ParameterFormatException.
	 */
	public FormParams(ServletRequest request) throws ParameterFormatException{
		String nombres = texto(request.getParameter("objList"));
		if (nombres != null) objList = new Vector(Arrays.asList(nombres.split("\\s+")));
		ra = real(request.getParameter("ra"), "RA");
		de = real(request.getParameter("de"), "DE");
		rad = real(request.getParameter("rad"), "radius");
		dateIni = fecha(request.getParameter("dateIni"), "first observation date");
		dateEnd = fecha(request.getParameter("dateEnd"), "last observation date");
		objType = request.getParameterValues("objType");
		outputFormat = texto(request.getParameter("outputFormat"));
		orderBy = entero(request.getParameter("orderBy"), "order");
		resultsPerPage = entero(request.getParameter("resultsPerPage"), "results per page");
		pageToShow = entero(request.getParameter("pageToShow"), "page");
	}

	/** El valor sin blancos alrededor, o null si no se ha rellenado. */
	private static String texto(String valor){
		if (valor == null || valor.trim().length() == 0) return null;
		return valor.trim();
	}

	private static Double real(String valor, String campo) throws ParameterFormatException{
		if (texto(valor) == null) return null;
		try {
			return Double.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			throw new ParameterFormatException("Malformed " + campo + ": '" + valor.trim() + "' is not a number of degrees.");
		}
	}

	private static Integer entero(String valor, String campo) throws ParameterFormatException{
		if (texto(valor) == null) return null;
		try {
			return Integer.valueOf(valor.trim());
		} catch (NumberFormatException e) {
			throw new ParameterFormatException("Malformed " + campo + ": '" + valor.trim() + "' is not a whole number.");
		}
	}

	/** Fecha como yyyy-mm-dd, con hh:mm:ss opcional. */
	private static Timestamp fecha(String valor, String campo) throws ParameterFormatException{
		if (texto(valor) == null) return null;
		String aux = valor.trim();
		if (aux.matches("\\d{4}-\\d{2}-\\d{2}")) aux += " 00:00:00";
		try {
			return Timestamp.valueOf(aux);
		} catch (IllegalArgumentException e) {
			throw new ParameterFormatException("Malformed " + campo + ": '" + valor.trim() + "' (use yyyy-mm-dd or yyyy-mm-dd hh:mm:ss).");
		}
	}
	
	
	/** Test booleano que determina si se ha especificado alguna condicion o no.
	 * 
	 * @return true si hay algun campo del formulario relleno, false en otro caso.
	 */
	public boolean anyCondSet(){
		return objList != null || (ra != null && de != null) || dateIni != null || dateEnd != null || objType != null;
	}
	
	
	/** Devuelve la lista de nombres de objetos.
	 * 
	 * @return Un array conteniendo los nombres.
	 */
	public String[] getObjList(){
		if (objList == null) return null;
		return (String[]) objList.toArray(new String[0]);
	}
	
	/** Devuelve el valor del campo RA expresado en grados sexagesimales.
	 * @return El valor como Double o 'null' si no se ha rellenado el
	 * campo del formulario.
	 */
	public Double getRa(){
		return ra;
	}

	/** Devuelve el valor del campo DE expresado en grados sexagesimales.
	 * 
	 * @return El valor como Double o 'null' si no se ha rellenado el
	 * campo del formulario.
	 */
	public Double getDe(){
		return de;
	}

	/** Devuelve el valor del campo RAD que corresponde al radio alrededor de
	 * una posicion especifica en grados sexagesimales.
	 * 
	 * @return El valor como Double.
	 */
	public Double getRad(){
		return rad;
	}
	
	/**
	 * 
	 * Devuelve la fecha demas antigua de observacion.
	 * @return  java.sql.Timestamp
	 */
	public Timestamp getDateIni() {
		return dateIni;
	}
	/**
	 * 
	 * Devuelve la fecha demas reciente de observacion.
	 * @return  java.sql.Timestamp
	 */
	public Timestamp getDateEnd() {
		return dateEnd;
	}
	/** Devuelve el array de abreviaturas de los tipos de objetos que interesan
	 * 
	 * @return El array de los objetos.
	 */
	public String[] getObjType(){
		return objType;
	}

	/** Devuelve el formato de salida deseado.
	 * @return El formato de salida.
	 */
	public String getOutputFormat(){
		return outputFormat;
	}

	/** Devuelve el identificador de la columna que se emplea para
	 * ordenar el resultado en la consulta a la BD.
	 * @return El identificador de columna.
	 */
	public Integer getOrderBy(){
		// SearchEngine passes this only to the row query, not to the count, since ordering does
		// not change the number of rows.
		return orderBy;
	}

	/** Devuelve el numero de resultados por pagina que se emplea en los
	 * accesos a la BD para no consultar demasiados registros de una
	 * vez.
	 * 
	 * @return El numero de resultados por pagina.
	 */
	public Integer getResultsPerPage() {
		// SearchEngine ignores null or non-positive values and keeps its default of 50 per page.
		return resultsPerPage;
	}
	
	
	/** Numero de pagina que se ha seleccionado para visualizar los
	 * resultados de una busqueda.
	 * 
	 * @return El numero de pagina.
	 */
	public Integer getPageToShow() {
		return pageToShow;
	}
}
