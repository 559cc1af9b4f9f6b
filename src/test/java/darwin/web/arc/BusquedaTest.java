/*
 * Drives the archive search layer against the Fixture rows, covering FormParams parsing,
 * SearchEngine paging, PrincipalAccess queries and the HTML page from BusquedaServlet. Requests
 * and responses are dynamic proxies. peticion answers parameter, query-string and context-path
 * calls from the given pairs, and pagina captures whatever the servlet writes to getWriter. The
 * expected counts follow from the fixture: object 901 has three observations under two names and
 * object 902 has three under one name.
 */
package darwin.web.arc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import darwin.web.ParameterFormatException;

import db.darwin.Fixture;
import db.darwin.uniones.PrincipalAccess;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.ClassRule;
import org.junit.Test;

public class BusquedaTest {

	/**
	 * The fixture rows are inserted before these tests and deleted after them, so every count here
	 * depends on them.
	 */
	@ClassRule
	public static Fixture filas = new Fixture();

	/** Peticion con los parametros dados ("clave=valor"). */
	private static HttpServletRequest peticion(String... pares) throws Exception {
		// A LinkedHashMap keeps the pairs in the order given. A repeated key keeps its last value
		// in the map, but appears twice in the query string.
		Map<String, String> params = new LinkedHashMap<String, String>();
		StringBuilder consulta = new StringBuilder();
		for (String p : pares) {
			// The limit of 2 lets a value contain '='. A pair without '=' throws
			// ArrayIndexOutOfBoundsException.
			String[] kv = p.split("=", 2);
			params.put(kv[0], kv[1]);
			// Values are URL-encoded, so "dateEnd=2005-01-03 10:00:00" becomes
			// "dateEnd=2005-01-03+10%3A00%3A00".
			consulta.append(consulta.length() > 0 ? "&" : "").append(kv[0]).append("=").append(URLEncoder.encode(kv[1], "UTF-8"));
		}
		return (HttpServletRequest) Proxy.newProxyInstance(BusquedaTest.class.getClassLoader(), new Class[]{HttpServletRequest.class}, (proxy, metodo, args) -> {
			switch (metodo.getName()) {
				case "getParameter": return params.get(args[0]);
				// A missing name gives null rather than an empty array.
				case "getParameterValues": return params.containsKey(args[0]) ? new String[]{params.get(args[0])} : null;
				case "getQueryString": return consulta.toString();
				case "getContextPath": return "/darwinarc";
				// Every other method returns null. A method with a primitive return type would
				// therefore throw NullPointerException when the proxy unboxes the result.
				default: return null;
			}
		});
	}

	private static String pagina(String... pares) throws Exception {
		StringWriter texto = new StringWriter();
		PrintWriter out = new PrintWriter(texto);
		// Only getWriter is answered, and calls such as setContentType return null.
		HttpServletResponse respuesta = (HttpServletResponse) Proxy.newProxyInstance(BusquedaTest.class.getClassLoader(),
				new Class[]{HttpServletResponse.class}, (proxy, metodo, args) -> metodo.getName().equals("getWriter") ? out : null);
		new BusquedaServlet().doGet(peticion(pares), respuesta);
		// Flushed so that everything the servlet printed is in texto before it is read.
		out.flush();
		return texto.toString();
	}

