package darwin;

import cds.UcdClient;

import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Almacena la informacion relativa al valor de un parametro particular
 * de una estrella. 
 * 
 */
public class ValorParametro {
	
	/**
	 * valor, error, dist and url start as null while the text fields start empty, so only the
	 * former need null checks.
	 */
	private String valor = null;
	private String error = null;
	private String dataType = "";
	private String unidades = "";
	private String nomcol = "";
	private String ucd = "";
	private String nomCat = "";
	private String codCat = "";
	private URL url = null;
	private String dist=null;

	public ValorParametro(){
		super();
	}
	
	/**
	 * Establece el valor del parametro.
	 * @param valor El valor.
	 */
	public void setValor(String valor){
		this.valor = valor;
	}

	/**
	 * Asigna el valor del error del parametro.
	 * @param error El valor de error.
	 */
	public void setError(String error){
		this.error = error;
	}

	/**
	 * Establece el tipo de dato del parametro.
	 * @param tipo El tipo de dato.
	 */
	public void setDataType(String tipo){
		this.dataType = tipo;
	}

	/**
	 * Establece las unidades del parametro.
	 * @param unidades
	 */
	public void setUnidades(String unidades){
		this.unidades = unidades;
	}

	/**
	 * Asigna el nombre de la columna donde se almacena el parametro.
	 * @param nombre
	 */
	public void setNomCol(String nombre){
		this.nomcol = nombre;
	}

	/**
	 * Establece el UCD que caracteriza al parametro.
	 * @param ucd El UCD.
	 */
	public void setUcd(String ucd){
		this.ucd = ucd;
	}

	/**
	 * Asigna el nombre de la tabla que contiene el parametro.
	 * @param tabla
	 */
	public void setNomCat(String tabla){
		this.nomCat = tabla;
	}
	
	/**
	 * Establece el identificador unico del catalogo que contiene
	 * la columna (NOMCAT) que se asigna al parametro.
	 *  
	 * @param codigo El identificador.
	 */
	public void setCodCat(String codigo){
		this.codCat = codigo;
	}
	
	/**
	 * Establece la URL donde se puede consultar los datos que caracterizan
	 * a este parametro.
	 * 
	 * @param url La URL.
	 */
	public void setUrl(URL url){
		this.url = url;
	}
	
	/**
	 * Establece la distancia al centro de la busqueda (en el caso 
	 * de busquedas posicionales).
	 * 
	 * @param dist La distancia al centro.
	 */
	public void setDist(String dist){
		this.dist = dist;
	}
	
	
	/**
	 * Devuelve el valor del parametro
	 * @return El valor.
	 */
	public String getValor(){
		return valor;
	}
	
	/**
	 * Devuelve el valor del error asignado al parametro.
	 * 
	 * @return El valor del error.
	 */
	public String getError(){
		return error;
	}
	
	/**
	 * Devuelve el tipo de dato del parametro.
	 * 
	 * @return El tipo de dato.
	 */
	public String getDataType(){
		return dataType;
	}
	
	/**
	 * Devuelve las unidades del parametro.
	 * 
	 * @return Las unidades.
	 */
	public String getUnidades(){
		return unidades;
	}

	/**
	 * Devuelve el nombre de la columna que contiene el parametro.
	 * 
	 * @return El nombre de la columna.
	 */
	public String getNomCol(){
		return nomcol;
	}
	
	/**
	 * Devuelve el UCD que caracteriza al parametro.
	 * 
	 * @return El ucd.
	 */
	public String getUcd(){
		return ucd;
	}

	/**
	 * Devuelve el nombre de la tabla o catalogo donde se almacena el parametro.
	 * 
	 * @return El nombre del catalogo.
	 */
	public String getNomCat(){
		return nomCat;
	}
	
	/**
	 * Devuelve el identificador unico del catalogo que conteiene la columna que contiene
	 *  el parametro.
	 *  
	 * @return El identificador unico de catalogo.
	 */
	public String getCodCat(){
		return codCat;
	}
	
	/**
	 * Devuelve la URL donde se puede consultar informacion sobre el parametro.
	 * 
	 * @return La URL.
	 */
	public URL getUrl(){
		return url;
	}
	
	/**
	 * Devuelve la distancia al centro en el caso en el que la busqueda sea
	 * posicional.
	 * 
	 * @return La distancia al centro de la busqueda.
	 */
	public String getDist(){
		return dist;
	}

	/**
	 * Devuelve una descripcion del parametro definido por el
	 * par de UCDs obtenido de las columnas que almacenan el parametro.
	 * 
	 * @return La descripcion del UCD
	 */
	public String getUcdDesc(){
		// Starts empty so that if the service call fails the method returns an empty string rather
		// than the UCD.
		String salida = "";

		try {
			// Each call asks UcdClient again; the description is not kept in this object.
			salida = UcdClient.explain(ucd);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		// A reply starting with '*' is taken as no description, and the raw UCD is returned
		// instead.
		if(salida.startsWith("*")) return ucd;
		else return salida.trim();
		
	}
	
	
	

}
