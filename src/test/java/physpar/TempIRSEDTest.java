/*
 * Runs TempIRSED.calculaTempIRSED on the reference star from entrada and on variants with the
 * Strömgren data, parallax, spectral type, beta or K magnitude changed. Each test starts from a
 * fresh EntradaTempIRSED and checks temperatures within tolerance and the six-element flag array.
 */
package physpar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TempIRSEDTest {

	/** La estrella de ProbadorTempIRSED. */
	private static EntradaTempIRSED entrada() {
		EntradaTempIRSED e = new EntradaTempIRSED();
		e.setVHipparcos(7.980f);
		e.setVStromgren(new Float[]{7.975f, 0.002f});
		e.setJ2Mass(new Float[]{7.183f, 0.018f});
		e.setH2Mass(new Float[]{7.095f, 0.046f});
		e.setK2Mass(new Float[]{6.986f, 0.017f});
		e.setB_y(0.256f);
		e.setM1(0.144f);
		e.setC1(0.748f);
		e.setBeta(2.718f);
		e.setFeH(-0.140f);
		e.setLogg(3.690f);
		e.setFlags(new Integer[]{1, 0});
		e.setCoordenadas(new Double[]{102.5550830, 0.1370420});
		// Both parallax values are null, so no distance is computed.
		e.setParalaje(new Float[2]);
		return e;
	}

	@Test
	public void probadorTempIRSEDCalculaTodo() throws Exception {
		SalidaTempIRSED s = TempIRSED.calculaTempIRSED(entrada());
		assertEquals(7112, s.getTeffIR()[0].intValue(), 150);
		assertEquals(6918, s.getStTeff().intValue(), 50);
		assertEquals(-0.11, s.getStFeH(), 0.05);
		// E(b-y) = 0.256 - (2.943 - 2.718)
		assertEquals(4.27f * 0.031f, s.getAv()[0], 1e-4);
		assertArrayEquals(new Float[]{3.69f, 0.1f}, s.getLogg());
		assertArrayEquals(new Float[]{-0.14f, 0.1f}, s.getFeH());
		assertEquals("F", s.getStPhotReg());
		assertNotNull(s.getStDist());
		assertNotNull(s.getChi2());
		// Sin paralaje no hay distancia.
		assertNull(s.getDist());
		assertArrayEquals(new Integer[]{1, 0, 0, 0, 0, 1}, s.getFlags());
	}

	@Test
	public void sinStromgrenHayTeffIRConValoresPorDefecto() throws Exception {
		EntradaTempIRSED e = entrada();
		e.setB_y(null);
		e.setVStromgren(null);
		e.setLogg(null);
		e.setFeH(null);
		// A parallax of 11.5 gives a distance of 1000 / 11.5 ≈ 86.96.
		e.setParalaje(new Float[]{11.5f, 0.9f});
		e.setSpType("F0IV-V");
		SalidaTempIRSED s = TempIRSED.calculaTempIRSED(e);
		assertNotNull(s.getTeffIR()[0]);
		assertNull(s.getStTeff());
		// When logg is missing, the defaults are 4.0 with an error of 0.5.
		assertArrayEquals(new Float[]{4.0f, 0.5f}, s.getLogg());
		assertEquals(1000f / 11.5f, s.getDist(), 1e-3);
		assertEquals("F0", s.getSpType());
		assertEquals("IV-V", s.getLumClass());
		e.setSpType("F7:Ib-IIv SB");
		assertEquals("Ib-II", TempIRSED.calculaTempIRSED(e).getLumClass());
		// This checks the result from "F0IV-V", not the one for the later spectral type.
		assertArrayEquals(new Integer[]{1, 0, 1, 0, 0, 0}, s.getFlags());
	}

	@Test
	public void fueraDeCalibracionYSinInfrarrojo() throws Exception {
		EntradaTempIRSED e = entrada();
		// A beta of 2.90 leaves no Strömgren temperature, and with no K magnitude there is no
		// TeffIR.
		e.setBeta(2.90f);
		e.setK2Mass(null);
		SalidaTempIRSED s = TempIRSED.calculaTempIRSED(e);
		assertNull(s.getStTeff());
		assertNull(s.getTeffIR()[0]);
		assertEquals(1, s.getFlags()[2].intValue());
		assertEquals(1, s.getFlags()[3].intValue());
		// La fotometria que el ajuste rechaza (erfK > 0.1).
		e = entrada();
		// A K error of 0.2 is above 0.1, so the fit rejects the photometry.
		e.setK2Mass(new Float[]{6.986f, 0.2f});
		assertEquals(1, TempIRSED.calculaTempIRSED(e).getFlags()[4].intValue());
	}
}
