/*
 * Tests the Hipparcos query, the GetData table builder and the multiplicity search against one
 * shared set of star data. After ConSustituto.arranca(), the class setup runs a HipparcosThread
 * for five HIP numbers and keeps its result vector and progress text in static fields that every
 * test reads. getData wraps that vector in a GetData over all of its columns, and leeAscii parses
 * the ASCII output back into per-star maps so cells can be checked by column name. The VOTable
 * output is read back with the Savot pull parser to check the resource, the row count and the
 * cells per row.
 */
package darwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cds.savot.model.SavotResource;
import cds.savot.model.SavotTable;
import cds.savot.model.SavotVOTable;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import servicios.ConSustituto;
import vo.votable.AnalizadorVOTable;

public class GetDataTest {

	/**
	 * Filled once by consultaHipparcos and then only read. Element 1 holds one String[] descriptor
	 * per field, and rows start at element 2, so six elements mean four stars.
	 */
	private static Vector vHipparcos;
	/**
	 * Text the thread wrote to its StringWriter, checked for the star count.
	 */
	private static String progreso;

	@BeforeClass
	public static void consultaHipparcos() throws Exception {
		ConSustituto.arranca();
		StringWriter out = new StringWriter();
		// Of the five HIP numbers, 99999 gives no row, since the other four appear as keys in the
		// ASCII checks. The StringWriter is the only optional argument that is set.
		HipparcosThread hilo = new HipparcosThread(null, new Integer[]{32767, 51933, 78092, 91262, 99999}, null, null, null, null, null, null, null, out);
		hilo.start();
		// join makes setup wait for the thread, so vHipparcos and progreso are complete before any
		// test runs.
		hilo.join();
		vHipparcos = hilo.getVHipparcos();
		progreso = out.toString();
	}

	/**
	 * Every test uses the same fixed options and catalog lists, and only the multiplicity catalog
	 * list changes, which may be null.
	 */
	private static GetData getData(String[] multiplicidad) {
		// The column count is the number of field descriptors in element 1, so 20 fields give
		// columnas = {0, 1, ..., 19}, which selects every column.
		int[] columnas = new int[((Vector) vHipparcos.elementAt(1)).size()];
		for (int i = 0; i < columnas.length; i++) columnas[i] = i;
		return new GetData(vHipparcos, columnas, true, true, null, true, true, null, null, true, null, true, null,
				new String[]{"compute", "explore_vizier_logg"}, new String[]{"V/117/newcat"}, null, null, null,
				new String[]{"I/259/tyc2"}, null, multiplicidad);
	}

	/** Tabla ASCII de printToStream: un mapa columna -> valor por estrella (clave hip_HIP). */
	private static Map<String, Map<String, String>> leeAscii(String texto) {
		String[] lineas = texto.split("\n");
		String[] cabecera = lineas[1].split(" \\| ");
		Map<String, Map<String, String>> salida = new HashMap<String, Map<String, String>>();
		for (int i = 2; i < lineas.length && lineas[i].startsWith(" | "); i++) {
			String[] celdas = lineas[i].split(" \\| ");
			Map<String, String> fila = new HashMap<String, String>();
			// Index 0 is the text before the first separator, so it is skipped in both header and
			// row. A row with fewer cells than the header would throw
			// ArrayIndexOutOfBoundsException.
			for (int j = 1; j < cabecera.length; j++) fila.put(cabecera[j].trim(), celdas[j].trim());
			// Keyed by the hip_HIP cell, so a repeated HIP number would overwrite the earlier row.
			salida.put(fila.get("hip_HIP"), fila);
		}
		return salida;
	}

	@Test
	public void hipparcosDaLasEstrellasDelCatalogoConSusUcd() {
		// Six elements are two header entries plus the four stars.
		assertEquals(6, vHipparcos.size());
		assertTrue(progreso.contains("4 estrellas"));
		// Index 1 of a field's descriptor is its UCD.
		assertEquals("pos.eq.ra;meta.main", ((String[]) ((Vector) vHipparcos.elementAt(1)).elementAt(AnalizadorVOTable.getFieldPosition(vHipparcos, "RAICRS")))[1]);
	}

	@Test
	public void hipparcosFiltraPorParalajeTipoYClase() {
		Vector t = Hipparcos.queryHipparcos(10, null, new Double[]{10.0, null}, new String[]{"F"}, new String[]{"IV"}, null, null, null, null, null);
		// Three elements leave exactly one row after the header, which is HIP 32767.
		assertEquals(3, t.size());
		assertEquals("32767", ((Vector) t.elementAt(2)).elementAt(0));
		t = Hipparcos.queryHipparcos(10, null, null, null, null, null, new Double[]{2.6, 2.7}, null, null, null);
		assertEquals("51933", ((Vector) t.elementAt(2)).elementAt(0));
		assertEquals(3, t.size());
		// El filtro CCDM quita las binarias cerradas (rho < 15") y deja a Polaris (18").
		t = Hipparcos.queryHipparcos(null, new Integer[]{11767, 65378, 71683}, null, null, null, null, null, new String[]{"CCDM"}, 15.0, null);
		assertEquals(4, t.size());
		// With 2 as the first argument and no filters, the vector has four elements, which is two
		// rows.
		assertEquals(1, Hipparcos.queryHipparcos(2, null, null, null, null, null, null, null, null, null).size() - 3);
		// La marca de incertidumbre de "F7:Ib-IIv SB" no oculta la clase de Polaris.
		t = Hipparcos.queryHipparcos(null, new Integer[]{11767, 32767, 65378}, null, null, new String[]{"I"}, null, null, null, null, null);
		assertEquals(3, t.size());
		assertEquals("11767", ((Vector) t.elementAt(2)).elementAt(0));
	}

