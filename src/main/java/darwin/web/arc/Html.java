package darwin.web.arc;

/**
 * Clase que contiene atributos y metodos para generar los
 * encabezamientos y pies de pagina de las distintas paginas
 * de la interfaz web.
 *
 */
public class Html {
	
	int contador = 0;
	
	/**
	 * Genera la cabecera para cada
	 * página de la aplicación web.
	 * 
	 * El encoding seleccionado es: iso-8859-1.
	 * 
	 * @param title El titular de la página.
	 * @param descripcion Una descripcion de la misma.
	 */
	public String cabeceraPagina(String title, String descripcion){
		String salida = "";
		
		salida += "<head>  \n";
		// Declares iso-8859-1, so the response must really be written in that encoding or accented
		// text displays wrongly.
		salida += "   <meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\">  \n";
		// descripcion and title go into the markup verbatim, so callers must pass text already
		// escaped for HTML.
		salida += "   <meta name=\"Description\" content=\"" + descripcion + "\">  \n";
		salida += "   <title>Darwin Archive - " + title + "</title>  \n";
		// Stylesheet and script paths are absolute under /darwinarc, so the pages expect the
		// application at that context path.
		salida += "   <LINK REL=\"STYLESHEET\" type=\"text/css\" href=\"/darwinarc/estilos/site.css\">  \n";
		salida += "\t  <SCRIPT LANGUAGE=\"JavaScript\" type=\"text/javascript\" src=\"/darwinarc/estilos/funciones.js\"></SCRIPT> \n";
		salida += "</head> \n";
		
		return salida;
	}
	
	/**
	 * Genera la estructura el encabezamiento para cada
	 * página de la aplicación web (ej, icono LAEFF, user info, etc).
	 * 
	 */
	public String encabezamiento(){
		String salida = "";
		
		salida += "<table cellspacing=\"0\" cellpadding=\"0\" width=\"90%\"><tr> \n";
		salida += "\t\t<td colspan=\"2\" align=\"left\"></td> \n";
		salida += "\t\t<td colspan=\"2\" align=\"right\">";
		salida += "\t\t\t<a href=\"http://laeff.cab.inta-csic.es\">";
		salida += "\t\t\t<img src=\"/darwinarc/images/laeff-logcab-02.jpg\" alt=\"LAEFF\" border=\"0\">";
		salida += "\t\t\t</a> ";
		salida += "\t\t</td> \n";
		salida += " </tr><tr><td class=\"userinfo\" colspan=\"2\" align=\"left\">Not logged in</td> \n" ;
		// The Log in button submits a form named form_login, which must exist elsewhere in the
		// same page.
		salida += " \t\t <td class=\"userinfo\" colspan=\"2\" align=\"right\"><form><input type=\"button\" name=\"LoginButton\" value=\"Log in\" onClicK=\"document.form_login.submit()\"></form></td> \n" ;
		salida += "</tr></table><br><br> \n";
		
		
		return salida;
	}

	/**
	 * Genera la estructura el encabezamiento para cada
	 * página de la aplicación web (ej, icono LAEFF, user info, etc).
	 * 
	 * @param usuario Usuario de la sesion.
	 */
	public String encabezamiento(String usuario){
		String salida = "";
		
		// A null user falls back to the anonymous header, so the header block is always produced.
		if(usuario != null){
			salida += "<table cellspacing=\"0\" cellpadding=\"0\" width=\"90%\"><tr> \n";
			salida += "\t\t<td colspan=\"2\" align=\"left\"></td> \n";
			salida += "\t\t<td colspan=\"2\" align=\"right\">";
			salida += "\t\t\t<a href=\"http://laeff.cab.inta-csic.es\">";
			salida += "\t\t\t<img src=\"/darwinarc/images/laeff-logcab-02.jpg\" alt=\"LAEFF\" border=\"0\">";
			salida += "\t\t\t</a> ";
			salida += "\t\t</td> \n";
			// usuario is trimmed and inserted verbatim, so it must not contain HTML markup.
			salida += " </tr><tr><td class=\"userinfo\" colspan=\"2\"align=\"left\">User:&nbsp;&nbsp;" + usuario.trim() + "</td> \n" ;
			salida += " \t\t <td class=\"userinfo\" colspan=\"2\"align=\"right\"><a class=\"userinfo\" href=\"/darwinarc/secure/logout.jsp\">Log out</a></td> \n" ;
			salida += "</tr></table><br><br> \n";
		}else{
			//Por si acaso, para que nunca esten en blanco dichos campos.
			salida = encabezamiento();
		}		
		
		
		
		return salida;
	}
	
	/**
	 * Genera el pie para cada página de la
	 * aplicación web con información de versión,
	 * copyright y enlaces a otras secciones.
	 * 
	 * @return Un String con el pie.
	 */
	public String pie(){
		String salida = "";
		
		salida += "<hr align=\"left\" width=\"90%\"> \n";
		salida += "<table width=\"90%\"><tr><td><font face=\"arial,helvetica,geneva\" size=\"-1\">Version 0.1 - March 2006 &nbsp;&nbsp;&nbsp; &copy; LAEFF-INTA</font>  \n";
		salida += "</td><td align=\"right\"> \n";
		// Home and stylesheet links share the /darwinarc prefix; moving the application means
		// changing both.
		salida += "<a href=\"/darwinarc/index.jsp\">Home</a>&nbsp;&nbsp;&nbsp;-&nbsp;&nbsp;&nbsp;<a href=\"http://laeff.cab.inta-csic.es\">LAEFF</a> \n";
		salida += "</td></tr></table> \n";
		
		return salida;
	}
	
}
