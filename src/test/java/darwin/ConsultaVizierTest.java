/*
 * Checks VizieR queries and what is built on them: Vizquery fetches catalogs, AnalizadorVOTable
 * and Vector tables ([0] status pair, [1] field descriptors, [2..] rows) hold the results, and
 * ConsultaVizier, SortConsulta and CalibracionFlujo are tested on them. The helpers fila and celda
 * find a row by its first column, and tabla parses small inline VOTables so calibration runs
 * without any query.
 */
package darwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cds.savot.model.SavotField;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTD;
import cds.savot.model.SavotTable;
import cds.savot.model.TDSet;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import servicios.ConSustituto;
import vo.SortConsulta;
import vo.vizier.CalibracionFlujo;
import vo.vizier.Vizquery;
import vo.votable.AnalizadorVOTable;

public class ConsultaVizierTest {

	private static final int[] HIPS = {11767, 65378, 71683, 78092, 51933};

	@BeforeClass
	public static void arranca() throws Exception {
		ConSustituto.arranca();
	}

	/**
	 * Rows start at 2, after the status pair and the descriptors; column 0 is compared as text, so
	 * hip must match the cell exactly, and null means no row, as asserted for 78092 in I/274/ccdm.
	 */
	private static Vector fila(Vector tabla, String hip) {
		for (int i = 2; i < tabla.size(); i++) if (((Vector) tabla.elementAt(i)).elementAt(0).equals(hip)) return (Vector) tabla.elementAt(i);
		return null;
	}

	/**
	 * No guard: a missing row throws NullPointerException and an unknown column gives position -1,
	 * so elementAt throws instead of failing an assertion.
	 */
	private static String celda(Vector tabla, String hip, String columna) {
		return (String) fila(tabla, hip).elementAt(AnalizadorVOTable.getFieldPosition(tabla, columna));
	}

	@Test
	public void probadorVizqueryDevuelveLaFilaDeHip51933() {
		// HIP=51933 becomes a column constraint and max 1 becomes -out.max=1; position 0 of the
		// row is the first requested column, pmRA.
		AnalizadorVOTable tabla = Vizquery.queryVizier("I/259/tyc2", new String[]{"pmRA","pmDE","e_pmRA","e_pmDE"}, new String[][]{{"HIP","51933"}}, 1);
		Vector filas = tabla.getFieldValues();
		assertEquals(1, filas.size());
		assertEquals("-112.4", ((Vector) filas.elementAt(0)).elementAt(0));
		assertTrue(tabla.getXMLVOTable().contains("<TD>35.7</TD>"));
	}

	@Test
	public void parametrosVsiniYExploracion() {
		// Two rows at the same distance from the centre must both be kept, each with its own
		// value.
		ValorParametro[] teff = ConsultaVizier.getParByUCDs("B/pastel", new String[]{"phys.temperature.effective"}, 102.555083, 0.137042, 0.01);
		// Las dos filas a la misma distancia se conservan, con su error.
		assertEquals(2, teff.length);
		assertEquals("6900", teff[0].getValor());
		assertEquals("100", teff[0].getError());
		assertEquals("6960", teff[1].getValor());

		Double[] vsini = ConsultaVizier.getVsini(null, 102.555083, 0.137042, 0.01);
		assertEquals(45.0, vsini[0], 0.0);
		assertEquals(5.0, vsini[1], 0.0);
		assertNull(ConsultaVizier.getVsini("V/117/newcat", 200.0, -30.0, 0.01)[0]);

		// The argument pairs a code with a UCD after '#'; a second row from one catalog is
		// expected under the catalog code with a __2 suffix.
		ValorParametro[] explorados = ConsultaVizier.exploreVizier(new String[]{"PHYS_TEMP_EFFEC#phys.temperature.effective"}, 102.555083, 0.137042, 0.01);
		Vector codigos = new Vector();
		for (ValorParametro v : explorados) codigos.add(v.getCodCat() + "=" + v.getValor());
		assertTrue(codigos.toString(), codigos.contains("B/pastel=6900") && codigos.contains("B/pastel__2=6960") && codigos.contains("V/117=6920"));
	}