	@Test
	public void getDataImprimeLaTablaEnAsciiYVOTable() throws Exception {
		GetData gd = getData(new String[]{"I/239/hip_main"});
		ByteArrayOutputStream ascii = new ByteArrayOutputStream();
		gd.printToStream("ASCII", ascii);
		Map<String, Map<String, String>> filas = leeAscii(ascii.toString());
		assertEquals(4, filas.size());
		assertEquals("0.32", filas.get("51933").get("str_b-y"));
		assertEquals("6.867", filas.get("51933").get("2mass_Jmag"));
		assertEquals("8.51", filas.get("78092").get("psc_Fnu_12"));
		assertEquals("F15538-2153", filas.get("78092").get("fsc_name"));
		assertEquals("J155640.2-220138", filas.get("78092").get("rosat_1RXS"));
		// The cells are trimmed, so an empty string means that star has no match in that catalog.
		assertEquals("", filas.get("32767").get("rosat_1RXS"));
		// La fuente a 0.6 grados de 51933 queda fuera del radio por defecto (10 segundos).
		assertEquals("", filas.get("51933").get("rosat_1RXS"));
		assertEquals("45", filas.get("32767").get("V/117_Vsini"));
		// pmRA y pmDE comparten el nombre de columna I/259_ProperM; el mapa guarda el segundo.
		assertEquals("35.7", filas.get("51933").get("I/259_ProperM"));
		assertEquals("4.15", filas.get("51933").get("B/pastel_logg"));
		assertEquals("1", filas.get("91262").get("I/239/hip_main_multip"));
		// Las diez columnas PhysPar calculadas.
		assertEquals(6436, Integer.parseInt(filas.get("51933").get("TeffIR")), 100);
		assertEquals("6306", filas.get("51933").get("TeffStr"));
		assertTrue(Float.parseFloat(filas.get("51933").get("ebv")) > 0);

		ByteArrayOutputStream votable = new ByteArrayOutputStream();
		// The VOTable is built without a multiplicity list and parsed with the FULL engine.
		getData(null).printToStream("VOTable", votable);
		SavotVOTable sv = new SavotPullParser(new ByteArrayInputStream(votable.toByteArray()), SavotPullEngine.FULL, "UTF-8").getVOTable();
		SavotResource principal = (SavotResource) sv.getResources().getItemAt(0);
		// The first resource is named after the main catalog, I/239.
		assertEquals("I/239", principal.getName());
		SavotTable tabla = (SavotTable) principal.getTables().getItemAt(0);
		assertEquals(4, tabla.getData().getTableData().getTRs().getItemCount());
		// The first row must have one TD for each FIELD.
		assertEquals(tabla.getFields().getItemCount(), tabla.getData().getTableData().getTRs().getItemAt(0).getTDs().getItemCount());
	}

	@Test
	public void unCatalogoDeMultiplicidadEnBlancoNoVaciaLaSalida() throws Exception {
		// The empty name between the two catalogs must be skipped. The ASCII still lists four
		// stars and a V/122 section, and the VOTable still holds rows and closes its root element.
		GetData gd = getData(new String[]{"I/274/ccdm", "", "V/122/main"});
		ByteArrayOutputStream ascii = new ByteArrayOutputStream();
		gd.printToStream("ASCII", ascii);
		assertEquals(4, leeAscii(ascii.toString()).size());
		assertTrue(ascii.toString().contains("*** Multiplicity: Cat V/122"));
		ByteArrayOutputStream votable = new ByteArrayOutputStream();
		gd.printToStream("VOTable", votable);
		assertTrue(votable.toString().contains("<TD>91262</TD>") && votable.toString().trim().endsWith("</VOTABLE>"));
	}

	@Test
	public void busquedaDeMultiplicidadEnSuHilo() throws Exception {
		StringWriter out = new StringWriter();
		// The thread gets the same catalog list with a blank middle entry, and three HIP numbers.
		SearchMultiplicityThread hilo = new SearchMultiplicityThread(new int[]{11767, 65378, 78092}, new String[]{"I/274/ccdm", "", "V/122/main"}, out);
		hilo.start();
		hilo.join();
		Vector[] tablas = hilo.getVectsMultiplicidad();
		// There is one slot per catalog name, and the blank name leaves null. Only the two
		// non-blank names are reported, each on its own line.
		assertEquals(3, tablas.length);
		assertEquals(null, tablas[1]);
		assertEquals("Multiplicity Catalog: I/274/ccdm\nMultiplicity Catalog: V/122/main\n", out.toString());
		// The null table from the blank name is passed in too, together with the same HIP list.
		int[][] ocurrencias = GetData.ocurrencias(tablas, new int[]{11767, 65378, 78092});
		assertEquals(1, ocurrencias[0][0]);
		assertEquals(0, ocurrencias[0][2]);
		assertEquals(1, ocurrencias[2][1]);
	}
}
