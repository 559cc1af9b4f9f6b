/*
 * Serves the archive search page: the form is always drawn, filled in again from the request, and
 * results are added only when the submit button was pressed. A submitted form is parsed into
 * FormParams and must set at least one condition; SearchEngine then fetches the requested page
 * over a connection opened for this request alone. Results appear as an HTML table followed by
 * links to every page, and format or database errors appear on the page as escaped error
 * paragraphs instead of failing the request.
 */
package darwin.web.arc;

import darwin.web.ParameterFormatException;

import db.darwin.DriverBD;
import db.darwin.uniones.Principal;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pagina de busqueda del archivo Darwin: muestra el formulario y, para un formulario enviado,
 * la pagina de resultados pedida con enlaces a las demas.
 */
public class BusquedaServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		response.setContentType("text/html; charset=iso-8859-1");
		PrintWriter out = response.getWriter();
		Html html = new Html();
		out.println("<html>");
		out.println(html.cabeceraPagina("Search", "Darwin archive search"));
		out.println("<body>");
		out.println(html.encabezamiento());
		out.println(formulario(request));
		// "buscar" is the name of the submit button drawn by formulario, so a bare visit shows
		// only the form.
		if (request.getParameter("buscar") != null) {
			try {
				FormParams formParams = new FormParams(request);
				if (!formParams.anyCondSet()) out.println("<p class=\"error\">Give at least one search condition.</p>");
				else out.println(resultados(request, formParams));
			} catch (ParameterFormatException e) {
				out.println("<p class=\"error\">" + escapa(e.getMessage()) + "</p>");
			} catch (SQLException e) {
				out.println("<p class=\"error\">Database error: " + escapa(e.getMessage()) + "</p>");
			}
		}
		out.println(html.pie());
		out.println("</body></html>");
	}

	private String resultados(HttpServletRequest request, FormParams formParams) throws SQLException {
		StringBuilder s = new StringBuilder();
		// A new connection for each request; the finally block closes it even when the search
		// throws.
		Connection conex = new DriverBD().bdConexion();
		try {
			SearchEngine buscador = new SearchEngine(conex, formParams);
			// Pages are counted from 0 in the request but shown from 1: pageToShow=2 is labelled
			// "page 3".
			int pagina = (formParams.getPageToShow() == null) ? 0 : formParams.getPageToShow().intValue();
			Principal[] filas = buscador.getResultsPage(pagina);
			s.append("<p>").append(buscador.principalSearchCount()).append(" observations found");
			// With zero pages the "page x of y" part is left out.
			if (buscador.getNumberOfPages() > 0) s.append(", page ").append(pagina + 1).append(" of ").append(buscador.getNumberOfPages());
			s.append(".</p>\n<table border=\"1\">\n<tr><th>Object</th><th>Type</th><th>RA (deg)</th><th>DE (deg)</th><th>Start</th>")
				.append("<th>End</th><th>Exp. time (s)</th><th>Observatory</th><th>Telescope</th><th>Instrument</th><th>Privilege</th></tr>\n");
			for (int i = 0; i < filas.length; i++) {
				Principal p = filas[i];
				Object[] celdas = {p.getNamBlanks(), p.getObtName(), p.getObsRaicrs(), p.getObsDeicrs(), p.getObsInitime(),
						p.getObsEndtime(), p.getObsExptime(), p.getOtryAbrev(), p.getTelAbrev(), p.getInsAbrev(), p.getPrivName()};
				s.append("<tr>");
				// Null cells print as empty, and every value is escaped before it enters the HTML.
				for (int c = 0; c < celdas.length; c++) s.append("<td>").append(celdas[c] == null ? "" : escapa(celdas[c].toString())).append("</td>");
				s.append("</tr>\n");
			}
			s.append("</table>\n<p>");
			// Drops any pageToShow so each link can add its own: "ra=10&pageToShow=2&rad=1"
			// becomes "ra=10&rad=1".
			String consulta = request.getQueryString() == null ? "" : request.getQueryString().replaceAll("&?pageToShow=[^&]*", "");
			for (int i = 0; i < buscador.getNumberOfPages(); i++) {
				// The current page is shown in bold without a link.
				if (i == pagina) s.append(" <b>").append(i + 1).append("</b>");
				else s.append(" <a href=\"").append(request.getContextPath()).append("/index.jsp?").append(escapa(consulta))
					.append("&amp;pageToShow=").append(i).append("\">").append(i + 1).append("</a>");
			}
			s.append("</p>\n");
		} finally {
			conex.close();
		}
		return s.toString();
	}

	private static String formulario(HttpServletRequest request) {
		String[][] campos = {{"objList", "Object names (separated by spaces)"}, {"ra", "RA (deg)"}, {"de", "DE (deg)"},
				{"rad", "Radius (deg)"}, {"dateIni", "First date (yyyy-mm-dd)"}, {"dateEnd", "Last date (yyyy-mm-dd)"},
				{"resultsPerPage", "Results per page"}};
		StringBuilder s = new StringBuilder("<form method=\"get\" action=\"").append(request.getContextPath()).append("/index.jsp\">\n<table>\n");
		for (int i = 0; i < campos.length; i++) {
			String valor = request.getParameter(campos[i][0]);
			s.append("<tr><td>").append(campos[i][1]).append("</td><td><input type=\"text\" name=\"").append(campos[i][0])
				.append("\" value=\"").append(valor == null ? "" : escapa(valor)).append("\"></td></tr>\n");
		}
		// Index 0 is an unused blank and the loop starts at 1, so option values 1 to 8 match their
		// labels; an option is selected when orderBy equals its number as a string.
		String[] ordenes = {"", "Name", "Position", "Date", "Exposure time", "Observatory", "Telescope", "Instrument", "Privilege"};
		s.append("<tr><td>Order by</td><td><select name=\"orderBy\">");
		for (int i = 1; i < ordenes.length; i++) {
			s.append("<option value=\"").append(i).append("\"").append(String.valueOf(i).equals(request.getParameter("orderBy")) ? " selected" : "")
				.append(">").append(ordenes[i]).append("</option>");
		}
		s.append("</select></td></tr>\n</table>\n<input type=\"submit\" name=\"buscar\" value=\"Search\">\n</form>\n");
		return s.toString();
	}

	/**
	 * Quotes are escaped as well because these values also go into attribute values such as
	 * value="...".
	 */
	private static String escapa(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
