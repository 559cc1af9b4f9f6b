/*
 * Checks Probador.checkSsapFormat: a bare year, a full date and a date with time joined by T or a
 * space pass, while partial dates, times without minutes or letters in digits fail.
 */
package cynetro;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ProbadorTest {

	@Test
	public void checkSsapFormatAceptaAnoFechaYHora() {
		assertTrue(Probador.checkSsapFormat("2009"));
		assertTrue(Probador.checkSsapFormat("2009-01-02"));
		assertTrue(Probador.checkSsapFormat("2009-01-02T19:27:45"));
		assertTrue(Probador.checkSsapFormat("2009-01-02 19:27:45"));
	}

	@Test
	public void checkSsapFormatRechazaFormasIncompletas() {
		assertFalse(Probador.checkSsapFormat("2009-01"));
		assertFalse(Probador.checkSsapFormat("2009-01-02 19"));
		assertFalse(Probador.checkSsapFormat("2009-01-0a 19:34:23"));
	}
}
