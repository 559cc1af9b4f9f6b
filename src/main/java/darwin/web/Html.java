package darwin.web;

/**
 * Clase que contiene atributos y metodos para generar los
 * encabezamientos y pies de pagina de las distintas paginas
 * de la interfaz web.
 *
 */
public class Html {
	
	/**
	 * Nombre que identifica a la aplicacion.
	 */
	
	private String VERSION;
	
	/**
	 * Path de contexto para el web.xml.
	 */
	
	private String contextPath;
	
	int contador;
	
	
	public Html(String contextPath) {

	}
	
	/**
	 * Genera la cabecera para la página html.
	 * 
	 * El encoding seleccionado es: iso-8859-1
	 * @param title El titular de la página.
	 * @param descripcion Una descripcion de la misma.
	 */
	public String cabeceraPagina(String title, String descripcion) {
		return null;
	
	}
	
	
	/**
	 * Genera la estructura el encabezamiento para cada
	 * página de la aplicación web (ej, icono LAEFF, user info, etc.).
	 */
	public String encabezamiento(){

		return null;
	}
	
	/**
	 * Genera el pie para cada página de la
	 * aplicación web con información de version,
	 * copyright y enlaces a otras secciones.
	 * 
	 * @return Un String con el pie.
	 */
	public String pie(){
		return null;
	}
	
	/**
	 * Genera el pie para cada página de la
	 * aplicación web con información de version y copyright.
	 * 
	 * @return Un String con el pie pequenno.
	 */
	public String piePeq(){
		return null;
	}
	
	/**
	 * De vuelve el codigo javascript para
	 * que salga un cuadro de texto de ayuda, sobretodo
	 * en <input>, <select> y similares, con el mensaje pasado
	 * como argumento.
	 * 
	 * @param mensaje Mensaje de ayuda.
	 * @return Codigo javascript para la ayuda on mouse over.
	 */
	public static String ayudaOnMouseOver(String mensaje){
		return null;
	}
	

}