	@Test
	public void multiplicidadEnCadaCatalogo() {
		Vector hip = ConsultaVizier.getMultiplicity("I/239/hip_main", HIPS, true);
		assertEquals("OK", ((String[]) hip.elementAt(0))[0]);
		assertEquals("02319+8915", celda(hip, "11767", "CCDM"));

		Vector ccdm = ConsultaVizier.getMultiplicity("I/274/ccdm", HIPS, true);
		assertEquals("HIP", ((String[]) ((Vector) ccdm.elementAt(1)).elementAt(0))[0]);
		assertEquals("14396-6050", celda(ccdm, "71683", "CCDM"));
		assertNull(fila(ccdm, "78092"));

		Vector sb9 = ConsultaVizier.getMultiplicity("V/122/main", HIPS, true);
		assertEquals("20.5386", celda(sb9, "65378", "Per"));
		assertTrue(celda(sb9, "65378", "Alias").contains("Mizar"));

		Vector wds = ConsultaVizier.getMultiplicity("I/237/catalog", HIPS, true);
		assertEquals("STF  93", celda(wds, "11767", "DiscName"));
		assertTrue(celda(wds, "65378", "Text").startsWith("Mizar."));
		assertEquals("", celda(wds, "71683", "Text"));

		// El catalogo de variables se consulta por el nombre GCVS que da Sesame.
		Vector gcvs = ConsultaVizier.getMultiplicity("J/A+A/446/785/catalog", HIPS, true);
		assertEquals("V1026 Sco", celda(gcvs, "78092", "GCVS"));

		// An unknown catalog is reported in the status pair, with the message at position 1.
		assertEquals("Bad catalog selected", ((String[]) ConsultaVizier.getMultiplicity("XX/1", HIPS, true).elementAt(0))[1]);
	}

	@Test
	public void velocidadEspacialPorSuUcd() {
		assertEquals(38.0, ConsultaVizier.getSpaceV("V/117/newcat", 159.37, 10.54, 0.01)[0], 0.0);
		Vector todas = ConsultaVizier.getAllSpaceV(159.37, 10.54, 0.01);
		assertEquals(1, todas.size());
		assertEquals(38.0, ((Double[]) ((Vector) todas.elementAt(0)).elementAt(2))[0], 0.0);
	}

	@Test
	public void unaOrbitaDeUnaEstrellaQueSesameNoConoceVaSinAlias() {
		Vector sb9 = ConsultaVizier.getMultiplicity("V/122/main", new int[]{65477}, true);
		assertEquals("", celda(sb9, "65477", "Alias"));
	}

	@Test
	public void consultasQueFallanNoRompenLaMultiplicidad() throws Exception {
		// Sin Sesame las orbitas van sin alias; sin la tabla de notas la nota queda vacia.
		ConSustituto.conFallo("nph-sesame", () -> assertEquals("", celda(ConsultaVizier.getMultiplicity("V/122/main", HIPS, true), "65378", "Alias")));
		// Each fragment is written URL-encoded, as URLEncoder turns I/237/notes into
		// I%2F237%2Fnotes, because that is how the catalog appears in the query URL.
		ConSustituto.conFallo("I%2F237%2Fnotes", () -> assertEquals("", celda(ConsultaVizier.getMultiplicity("I/237/catalog", HIPS, true), "65378", "Text")));
		// Sin respuesta del catalogo el estado sigue en error.
		ConSustituto.conFallo("V%2F122%2Fmain", () -> assertEquals("ERROR", ((String[]) ConsultaVizier.getMultiplicity("V/122/main", HIPS, true).elementAt(0))[0]));
		ConSustituto.conFallo("I%2F274%2Fccdm", () -> assertEquals("ERROR", ((String[]) ConsultaVizier.getMultiplicityByCoords2("I/274/ccdm", "10 20", new String[]{"CCDM"}).elementAt(0))[0]));
	}

