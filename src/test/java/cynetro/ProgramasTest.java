/*
 * Runs small programs and checks what they print or return. salida captures System.out while a
 * Programa runs, and the tests compare that text with the md5 printer and the registry listing
 * printer. The last test checks the PARAMs that VotableManager collects from a parsed table and
 * its groups.
 */
package cynetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cds.savot.model.SavotParam;
import cds.savot.model.SavotResource;
import cds.savot.model.SavotTable;
import cds.savot.pull.SavotPullEngine;
import cds.savot.pull.SavotPullParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import servicios.ConSustituto;
import svo.vo.registry.votable.VotableManager;

public class ProgramasTest {

	/** Un main (o cualquier codigo) cuya salida estandar se recoge. */
	public interface Programa {
		void ejecuta() throws Exception;
	}

	@BeforeClass
	public static void arranca() throws Exception {
		ConSustituto.arranca();
	}

	/**
	 * System.setOut is global, so anything printed during ejecuta lands in this buffer; the
	 * finally block restores the stream even when the program throws, otherwise all later output
	 * would go into the buffer. Writing and decoding both use UTF-8.
	 */
	public static String salida(Programa p) throws Exception {
		PrintStream original = System.out;
		ByteArrayOutputStream texto = new ByteArrayOutputStream();
		System.setOut(new PrintStream(texto, true, "UTF-8"));
		try {
			p.ejecuta();
		} finally {
			System.setOut(original);
		}
		return texto.toString("UTF-8");
	}

	@Test
	public void probadorEncriptadoImprimeElMd5() throws Exception {
		assertEquals("4d186321c1a7f0f354b297e8914ab240", salida(() -> ProbadorEncriptado.main(new String[0])).trim());
	}

	@Test
	public void probadorXmlRecorreLaRespuestaDelRegistro() throws Exception {
		String texto = salida(() -> ProbadorXml.main(new String[0]));
		assertTrue(texto.contains("Title =         IUE Spectra (stand-in)"));
		assertTrue(texto.contains("Service URL =   http://archive.stsci.edu/ssap/search2.php?id=IUE"));
		assertTrue(texto.contains("Service Type =  ssa:SimpleSpectralAccess"));
		// Un recurso cuya interfaz no trae accessURL se lista sin URL.
		assertTrue(texto.contains("Short Name =    NoURL\nid =            ivo://nourl.example/ssap\nService Type =  ssa:SimpleSpectralAccess\nService URL =   null"));
	}

	@Test
	public void parametrosDeLaPrimeraTablaComoProbadorSavot() throws Exception {
		// The file is read as ISO-8859-1; getAllParams puts the table's own PARAMs before those of
		// its groups, so the expected names are checked in that order.
		SavotPullParser spp = new SavotPullParser(getClass().getResourceAsStream("/curva.xml"), SavotPullEngine.FULL, "ISO-8859-1");
		SavotTable tabla = (SavotTable) ((SavotResource) spp.getVOTable().getResources().getItemAt(0)).getTables().getItemAt(0);
		SavotParam[] params = VotableManager.getAllParams(tabla);
		assertEquals(2, params.length);
		assertEquals("Objeto", params[0].getName());
		assertEquals("Banda", params[1].getName());
	}
}
