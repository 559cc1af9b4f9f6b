/*
 * STAND-IN data: the names table shared by the Sesame and VizieR parts of the stand-in server
 * (stubs/datos/nombres.tsv: RA and Dec J2000 in degrees, then the names separated by '|').
 */
package servicios;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Tabla de nombres de estrellas con su posicion.
 */
class Nombres {

	/** Una estrella: posicion y nombres (el primero es el principal). */
	static class Estrella {
		final double ra;
		final double de;
		final String[] nombres;

		Estrella(double ra, double de, String[] nombres) {
			this.ra = ra;
			this.de = de;
			this.nombres = nombres;
		}
	}

	private final List<Estrella> estrellas = new ArrayList<Estrella>();

	Nombres(String fichero) throws IOException {
		for (String linea : Files.readAllLines(Paths.get(fichero), StandardCharsets.UTF_8)) {
			if (linea.trim().length() == 0 || linea.startsWith("#")) continue;
			String[] c = linea.split("\t");
			estrellas.add(new Estrella(Double.parseDouble(c[0]), Double.parseDouble(c[1]), c[2].split("\\|")));
		}
	}

	/** Como compara Sesame: sin mayusculas ni espacios. */
	static String normaliza(String nombre) {
		return nombre.replaceAll("\\s+", "").toLowerCase();
	}

	/** La estrella con ese nombre, o null. */
	Estrella busca(String nombre) {
		String n = normaliza(nombre);
		for (Estrella e : estrellas)
			for (String alias : e.nombres) if (normaliza(alias).equals(n)) return e;
		return null;
	}
}