	@Test
	public void unaEstrellaSinCoincidenciasDaUnaTablaVacia() {
		Vector ccdm = ConsultaVizier.getMultiplicity("I/274/ccdm", new int[]{78092}, true);
		assertEquals("OK", ((String[]) ccdm.elementAt(0))[0]);
		// Size 2 means the status pair and the header only, with the OK status kept.
		assertEquals(2, ccdm.size());
		// An empty cone still has a TABLE, so getTable is not null; the lack of data shows only in
		// getFieldValues.
		AnalizadorVOTable vacia = Vizquery.queryVizier("II/246", new String[]{"Jmag"}, 10.0, 10.0, 0.01);
		assertNotNull(vacia.getTable());
		assertEquals(0, vacia.getFieldValues().size());
	}

	@Test
	public void ordenYCalibracionDe2MassYStromgren() {
		AnalizadorVOTable dosMass = Vizquery.queryVizier("II/246", new String[]{"Jmag","e_Jmag","Hmag","e_Hmag","Kmag","e_Kmag","Qflg","RAJ2000","DEJ2000"}, 102.56, 0.142, 0.02);
		SavotTable tabla = dosMass.getTable();
		// Sorting works on the table itself and leaves a distance (arcmin) field first.
		SortConsulta.sortByCoordinates(tabla, 102.56, 0.142);
		assertEquals("distance (arcmin)", ((SavotField) tabla.getFields().getItemAt(0)).getName());
		// La estrella debil esta en el centro: pasa a la primera fila.
		assertEquals("14.21", CalibracionFlujo.valoresBrutos(tabla, 0, CalibracionFlujo.nombresCol(tabla))[0][0]);
		// Fluxes are taken now, while the J=7.183 star is row 1 in distance order; sorting by the
		// J magnitude UCD then moves it to row 0.
		double[][] flujos = CalibracionFlujo.valoresCalibradosFlujo(tabla, 1);
		SortConsulta.sortByField(tabla, "phot.mag;em.IR.J");
		assertEquals("7.183", CalibracionFlujo.valoresBrutos(tabla, 0, CalibracionFlujo.nombresCol(tabla))[0][0]);
		assertEquals(3, flujos.length);
		// Three rows, one per band, with [band][1] the flux; dividing by 10^(-0.4*0.001) ≈ 0.99908
		// makes the expectation about 1.0009 times flujo2Mass(7.183, J), checked within a 2%
		// relative tolerance.
		assertEquals(CalibracionFlujo.flujo2Mass(7.183, CalibracionFlujo.J) / Math.pow(10, -0.4 * 0.001), flujos[0][1], flujos[0][1] * 0.02);

		AnalizadorVOTable stromgren = Vizquery.queryVizier("II/215/catalog", new String[]{"all"}, 102.555083, 0.137042, 0.01);
		double[][] uvby = CalibracionFlujo.valoresCalibradosFlujo(stromgren.getTable(), 0);
		assertEquals(4, uvby.length);
		assertTrue(uvby[3][1] > 0);
	}

	@Test
	public void ordenVectorialConUnaFilaEnElCentroOSinCoordenadas() {
		// A hand-built table in the getData layout, with ra and dec marked by pos.eq UCDs.
		Vector tabla = new Vector();
		tabla.add(new String[]{"OK", "I/239"});
		Vector campos = new Vector();
		campos.add(new String[]{"HIP", "meta.id", "", "", "", "", "", "", ""});
		campos.add(new String[]{"RA", "pos.eq.ra;meta.main", "", "", "", "", "", "", ""});
		campos.add(new String[]{"DE", "pos.eq.dec;meta.main", "", "", "", "", "", "", ""});
		tabla.add(campos);
		tabla.add(new Vector(Arrays.asList("1", "102.6", "0.2")));
		tabla.add(new Vector(Arrays.asList("32767", "102.555083", "0.137042")));
		// The sorted result gains a distance column at index 0, pushing HIP to index 1; the row at
		// the centre comes first with distance 0.00000E0.
		Vector ordenada = SortConsulta.sortByCoordinates(tabla, 102.555083, 0.137042);
		assertEquals("32767", ((Vector) ordenada.elementAt(2)).elementAt(1));
		assertEquals("0.00000E0", ((Vector) ordenada.elementAt(2)).elementAt(0));
		// Sin columna de declinacion las filas quedan con una distancia enorme, en su orden.
		campos.remove(2);
		// campos is the Vector held at tabla[1], so removing DE changes the header this second
		// sort sees.
		ordenada = SortConsulta.sortByCoordinates(tabla, 102.555083, 0.137042);
		assertEquals("1", ((Vector) ordenada.elementAt(2)).elementAt(1));
	}

