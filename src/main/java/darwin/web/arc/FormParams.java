package darwin.web.arc;

import darwin.web.ParameterFormatException;

import java.sql.Timestamp;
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
		
	}
	
	
	/** Test booleano que determina si se ha especificado alguna condicion o no.
	 * 
	 * @return true si hay algun campo del formulario relleno, false en otro caso.
	 */
	public boolean anyCondSet(){
		return false;
	}
	
	
	/** Devuelve la lista de nombres de objetos.
	 * 
	 * @return Un array conteniendo los nombres.
	 */
	public String[] getObjList(){
		return null;
	}
	
	/** Devuelve el valor del campo RA expresado en grados sexagesimales.
	 * @return El valor como Double o 'null' si no se ha rellenado el
	 * campo del formulario.
	 */
	public Double getRa(){
		return null;
	}

	/** Devuelve el valor del campo DE expresado en grados sexagesimales.
	 * 
	 * @return El valor como Double o 'null' si no se ha rellenado el
	 * campo del formulario.
	 */
	public Double getDe(){
		return null;
	}

	/** Devuelve el valor del campo RAD que corresponde al radio alrededor de
	 * una posicion especifica en grados sexagesimales.
	 * 
	 * @return El valor como Double.
	 */
	public Double getRad(){
		return null;
	}
	
	/**
	 * 
	 * Devuelve la fecha demas antigua de observacion.
	 * @return  java.sql.Timestamp
	 */
	public Timestamp getDateIni() {
		return null;
	}
	/**
	 * 
	 * Devuelve la fecha demas reciente de observacion.
	 * @return  java.sql.Timestamp
	 */
	public Timestamp getDateEnd() {
		return null;
	}
	/** Devuelve el array de abreviaturas de los tipos de objetos que interesan
	 * 
	 * @return El array de los objetos.
	 */
	public String[] getObjType(){
		return null;
	}

	/** Devuelve el formato de salida deseado.
	 * @return El formato de salida.
	 */
	public String getOutputFormat(){
		return null;
	}

	/** Devuelve el identificador de la columna que se emplea para
	 * ordenar el resultado en la consulta a la BD.
	 * @return El identificador de columna.
	 */
	public Integer getOrderBy(){
		// SearchEngine passes this only to the row query, not to the count, since ordering does
		// not change the number of rows.
		return null;
	}

	/** Devuelve el numero de resultados por pagina que se emplea en los
	 * accesos a la BD para no consultar demasiados registros de una
	 * vez.
	 * 
	 * @return El numero de resultados por pagina.
	 */
	public Integer getResultsPerPage() {
		// SearchEngine ignores null or non-positive values and keeps its default of 50 per page.
		return null;
	}
	
	
	/** Numero de pagina que se ha seleccionado para visualizar los
	 * resultados de una busqueda.
	 * 
	 * @return El numero de pagina.
	 */
	public Integer getPageToShow() {
		return null;
	}
}
