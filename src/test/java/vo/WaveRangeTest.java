/*
 * Checks WaveRange.intersects for closed ranges, ranges open at either end and ranges given only
 * by a midpoint. It also checks the start and extent derived from the other fields. Ends that
 * touch count as overlapping.
 */
package vo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WaveRangeTest {

	/**
	 * Takes boxed values so that null leaves a bound unset; all four setters are called, including
	 * those given null.
	 */
	private static WaveRange rango(Double start, Double stop, Double midpoint, Double extent) {
		WaveRange w = new WaveRange();
		w.setStart(start);
		w.setStop(stop);
		w.setMidpoint(midpoint);
		w.setExtent(extent);
		return w;
	}

	@Test
	public void rangoAbiertoYPuntoMedioComoEnMain() {
		// A range known only by its midpoint 4 overlaps one starting at 3; with midpoint 2 it does
		// not.
		assertTrue(rango(null, null, 4.0, null).intersects(rango(3.0, null, null, null)));
		assertFalse(rango(null, null, 2.0, null).intersects(rango(3.0, null, null, null)));
	}

	@Test
	public void rangosCerrados() {
		assertTrue(rango(1.0, 5.0, null, null).intersects(rango(4.0, 9.0, null, null)));
		// The two ranges meet only at 5 and still intersect, so the comparison includes the end
		// points.
		assertTrue(rango(1.0, 5.0, null, null).intersects(rango(5.0, 9.0, null, null)));
		assertFalse(rango(1.0, 5.0, null, null).intersects(rango(6.0, 9.0, null, null)));
	}

	@Test
	public void rangoAbiertoPorArriba() {
		assertTrue(rango(null, 5.0, null, null).intersects(rango(4.0, 9.0, null, null)));
		// A range up to 5 and one from 6 upward share nothing.
		assertFalse(rango(null, 5.0, null, null).intersects(rango(6.0, null, null, null)));
	}

	@Test
	public void rangoSoloConInicioYOtroQueEmpiezaAntes() {
		assertTrue(rango(3.0, null, null, null).intersects(rango(1.0, 5.0, null, null)));
		assertTrue(rango(1.0, 5.0, null, null).intersects(rango(3.0, null, null, null)));
		// From 3 upward against 1 to 2 is disjoint, whichever of the two calls intersects.
		assertFalse(rango(3.0, null, null, null).intersects(rango(1.0, 2.0, null, null)));
		assertFalse(rango(1.0, 2.0, null, null).intersects(rango(3.0, null, null, null)));
		// Dos rangos abiertos hacia el mismo lado siempre se solapan.
		assertTrue(rango(5.0, null, null, null).intersects(rango(3.0, null, null, null)));
		assertTrue(rango(null, 2.0, null, null).intersects(rango(null, 5.0, null, null)));
	}

	@Test
	public void extremosDerivados() {
		// Stop 10 with midpoint 7 gives start 4 (7 - (10 - 7)) and extent 6 (10 - 4); that derived
		// start then overlaps [3, 4.5].
		WaveRange w = rango(null, 10.0, 7.0, null);
		assertEquals(4.0, w.getStart(), 1e-12);
		assertEquals(6.0, w.getExtent(), 1e-12);
		assertTrue(w.intersects(rango(3.0, 4.5, null, null)));
	}
}