	/**
	 * The TABLE ID carries a catalog name such as II_246_out or IX_40_main, as the calibration
	 * cases below use it.
	 */
	private static SavotTable tabla(String id, String campos, String filas) {
		String xml = "<?xml version=\"1.0\"?><VOTABLE version=\"1.1\"><RESOURCE><TABLE ID=\"" + id + "\">" + campos
				+ "<DATA><TABLEDATA>" + filas + "</TABLEDATA></DATA></TABLE></RESOURCE></VOTABLE>";
		SavotPullParser p = new SavotPullParser(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), SavotPullEngine.FULL, "UTF-8");
		return (SavotTable) ((SavotResource) p.getVOTable().getResources().getItemAt(0)).getTables().getItemAt(0);
	}

	@Test
	public void calibracionDeCadaFilaConBandasYColumnasQueFaltan() {
		// Sin Kmag ni e_Hmag; la segunda fila no tiene J.
		String campos = "<FIELD name=\"Jmag\" datatype=\"float\"/><FIELD name=\"e_Jmag\" datatype=\"float\"/><FIELD name=\"Hmag\" datatype=\"float\"/>";
		String filas = "<TR><TD>7.183</TD><TD>0.018</TD><TD>7.095</TD></TR><TR><TD></TD><TD></TD><TD>8.0</TD></TR>";
		// Each call parses a fresh table because calibraFlujo rewrites cells in place and the
		// expectations need untouched magnitudes.
		double[][] fila0 = CalibracionFlujo.valoresCalibradosFlujo(tabla("II_246_out", campos, filas), 0);
		double[][] fila1 = CalibracionFlujo.valoresCalibradosFlujo(tabla("II_246_out", campos, filas), 1);
		SavotTable t = tabla("II_246_out", campos, filas);
		// Called with 0, it still rewrites row 1's H cell and keeps the cell count: J holds the
		// flux, e_Jmag its error, and an empty J stays empty.
		CalibracionFlujo.calibraFlujo(t, 0, true);
		TDSet celdas0 = t.getData().getTableData().getTRs().getItemAt(0).getTDs();
		TDSet celdas1 = t.getData().getTableData().getTRs().getItemAt(1).getTDs();
		assertEquals(3, celdas0.getItemCount());
		assertEquals(fila0[0][1], Double.parseDouble(((SavotTD) celdas0.getItemAt(0)).getContent()), 0.0);
		assertEquals(fila0[0][2], Double.parseDouble(((SavotTD) celdas0.getItemAt(1)).getContent()), 0.0);
		assertEquals("", ((SavotTD) celdas1.getItemAt(0)).getContent());
		assertEquals(fila1[0][1], Double.parseDouble(((SavotTD) celdas1.getItemAt(2)).getContent()), 0.0);

		// IRAS (IX/40): un flujo sin error se devuelve con error cero.
		double[][] iras = CalibracionFlujo.valoresCalibradosFlujo(tabla("IX_40_main", "<FIELD name=\"Flux1\"/><FIELD name=\"e_Flux1\"/>", "<TR><TD>74.3904</TD><TD></TD></TR>"), 0);
		// One IRAS band; the empty e_Flux1 cell becomes an error of 0.0.
		assertEquals(1, iras.length);
		assertEquals(2.0, iras[0][1], 1e-12);
		assertEquals(0.0, iras[0][2], 0.0);
	}
}
