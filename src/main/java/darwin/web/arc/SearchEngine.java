package darwin.web.arc;

import db.darwin.uniones.Principal;
import db.darwin.uniones.PrincipalAccess;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

/**
 * Clase que realiza las busquedas en la tabla PRINCIPAL
 * a partir de los parametros del formulario y las
 * devuelve paginadas.
 * 
 */
public class SearchEngine {

	/** <code>Connection</code> a la base de datos.*/
	private Connection conex = null;

	/** Parametros obtenidos del formulario.*/
	private FormParams formParams = null;

	/** La posicion donde centrar a busqueda y el radio.*/
	private Double[] coords = null;

	/** El rango de tiempo para la busqueda.*/
	private Timestamp[] timeObs = null;

	/** Esta es la version con acceso a datos del objeto de la tabla. 
	 * A traves de esta variable se lleva a cabo
	 * la consulta en las busquedas principales.
	 */
	private PrincipalAccess principalAccess = null;

	/** Numero total de registros encontrados en la busqueda principal.
	 *  Esta variable se inicializa a -1 para entender por -1 que no se ha realizado
	 *  la consulta y no confundir con el caso <code>principalSearchCount</code>=0.
	 */
	private int principalSearchCount = -1;
	
	/** Por defecto se muestran 50 resultados por pagina*/
	private int resultsPerPage = 50;

	
	/** Constructor que inicializa el parametro con la base de datos a traves
	 * de la cual se puede hacer las consultas para las busquedas.
	 */
	
	public SearchEngine(Connection conex, FormParams formParams)
	throws SQLException{
	
		this.conex = conex;
		this.formParams = formParams;
		// The engine only borrows the connection; it never closes it, nor the result sets it
		// opens.
		this.principalAccess = new PrincipalAccess(this.conex);
		
		//Calculo de parametros directos (o por defecto, en el caso del radio) 
		if(this.formParams.getRa() != null && this.formParams.getDe() != null){
			// The position filter applies only when both RA and DE are given; otherwise coords
			// stays null and no positional condition is sent.
			if(this.formParams.getRad() != null){
				//Radio especificado
				this.coords = new Double[] {this.formParams.getRa(), this.formParams.getDe(), 
						this.formParams.getRad()};
			}else{ 
				//No es especificado el radio, se meten coordenadas y el radio por defecto = 0.25/3 ~= 0.08333333			
				this.coords = new Double[] {this.formParams.getRa(), this.formParams.getDe(), new Double("0.08333333")};
			}
		}
		
		// Built when either date is set, so one end of the range may be null.
		if(this.formParams.getDateIni() != null || this.formParams.getDateEnd() != null){
			this.timeObs = new Timestamp[] {this.formParams.getDateIni(), this.formParams.getDateEnd()};
		}
		
		// Counted once here; later calls to principalSearchCount return this cached value instead
		// of querying again.
		this.principalSearchCount = principalSearchCount();
		
		//Resultados por pagina, 50 por defecto.
		if(this.formParams.getResultsPerPage() != null && this.formParams.getResultsPerPage().intValue() > 0)
			this.resultsPerPage = this.formParams.getResultsPerPage().intValue();
	}
	
	/** Obtiene un array de objetos <code>Principal</code> a 
	 * partir de los datos obtenidos en la pagina de resultados
	 * especificada.
	 * Nos aseguramos de no pedir mas resultados que numero de p'aginas haya.
	 *  
	 * @param page El numero de la pagina.
	 * @return Un array de objetos Principal, para poder recorrerlos o no. 
	 */
	public Principal[] getResultsPage(int page){
		// An out-of-range page or an SQL error yields an empty array, never null.
		Principal[] salida = new Principal[0];
		Vector aux = new Vector();
		
		ResultSet resset = null;
		
		try {
			// Each call reruns the whole query and walks from the first row; page 2 at 50 per page
			// reads and discards 100 rows first.
			resset = this.principalSearch();
		

			// Pages are numbered from 0; with 120 rows at 50 per page the valid pages are 0, 1 and
			// 2.
			if(resset != null && page < getNumberOfPages()){
				//Se saltan los registros de las paginas anteriores
				boolean hayMas = true;
				for(int skip = 0; skip < page*this.resultsPerPage && hayMas; skip++){
					hayMas = resset.next();
				}
				// Reads at most resultsPerPage rows, so the last page can be shorter.
				for(int i=(page*this.resultsPerPage);
				    hayMas && i<(page+1)*this.resultsPerPage && 
				    resset.next(); i++){
					aux.add(new Principal(resset));
				}
			}
			if(resset != null) resset.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if(aux.size() > 0) {
			//Pasamos el vector a array o devolvemos el array vacio
			salida = (Principal[]) aux.toArray(new Principal[0]);
		}
		
		return salida;
	}
	
	/** Ejecuta la consulta de la busqueda en la tabla PRINCIPAL.
	 * 
	 * @return El conjunto de registros que cumplen las condiciones de la busqueda.
	 */
	public ResultSet principalSearch() throws SQLException{
		ResultSet resultados = null;
		
		//La consulta core contra la BD.
		resultados = principalAccess.select(null, null, null, null, this.formParams.getObjList(),
				this.coords, this.timeObs, null, this.formParams.getOrderBy());

		
		return resultados;
	}

	/** Ejecuta un <code>SELECT COUNT(*) FROM PRINCIPAL WHERE ...</code> y devuelve
	 * el numero de registros que encuentra con esa condicion.
	 * 
	 * @return El numero de registros.
	 */
	public int principalSearchCount() throws SQLException{
		int cuenta = -1;
		
		//Se devuelve dicho valor si ya se habia consultado
		if(this.principalSearchCount >= 0) return this.principalSearchCount;
				
		cuenta = principalAccess.selectCount(null, null, null, null, this.formParams.getObjList(),
				this.coords, this.timeObs, null);

		return cuenta;
	}
	
	
	/** Obtiene el numero de paginas necesarias para mostrar
	 * todos los resultados correspondientes a la consulta (principalSearch...).
	 * 
	 * Busqueda principal.
	 * @return El numero de paginas.
	 */
	public int getNumberOfPages(){
		// Ceiling of count over page size: 120 rows at 50 gives 3, 100 gives 2, and 0 rows gives
		// 0.
		return (int)Math.round(Math.ceil((double) this.principalSearchCount / this.resultsPerPage));
	}
	
	
}
