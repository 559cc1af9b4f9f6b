package renvidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cynetro.ProbadorKurucz;
import cynetro.ProgramasTest;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class KuruczTest {

	/** Temperatura y radio (Rsol) con que se calculo la fotometria de cada linea buena. */
	private static final double[][] ESTRELLAS = {{5800, 1.0}, {6400, 1.5}, {4600, 8.0}, {7200, 2.0}};

	@Test
	public void probadorKuruczRecuperaTemperaturaYRadio() throws Exception {
		String texto = ProgramasTest.salida(() -> ProbadorKurucz.main(new String[0]));
		List<String[]> filas = new ArrayList<String[]>();
		for (String linea : texto.split("\n")) if (linea.trim().length() > 0) filas.add(linea.trim().split("\\s+"));
		assertEquals(5, filas.size());
		for (int i = 0; i < ESTRELLAS.length; i++) {
			double teff = Double.parseDouble(filas.get(i)[0]), errTeff = Double.parseDouble(filas.get(i)[1]);
			double radio = Double.parseDouble(filas.get(i)[2]), errRadio = Double.parseDouble(filas.get(i)[3]);
			assertEquals(ESTRELLAS[i][0], teff, errTeff);
			assertEquals(ESTRELLAS[i][1], radio, errRadio);
			assertTrue(errRadio > 0);
		}
		// La linea con erfK > 0.1 se rechaza: todo a cero, tambien el error relativo.
		for (String campo : filas.get(4)) assertEquals(0.0, Double.parseDouble(campo), 0.0);
	}

	@Test
	public void lecturaDeLineaEnElOrdenDeCalcularValores() throws Exception {
		String linea = Files.readAllLines(Paths.get("cynetro/renvidor.new")).get(3);
		double[] datos = ProbadorKurucz.LeerLineaFicheroRenvidor(String.format("%-130s", linea));
		// ..., eby, xlg0, siglog, fh0, sigfeh, par, ErrPar
		assertArrayEquals(new double[]{0.05, 4.0, 0.2, 0.1, 0.1, 20.0, 0.6}, java.util.Arrays.copyOfRange(datos, 8, 15), 1e-12);
	}

	@Test
	public void enrojecimientoYParalajeCero() {
		Kurucz k = new Kurucz();
		// Estrella de 6000 K a 20 pc sin enrojecer y la misma con E(b-y)=0.1 ya corregida en la fotometria.
		double av = 4.27 * 0.1;
		double[] limpia = k.calcularValores(new double[]{6.889, 0.01, 5.844, 0.02, 5.707, 0.025, 5.533, 0.02, 0, 4.3, 0.2, 0, 0.1, 30, 0.9});
		double[] roja = k.calcularValores(new double[]{6.889 + av, 0.01, 5.844 + 0.30 * av, 0.02, 5.707 + 0.24 * av, 0.025, 5.533 + 0.15 * av, 0.02, 0.1, 4.3, 0.2, 0, 0.1, 30, 0.9});
		assertEquals(limpia[0], roja[0], 2.0);
		assertEquals(limpia[2], roja[2], 0.01);
		// Sin paralaje no hay radio, pero si temperatura y semidiametro.
		double[] sinParalaje = k.calcularValores(new double[]{6.889, 0.01, 5.844, 0.02, 5.707, 0.025, 5.533, 0.02, 0, 4.3, 0.2, 0, 0.1, 0, 0});
		assertEquals(0.0, sinParalaje[2], 0.0);
		assertEquals(0.0, sinParalaje[3], 0.0);
		assertEquals(limpia[4], sinParalaje[4], 1e-9);
	}
}