	@Test
	public void formParamsConvierteLosCampos() throws Exception {
		// The object list " hd 1  ngc 2 " yields four entries, "hd", "1", "ngc" and "2", despite
		// the extra spaces.
		FormParams f = new FormParams(peticion("objList= hd 1  ngc 2 ", "ra=10.5", "de=-3", "dateIni=2005-01-02", "dateEnd=2005-01-03 10:00:00", "orderBy=3", "pageToShow=1"));
		assertEquals(4, f.getObjList().length);
		assertEquals(10.5, f.getRa(), 0.0);
		assertEquals(null, f.getRad());
		// A date without a time is read as midnight of that day.
		assertEquals(Timestamp.valueOf("2005-01-02 00:00:00"), f.getDateIni());
		assertEquals(Timestamp.valueOf("2005-01-03 10:00:00"), f.getDateEnd());
		assertEquals(3, f.getOrderBy().intValue());
		assertTrue(f.anyCondSet());
		// A position and an order alone do not count as a search condition.
		assertFalse(new FormParams(peticion("ra=10.5", "orderBy=2")).anyCondSet());
		// Each malformed value must raise ParameterFormatException, and its message must quote the
		// bad text.
		String[][] malos = {{"ra", "12h30"}, {"dateIni", "ayer"}, {"resultsPerPage", "diez"}};
		for (String[] m : malos) {
			try {
				new FormParams(peticion(m[0] + "=" + m[1]));
				fail(m[0]);
			} catch (ParameterFormatException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(m[1]));
			}
		}
	}

	@Test
	public void motorDeBusquedaPagina() throws Exception {
		Connection con = Fixture.conexion();
		SearchEngine buscador = new SearchEngine(con, new FormParams(peticion("objList=prueba", "resultsPerPage=4", "orderBy=4")));
		// "prueba" gives 9 rows: 901's three observations under both of its names, plus 902's
		// three. At four per page that makes pages of 4, 4 and 1, and index 3 is past the end.
		// Order 4 sorts by exposure, so the smallest value, 10, comes first.
		assertEquals(9, buscador.principalSearchCount());
		assertEquals(3, buscador.getNumberOfPages());
		assertEquals(4, buscador.getResultsPage(0).length);
		assertEquals(10.0, buscador.getResultsPage(0)[0].getObsExptime(), 0.0);
		assertEquals(1, buscador.getResultsPage(2).length);
		assertEquals(0, buscador.getResultsPage(3).length);
		// Sin radio se usa el de defecto.
		assertEquals(1, new SearchEngine(con, new FormParams(peticion("ra=180", "de=60"))).principalSearchCount());
		con.close();
	}

	@Test
	public void nombresYFechasSinPosicion() throws Exception {
		FormParams f = new FormParams(peticion("objList=prueba", "dateIni=2005-01-01", "dateEnd=2005-12-31"));
		Connection con = Fixture.conexion();
		PrincipalAccess acceso = new PrincipalAccess(con);
		// The four rows are 901/1 under both names, plus 902/1 and 902/2. 901/1 starts exactly at
		// midnight of dateIni.
		assertEquals(4, acceso.selectCount(f));
		ResultSet filas = acceso.select(f);
		int n = 0;
		while (filas.next()) n++;
		assertEquals(4, n);
		assertEquals(4, acceso.selectAsArray(f).length);
		con.close();
	}

	@Test
	public void paginaDeBusqueda() throws Exception {
		String formulario = pagina();
		assertTrue(formulario.contains("<title>Darwin Archive - Search</title>"));
		assertTrue(formulario.contains("name=\"objList\""));
		assertFalse(formulario.contains("observations found"));

		// "pruebauno" matches object 901's main name, so its three observations are shown.
		String nombre = pagina("objList=pruebauno", "buscar=Search");
		assertTrue(nombre.contains("3 observations found"));
		assertTrue(nombre.contains("<td>Prueba Uno</td><td>Image</td><td>10.0</td><td>20.0</td>"));

		// The circle at RA 0 finds the observations at 359.95 and 0.05 across the wrap.
		String posicion = pagina("ra=0", "de=-5", "rad=0.2", "buscar=Search");
		assertTrue(posicion.contains("2 observations found"));
		assertTrue(posicion.contains("<td>359.95</td>"));

		assertTrue(pagina("ra=12h30", "de=-5", "buscar=Search").contains("Malformed RA: '12h30'"));

		// Nine results at five per page leave four on the second page, since pageToShow counts
		// from 0. That page holds the largest exposure, 300.0, and links back to index 0 under the
		// label 1.
		String segunda = pagina("objList=prueba", "resultsPerPage=5", "orderBy=4", "buscar=Search", "pageToShow=1");
		assertTrue(segunda.contains("page 2 of 2"));
		assertEquals(4, segunda.split("<td>Prueba").length - 1);
		assertTrue(segunda.contains("<td>300.0</td>"));
		assertTrue(segunda.contains("pageToShow=0\">1</a>"));
	}
}
